/*
 * Returns the MD5 digest of a string through the shared digest helper, or an empty string for null
 * or empty input or when the digest throws.
 */
package com.torsazo.assistant.account.util;

import android.text.TextUtils;

import com.torsazo.android.common.utils.DigestEncodingUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String encrypt(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }

        String encrypt = "";
        try {
            encrypt = DigestEncodingUtils.md5(raw);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encrypt;

    }
}
