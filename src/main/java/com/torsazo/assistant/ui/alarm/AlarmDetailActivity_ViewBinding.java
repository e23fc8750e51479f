/*
 * Connects the alarm detail screen's layout to the activity. Four text views go into its fields.
 * The time, repeat and tag rows each get a debouncing listener that calls the activity's onClick.
 * unbind clears the fields, detaches the row listeners and then lets the base binding release its
 * part; it may run only once.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AlarmDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmDetailActivity target;

    /**
     * Row views are kept only so unbind can remove their listeners; the activity holds no field
     * for them.
     */
    private View timeLayoutView;

    private View repeatLayoutView;

    private View tagLayoutView;

    public AlarmDetailActivity_ViewBinding(AlarmDetailActivity alarmDetailActivity, View view) {
        super(alarmDetailActivity, view);
        this.target = alarmDetailActivity;
        alarmDetailActivity.mTimeLabelTv = Utils.findRequiredViewAsType(view, R.id.time_label, "field 'mTimeLabelTv'", TextView.class);
        alarmDetailActivity.mTimeTv = Utils.findRequiredViewAsType(view, R.id.time, "field 'mTimeTv'", TextView.class);
        alarmDetailActivity.mRepeatTv = Utils.findRequiredViewAsType(view, R.id.repeat, "field 'mRepeatTv'", TextView.class);
        alarmDetailActivity.mTagTv = Utils.findRequiredViewAsType(view, R.id.tag, "field 'mTagTv'", TextView.class);
        // Each lookup throws IllegalStateException if the id is missing, so the inflated layout
        // must contain all seven ids.
        View findRequiredView = Utils.findRequiredView(view, R.id.layout_time, "method 'onClick'");
        this.timeLayoutView = findRequiredView;
        // The debouncing listener ignores a tap that arrives while the previous one is still
        // pending, so a fast double tap does not open two pickers or screens.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                alarmDetailActivity.onClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.layout_repeat, "method 'onClick'");
        this.repeatLayoutView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                alarmDetailActivity.onClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.layout_tag, "method 'onClick'");
        this.tagLayoutView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                alarmDetailActivity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmDetailActivity alarmDetailActivity = this.target;
        if (alarmDetailActivity != null) {
            this.target = null;
            alarmDetailActivity.mTimeLabelTv = null;
            alarmDetailActivity.mTimeTv = null;
            alarmDetailActivity.mRepeatTv = null;
            alarmDetailActivity.mTagTv = null;
            this.timeLayoutView.setOnClickListener(null);
            this.timeLayoutView = null;
            this.repeatLayoutView.setOnClickListener(null);
            this.repeatLayoutView = null;
            this.tagLayoutView.setOnClickListener(null);
            this.tagLayoutView = null;
            super.unbind();
            return;
        }
        // Reached when unbind is called again after target was cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
