package com.torsazo.speech.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    private static final String TAG = "[SpeechSDK]ZipUtils";
    /**
     * Hidden file in the target folder holding the MD5 of the archive last extracted there.
     */
    private static final String STAMP = ".zip.md5";

    /**
     * Extracts a zip from the raw resources into a folder. An archive already extracted there
     * (same MD5) is not extracted again.
     *
     * @return true when the folder's content was (re)written
     */
    public static boolean extract(Context context, int rawId, String dir) throws IOException {
        byte[] zip = readAll(context.getResources().openRawResource(rawId));
        byte[] md5 = md5(zip);
        File target = new File(dir);
        File stamp = new File(target, STAMP);
        if (stamp.exists()) {
            byte[] previous = FileUtils.readBytesFromFile(stamp.getAbsolutePath());
            if (Arrays.equals(previous, md5)) {
                return false;
            }
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Can not create " + dir);
        }
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            String root = target.getCanonicalPath() + File.separator;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
        FileUtils.writeBytesToFile(md5, stamp.getAbsolutePath());
        Dbg.d(TAG, "extracted to " + dir);
        return true;
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
