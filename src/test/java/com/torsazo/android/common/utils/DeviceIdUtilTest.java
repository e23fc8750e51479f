package com.torsazo.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdUtilTest {

    @Test
    public void keepsOneIdAcrossCalls() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceIdUtil.initForPhone(2);
        String id = DeviceIdUtil.getPhoneDeviceId(app);

        assertFalse(id.isEmpty());
        assertEquals(id, DeviceIdUtil.getPhoneDeviceId(app));
        assertEquals(id, DeviceIdUtil.getPhoneDeviceId(app.getApplicationContext()));
    }
}
