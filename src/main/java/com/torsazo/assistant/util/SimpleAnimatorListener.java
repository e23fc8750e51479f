package com.torsazo.assistant.util;

import android.animation.AnimatorListenerAdapter;

/** An Animator listener whose callbacks do nothing; callers override the ones they need. */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
