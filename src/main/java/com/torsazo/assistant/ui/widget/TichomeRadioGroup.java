package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The speaker settings' radio group.
 */
public class TichomeRadioGroup extends RadioGroup {

    public TichomeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
