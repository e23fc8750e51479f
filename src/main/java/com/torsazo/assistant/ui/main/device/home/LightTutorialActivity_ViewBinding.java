/*
 * ButterKnife binding that fills LightTutorialActivity's pager and indicator fields from the
 * inflated layout and clears them in unbind. findRequiredViewAsType fails if either view is
 * missing or of another type.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.guide.CirclePageIndicator;

public class LightTutorialActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LightTutorialActivity target;

  public LightTutorialActivity_ViewBinding(LightTutorialActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // The indicator id comes from com.torsazo.assistant.R, while the pager id uses
    // com.fet.speaker.R.
    target.mIndicator = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    LightTutorialActivity target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;

    super.unbind();
  }
}
