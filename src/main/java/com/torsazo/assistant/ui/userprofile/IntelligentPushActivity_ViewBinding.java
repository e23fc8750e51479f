/*
 * ButterKnife view binding for IntelligentPushActivity. The constructor fills the two switch
 * fields from the inflated layout, and unbind clears them again before the base binding's own
 * cleanup.
 */
package com.torsazo.assistant.ui.userprofile;

import android.view.View;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

public class IntelligentPushActivity_ViewBinding extends BaseActivity_ViewBinding {
    private IntelligentPushActivity target;

    public IntelligentPushActivity_ViewBinding(IntelligentPushActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, if a view is missing or is of
        // another type.
        target.mIntelligentPushSwitch = Utils.findRequiredViewAsType(source, R.id.intelligent_push_switch, "field 'mIntelligentPushSwitch'", SwitchButton.class);
        target.mWeatherPushSwitch = Utils.findRequiredViewAsType(source, R.id.weather_switch, "field 'mWeatherPushSwitch'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        IntelligentPushActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIntelligentPushSwitch = null;
        target.mWeatherPushSwitch = null;

        super.unbind();
    }
}
