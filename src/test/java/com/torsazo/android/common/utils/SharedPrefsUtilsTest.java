package com.torsazo.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsUtilsTest {

    @Test
    public void roundTripsValuesPerFile() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1L, SharedPrefsUtils.getLong(app, "count_down", "key_sec", -1));

        SharedPrefsUtils.putBoolean(app, "count_down", "key_status", true);
        SharedPrefsUtils.putLong(app, "count_down", "key_sec", 1234L);
        SharedPrefsUtils.putString(app, "settings", "date_format", "dd-MM-yyyy");

        assertTrue(SharedPrefsUtils.getBoolean(app, "count_down", "key_status", false));
        assertEquals(1234L, SharedPrefsUtils.getLong(app, "count_down", "key_sec", -1));
        assertEquals("dd-MM-yyyy",
                SharedPrefsUtils.getString(app, "settings", "date_format", "yyyy-MM-dd"));
        // the same key in another file is not set
        assertFalse(SharedPrefsUtils.getBoolean(app, "main", "key_status", false));
    }
}
