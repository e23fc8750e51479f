package com.torsazo.assistant.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Account input checks and the picture steps of changing the avatar.
 */
public class AccountUtil {
    private static final Pattern PHONE_NUMBER = Pattern.compile("^09\\d{8}$");
    private static final int PWD_MIN_LENGTH = 6;
    private static final int PWD_MAX_LENGTH = 16;

    public static boolean isValidPhoneNumber(String account) {
        return !TextUtils.isEmpty(account) && PHONE_NUMBER.matcher(account).matches();
    }

    public static boolean isValidEmail(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    public static boolean isValidAccount(String account) {
        return isValidPhoneNumber(account) || isValidEmail(account);
    }

    /**
     * Returns the text that tells what is wrong with the password, or "" when it may be used.
     */
    public static String checkPassword(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return context.getString(R.string.pwd_empty);
        }
        if (pwd.length() < PWD_MIN_LENGTH || pwd.length() > PWD_MAX_LENGTH) {
            return context.getString(R.string.pwd_length_error, PWD_MIN_LENGTH, PWD_MAX_LENGTH);
        }
        return "";
    }

    /**
     * The signed-in account as the user knows it: the phone number, else the email, else "".
     */
    public static String getAccount() {
        AccountInfo info = AccountPreferenceHelper.getAccountInfo();
        if (info == null) {
            return "";
        }
        if (!TextUtils.isEmpty(info.phoneNumber)) {
            return info.phoneNumber;
        }
        return TextUtils.isEmpty(info.email) ? "" : info.email;
    }

    /**
     * The one file the new avatar is written to before it is uploaded.
     */
    public static File generateAvatarTempPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "avatar_temp.jpg");
    }

    public static void choosePictureFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks a crop screen to cut the picked picture to width x height into the avatar temp file.
     * Returns the picked picture, to be used as it is when no cropped file comes back.
     */
    public static Uri cropPicture(Activity activity, int requestCode, Intent data, int width,
            int height) {
        Uri source = data.getData();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(generateAvatarTempPath(activity)));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return source;
    }
}
