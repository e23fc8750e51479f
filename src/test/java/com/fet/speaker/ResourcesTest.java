package com.fet.speaker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The generated R and the hand-kept speech R name the same resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void pinnedSpeechIdsReadTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.error_code_no_network, com.torsazo.speech.R.string.error_code_no_network);
        assertEquals(R.raw.hotword, com.torsazo.speech.R.raw.hotword);
        assertEquals("No network connection",
                app.getString(com.torsazo.speech.R.string.error_code_no_network));
    }
}
