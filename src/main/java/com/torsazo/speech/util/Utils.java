package com.torsazo.speech.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Utils {

    /**
     * MD5 (hex) of the set's entries in sorted order, so equal sets give equal hashes whatever
     * their iteration order.
     */
    public static String hash(Set<String> entries) {
        List<String> sorted = new ArrayList<>(entries);
        Collections.sort(sorted);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (String entry : sorted) {
                digest.update(String.valueOf(entry).getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(sorted.hashCode());
        }
    }
}
