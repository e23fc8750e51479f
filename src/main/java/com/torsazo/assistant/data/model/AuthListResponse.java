package com.torsazo.assistant.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked services of the user, grouped by service type ({@code GET /oauth/conf/token}).
 */
public class AuthListResponse implements JsonBean {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("oauth_service_info")
    public List<OauthServiceInfoBean> oauthServiceInfo = new ArrayList<>();

    public static class OauthServiceInfoBean implements JsonBean {
        @SerializedName("service_type")
        public String serviceType;
        @SerializedName("oauth_info")
        public List<OauthInfoBean> oauthInfo = new ArrayList<>();

        /** One linkable service. */
        public static class OauthInfoBean implements JsonBean, Parcelable {
            @SerializedName("name")
            public String name;
            @SerializedName("type")
            public String type;
            @SerializedName("icon_url")
            public String iconUrl;
            @SerializedName("auth_url")
            public String authUrl;
            @SerializedName("need_auth")
            public boolean needAuth;
            @SerializedName("is_redirect")
            public boolean isRedirect;
            @SerializedName("redirect_url")
            public String redirectUrl;
            @SerializedName("is_bound")
            public boolean isBound;
            @SerializedName("in_mine")
            public boolean inMine;
            @SerializedName("is_choice")
            public boolean isChoice;
            @SerializedName("choice_name")
            public String choiceName;
            @SerializedName("choice_msg")
            public String choiceMsg;

            public OauthInfoBean() {
            }

            protected OauthInfoBean(Parcel in) {
                name = in.readString();
                type = in.readString();
                iconUrl = in.readString();
                authUrl = in.readString();
                needAuth = in.readInt() == 1;
                isRedirect = in.readInt() == 1;
                redirectUrl = in.readString();
                isBound = in.readInt() == 1;
                inMine = in.readInt() == 1;
                isChoice = in.readInt() == 1;
                choiceName = in.readString();
                choiceMsg = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(type);
                dest.writeString(iconUrl);
                dest.writeString(authUrl);
                dest.writeInt(needAuth ? 1 : 0);
                dest.writeInt(isRedirect ? 1 : 0);
                dest.writeString(redirectUrl);
                dest.writeInt(isBound ? 1 : 0);
                dest.writeInt(inMine ? 1 : 0);
                dest.writeInt(isChoice ? 1 : 0);
                dest.writeString(choiceName);
                dest.writeString(choiceMsg);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<OauthInfoBean> CREATOR = new Creator<OauthInfoBean>() {
                @Override
                public OauthInfoBean createFromParcel(Parcel in) {
                    return new OauthInfoBean(in);
                }

                @Override
                public OauthInfoBean[] newArray(int size) {
                    return new OauthInfoBean[size];
                }
            };
        }
    }
}
