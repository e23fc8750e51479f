package com.torsazo.assistant.perms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helpers: which permissions are still denied, the request (with a rationale
 * first when the policy asks for one), the readable names and the app's settings page.
 */
public class PermissionUtils {

    /** Request at once, without a rationale. */
    public static final int RATIONALE_NONE = 1;

    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Requests params.permissions. When the policy is not {@link #RATIONALE_NONE} and the system
     * asks for a rationale, a dialog comes first; turning it down calls onRationaleDenied. The
     * result goes to the callback fragment when the callback is one, else to the activity.
     */
    public static void requestPermissions(final Activity activity,
            final PermissionRequestParams params) {
        boolean showRationale = false;
        if (params.rationalePolicy != RATIONALE_NONE) {
            for (String permission : params.permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                    break;
                }
            }
        }
        if (!showRationale) {
            doRequest(activity, params);
            return;
        }
        StringBuilder descs = new StringBuilder();
        for (String permission : params.permissions) {
            if (descs.length() > 0) {
                descs.append(activity.getString(R.string.perm_connector));
            }
            descs.append(getPermissionDescription(permission));
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.perm_request_title)
                .setMessage(activity.getString(R.string.perm_request_must_details, descs))
                .setCancelable(false)
                .setPositiveButton(params.positiveBtnResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doRequest(activity, params);
                    }
                })
                .setNegativeButton(params.negativeBtnResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (params.callback != null) {
                            params.callback.onRationaleDenied(params.requestCode);
                        }
                    }
                })
                .show();
    }

    private static void doRequest(Activity activity, PermissionRequestParams params) {
        if (params.callback instanceof Fragment) {
            ((Fragment) params.callback).requestPermissions(params.permissions, params.requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, params.permissions, params.requestCode);
        }
    }

    /** True when there is at least one result and every one is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String getPermissionDescription(String permission) {
        int resId;
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                resId = R.string.perm_desc_location;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                resId = R.string.perm_desc_storage;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                resId = R.string.perm_desc_phone;
                break;
            default:
                return permission;
        }
        return ApplicationUtils.getApplication().getString(resId);
    }

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
