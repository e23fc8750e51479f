package com.torsazo.assistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.wifi.StringUtils;

import timber.log.Timber;

public class AppUtils {
    public static String getChannel(Context context){
        PackageManager pm = context.getPackageManager();
        String appPkgName = context.getPackageName();
        try
        {
            // The metadata is read but not used; the channel returned is fixed.
            Bundle metaData = pm.getApplicationInfo(appPkgName,PackageManager.GET_META_DATA).metaData;
            return "com.fet.speaker";
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On lookup failure the error is logged and null is returned.
            Timber.tag("AppUtils").e(e,"error get package info.");
        }
        return  null;
    }

    public static int getTichomeDeviceType(DeviceInfo mDeviceInfo){
        // The model must be non-null; it is lowercased here and again inside.
        return getTichomeDeviveType(mDeviceInfo.model.toLowerCase());
    }

    public static int getTichomeDeviveType(String deviceModel){
        // Matching is case-insensitive and substring based, so order matters: Mini and Nano are
        // checked before the plain "Tichome" match would catch them.
        String mDeviceModel = StringUtils.removeQuotedSign(deviceModel).toLowerCase();
        if (mDeviceModel.contains("Tichome Mini".toLowerCase()) ||
                mDeviceModel.contains("Tichome Nano".toLowerCase())
        ) {
            return 4;
        }
        if (mDeviceModel.contains("Tichome Fox".toLowerCase())){
            return 1;
        }
        if (mDeviceModel.contains("Tichome".toLowerCase())) {
            return 2;
        }
        // Any model, including one without "Tichome", falls back to 2.
        return 2;
    }

    /**
     * get device type(tichome fox, tichome black, tichome mini) from activity's intent extra and return the type as an int.
     *
     * @param context
     * @return the "device_type" intent extra, or -1 if it is missing or the context is not an activity
     */
    public static int getTichomeDeviceTypeFromActivity(Context context) {
        // Stays -1 when the context is not an activity, has no intent, or lacks the extra.
        int type = -1;

        if (context instanceof Activity) {
            // got it! it's an activity
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            if (intent != null) {
                type = intent.getIntExtra("device_type", -1);
            }
        }

        return type;
    }

}
