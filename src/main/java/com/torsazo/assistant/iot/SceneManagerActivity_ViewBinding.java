/*
 * Injects the scene manager's pager, tab strip and add button from the inflated layout into its
 * fields, and clears them on unbind; the base binding handles the inherited fields first.
 */
package com.torsazo.assistant.iot;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.iot.view.SlidingTabLayout;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class SceneManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SceneManagerActivity target;

    public SceneManagerActivity_ViewBinding(SceneManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is missing or of the wrong type, naming the field in the message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mAdd = Utils.findRequiredView(source, R.id.add, "field 'mAdd'");
    }

    @Override
    public void unbind() {
        SceneManagerActivity target = this.target;
        // Unbinding a second time throws, since the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mSlidingTabLayout = null;
        target.mAdd = null;

        // This class clears its own fields before the base class clears the inherited ones.
        super.unbind();
    }
}
