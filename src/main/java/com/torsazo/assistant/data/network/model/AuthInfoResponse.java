package com.torsazo.assistant.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The services of one choice (e.g. music) and which of them is chosen.
 */
public class AuthInfoResponse implements JsonBean {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("checked_type")
    public String checkedType;
    @SerializedName("oauth_items")
    public List<OauthItemsBean> oauthItems = new ArrayList<>();

    @Override
    public String toString() {
        return "AuthInfoResponse{errCode=" + errCode + ", checkedType='" + checkedType
                + "', oauthItems=" + oauthItems.size() + '}';
    }

    public static class OauthItemsBean implements JsonBean, Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("auth_url")
        public String authUrl;
        @SerializedName("vip_msg")
        public String vipMsg;
        @SerializedName("username")
        public String username;
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("need_auth")
        public boolean needAuth;
        @SerializedName("is_bound")
        public boolean isBound;
        @SerializedName("is_redirect")
        public boolean isRedirect;
        @SerializedName("redirect_url")
        public String redirectUrl;

        public OauthItemsBean() {
        }

        protected OauthItemsBean(Parcel in) {
            name = in.readString();
            type = in.readString();
            iconUrl = in.readString();
            authUrl = in.readString();
            vipMsg = in.readString();
            username = in.readString();
            accessToken = in.readString();
            needAuth = in.readInt() == 1;
            isBound = in.readInt() == 1;
            isRedirect = in.readInt() == 1;
            redirectUrl = in.readString();
        }

        public boolean isKKBOX() {
            return "kkbox-music".equals(type);
        }

        public boolean isFriday() {
            return "friday-music".equals(type);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(iconUrl);
            dest.writeString(authUrl);
            dest.writeString(vipMsg);
            dest.writeString(username);
            dest.writeString(accessToken);
            dest.writeInt(needAuth ? 1 : 0);
            dest.writeInt(isBound ? 1 : 0);
            dest.writeInt(isRedirect ? 1 : 0);
            dest.writeString(redirectUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OauthItemsBean> CREATOR = new Creator<OauthItemsBean>() {
            @Override
            public OauthItemsBean createFromParcel(Parcel in) {
                return new OauthItemsBean(in);
            }

            @Override
            public OauthItemsBean[] newArray(int size) {
                return new OauthItemsBean[size];
            }
        };
    }
}
