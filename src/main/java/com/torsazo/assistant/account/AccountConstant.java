package com.torsazo.assistant.account;

import com.torsazo.assistant.account.data.CommonParam;

/**
 * Values the account module is set up with at app start (app key, common request parameters),
 * and the captcha usage that goes with each account flow.
 */
public class AccountConstant {

    /**
     * Stored by its ordinal.
     */
    public enum Sex {
        MALE, FEMALE
    }

    private static String sAppKey;
    private static CommonParam sCommonParam;

    public static void initAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void initCommonParam(CommonParam commonParam) {
        sCommonParam = commonParam;
    }

    public static CommonParam getCommonParam() {
        return sCommonParam;
    }

    /**
     * The captcha usage for a flow's rest type: sign-up and any unknown type register an account.
     */
    public static String getUsage(String restType) {
        if ("rest_reset_pwd".equals(restType)) {
            return "reset_password";
        } else if ("rest_bind_third_party".equals(restType)) {
            return "bind";
        } else if ("update_account".equals(restType)) {
            return "rebind";
        }
        return "register";
    }
}
