/*
 * Gson model of the token-check reply: an error code where 0 means success, a message, and a
 * nested record saying whether the session was kicked, when, and on which new platform, region and
 * package.
 */
package com.torsazo.assistant.account.status.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class CheckTokenResponse implements JsonBean {

    @SerializedName("err_code")
    public int errCode;  //0 --- success   other --- failure
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("kick_token_info")
    public Result result;

    public static class Result implements JsonBean{
        @SerializedName("is_kicked")
        public boolean isKicked;  //true --- kick     false --- no kick
        @SerializedName("kick_time")
        public long kickTime;     //0缺省时是当前时间
        @SerializedName("new_platform")
        public String newPlatform;
        @SerializedName("new_region")
        public String newRegion;
        @SerializedName("new_pkg")
        public String newPkg;
    }

}
