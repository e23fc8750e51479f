package com.torsazo.speech.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "[SpeechSDK]FileUtils";

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (!file.delete()) {
            Dbg.w(TAG, "Can not delete " + file);
        }
    }

    /**
     * The whole file, or null when it can not be read.
     */
    public static byte[] readBytesFromFile(String path) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            Dbg.e(TAG, "Can not read " + path, e);
            return null;
        }
    }

    /**
     * Replaces the file's content; a null array leaves an empty file.
     */
    public static void writeBytesToFile(byte[] data, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            if (data != null) {
                out.write(data);
            }
        } catch (IOException e) {
            Dbg.e(TAG, "Can not write " + path, e);
        }
    }
}
