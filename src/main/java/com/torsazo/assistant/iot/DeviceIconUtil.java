/*
 * Maps device icon URLs and scene types to the forms the screens display.
 */
package com.torsazo.assistant.iot;

import android.text.TextUtils;

import com.fet.speaker.R;

public class DeviceIconUtil {
    public static String getProperUrl(String originUrl) {
        // Null or empty input is returned as is; otherwise every "device/" becomes "device/v2/",
        // so "img/device/lamp.png" gives "img/device/v2/lamp.png".
        return TextUtils.isEmpty(originUrl) ? originUrl : originUrl.replace("device/", "device/v2/");
    }

    public static int getProperSceneRes(String sceneType, boolean selected) {
        // A switch on a String throws NullPointerException when sceneType is null.
        switch (sceneType) {
            case "closeall":
                return R.drawable.ic_scene_closeall;
            case "gocook":
                return R.drawable.ic_scene_gocook;
            case "gohome":
                return R.drawable.ic_scene_gohome;
            case "gosleep":
                return R.drawable.ic_scene_gosleep;
            case "gotoilet":
                return R.drawable.ic_scene_gotoilet;
            case "getup":
                return R.drawable.ic_scene_getup;
            case "leavehome":
                return R.drawable.ic_scene_leavehome;
            case "openall":
                return R.drawable.ic_scene_openall;
            case "takeshower":
                return R.drawable.ic_scene_takeshower;
            case "watchtv":
                return R.drawable.ic_scene_watchtv;
        }
        // Any type not listed, such as "party", falls back to the getup icon, so callers always
        // get a drawable id.
        return R.drawable.ic_scene_getup;
    }
}
