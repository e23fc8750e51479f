package com.torsazo.assistant.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowMusicPlayBindingTest {

    @Test
    public void deviceRowShowsTheBoundDeviceName() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        // as RecreationDialog.DeviceAdapters makes each row
        RowMusicPlayBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.row_music_play, parent, false, null);

        assertTrue(binding instanceof RowMusicPlayBindingImpl);
        assertSame(binding.getRoot().findViewById(R.id.icon), binding.icon);
        assertSame(binding.getRoot().findViewById(R.id.name), binding.name);
        // the layout tags are read and cleared when the binding is made
        assertNull(binding.getRoot().getTag());
        assertNull(binding.name.getTag());

        DeviceInfo info = new DeviceInfo();
        info.deviceName = "Kitchen speaker";
        binding.setDeviceInfo(info);
        // the name is written on the next binding pass on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kitchen speaker", binding.name.getText().toString());

        DeviceInfo other = new DeviceInfo();
        other.deviceName = "Bedroom speaker";
        binding.setDeviceInfo(other);
        binding.executePendingBindings();
        assertEquals("Bedroom speaker", binding.name.getText().toString());
        assertSame(other, binding.getDeviceInfo());
    }

    @Test
    public void speakerPickerBindsAnInflatedView() {
        Application app = RuntimeEnvironment.getApplication();
        // as RecreationDialog binds its content view
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_music_play, null);
        DialogMusicPlayBinding binding = DataBindingUtil.bind(view);

        assertSame(view, binding.getRoot());
        assertSame(view.findViewById(R.id.list), binding.list);
        assertSame(view.findViewById(R.id.device_title), binding.deviceTitle);
        // a second bind finds the same binding, although the root tag is gone
        assertSame(binding, DataBindingUtil.bind(view));
    }
}
