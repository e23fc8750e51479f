package com.torsazo.android.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class DigestEncodingUtilsTest {

    @Test
    public void md5OfStringAndFileIsLowerCaseHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestEncodingUtils.md5("abc"));

        File file = File.createTempFile("digest", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestEncodingUtils.md5(file));
    }
}
