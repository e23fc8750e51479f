/*
 * Empty abstract base for ViewPager page transformers such as AlphaPageTransformer.
 */
package com.torsazo.assistant.util;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

}
