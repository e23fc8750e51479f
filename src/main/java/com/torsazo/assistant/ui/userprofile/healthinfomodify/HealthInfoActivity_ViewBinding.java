/*
 * Connects HealthInfoActivity to its inflated layout. It finds the four value TextViews and the
 * four row containers, and forwards taps on the rows to onItemClick. Each row view is kept in a
 * field so unbind can detach its listener. unbind must run at most once; a second call throws
 * because target has already been cleared.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class HealthInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and unbind, so it also marks whether unbind has already run.
     */
    private HealthInfoActivity target;

    private View view7f090180;
    private View view7f090181;
    private View view7f090182;
    private View view7f090183;

    public HealthInfoActivity_ViewBinding(final HealthInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails at once if the id is missing or the view has another type;
        // the quoted text names the field in that error.
        target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'mGenderTv'", TextView.class);
        target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'mBirthdayTv'", TextView.class);
        target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'mHeightTv'", TextView.class);
        target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'mWeightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_birthday, "method 'onItemClick'");
        view7f090180 = view;
        // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
        // handled, so a quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_gender, "method 'onItemClick'");
        view7f090181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_height, "method 'onItemClick'");
        view7f090182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_weight, "method 'onItemClick'");
        view7f090183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HealthInfoActivity target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGenderTv = null;
        target.mBirthdayTv = null;
        target.mHeightTv = null;
        target.mWeightTv = null;

        // Each listener is detached so the row view no longer holds a reference back to the
        // activity.
        view7f090180.setOnClickListener(null);
        view7f090180 = null;
        view7f090181.setOnClickListener(null);
        view7f090181 = null;
        view7f090182.setOnClickListener(null);
        view7f090182 = null;
        view7f090183.setOnClickListener(null);
        view7f090183 = null;

        // The base bindings are released last, after this class's own fields.
        super.unbind();
    }
}
