package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The speaker set-up screens' animation view; the animation is named in the layout.
 */
public class TichomeLottieAnimationView extends LottieAnimationView {

    public TichomeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
