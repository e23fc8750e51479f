package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fet.speaker.R;

/**
 * An image of a speaker model: setTichomeDeviceType shows the picture of the given device type
 * (1 Fox, 4 Mini/Nano, anything else Tichome).
 */
public class TichomeImageView extends AppCompatImageView {

    public TichomeImageView(Context context) {
        super(context);
    }

    public TichomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TichomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTichomeDeviceType(int deviceType) {
        switch (deviceType) {
            case 1:
                setImageResource(R.drawable.ic_tichome_device_fox);
                break;
            case 4:
                setImageResource(R.drawable.ic_tichome_device_mini2);
                break;
            default:
                setImageResource(R.drawable.ic_home_device);
                break;
        }
    }
}
