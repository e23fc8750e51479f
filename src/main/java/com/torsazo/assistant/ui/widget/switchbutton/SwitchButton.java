package com.torsazo.assistant.ui.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch: the kyleduo SwitchButton (setCheckedImmediatelyNoEvent and the rest).
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
