package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fet.speaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the speaker guide, the Bluetooth help (named after the speaker joined during set-up)
 * opens the system Bluetooth settings, and the light tutorial pages through its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerGuideTest {

    @Test
    public void guideLeadsToBluetoothSettingsAndLightPages() {
        RuntimeEnvironment.getApplication().getSharedPreferences("wifi", Context.MODE_PRIVATE)
                .edit().putString("device", "Tichome-1234").apply();
        // as WaitingResultActivity opens it once the speaker is bound
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TicHomeGuideActivity.class)
                .putExtra("device_type", 2).putExtra("device_id", "speaker-1").putExtra("source", 1);
        TicHomeGuideActivity guide = Robolectric.buildActivity(TicHomeGuideActivity.class, start)
                .setup().get();

        guide.findViewById(R.id.bluetooth_guide).performClick();
        Intent bluetoothIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(PairBluetoothActivity.class.getName(),
                bluetoothIntent.getComponent().getClassName());
        PairBluetoothActivity bluetooth = Robolectric.buildActivity(PairBluetoothActivity.class,
                bluetoothIntent).setup().get();
        String tips = ((TextView) bluetooth.findViewById(R.id.tips)).getText().toString();
        assertTrue(tips, tips.contains("\"Tichome-1234\""));
        bluetooth.findViewById(R.id.next).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS,
                shadowOf(bluetooth).getNextStartedActivity().getAction());

        guide.findViewById(R.id.light_guide).performClick();
        Intent lightIntent = shadowOf(guide).getNextStartedActivity();
        LightTutorialActivity light = Robolectric.buildActivity(LightTutorialActivity.class,
                lightIntent).setup().get();
        ViewPager pager = light.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}
