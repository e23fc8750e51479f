/*
 * Looks up the agenda list screen's views in the inflated layout, stores them in the activity's
 * fields, and routes taps on the action, add and delete views to the activity's single onClick.
 * The constructor runs after the base binding. unbind then reverses the work and may run only
 * once.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AgendaListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind; a null target marks the bindings as cleared and makes a
     * second unbind throw.
     */
    private AgendaListActivity target;
    /**
     * The three clickable views are kept so unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    private View actionView;
    private View addView;
    private View deleteView;

    public AgendaListActivity_ViewBinding(AgendaListActivity agendaListActivity, View view) {
        super(agendaListActivity, view);
        this.target = agendaListActivity;
        // Each lookup throws IllegalStateException, naming the field in its message, if the id is
        // absent from the layout, so the layout must contain every one of these ids.
        agendaListActivity.mEmptyTv = Utils.findRequiredViewAsType(view, R.id.empty, "field 'mEmptyTv'", TextView.class);
        agendaListActivity.mLoadingView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingView'");
        agendaListActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        // The action view is looked up once as a plain View for the listener and then cast to
        // TextView for the field; a view with that id but another type fails the cast.
        View findRequiredView = Utils.findRequiredView(view, R.id.action, "field 'mActionTv' and method 'onClick'");
        agendaListActivity.mActionTv = Utils.castView(findRequiredView, R.id.action, "field 'mActionTv'", TextView.class);
        this.actionView = findRequiredView;
        // The debouncing listener drops further taps until the current one has been handled, then
        // forwards the tapped view to the activity's onClick.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                agendaListActivity.onClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.add, "field 'mAddBtn' and method 'onClick'");
        agendaListActivity.mAddBtn = Utils.castView(findRequiredView2, R.id.add, "field 'mAddBtn'", FloatingActionButton.class);
        this.addView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                agendaListActivity.onClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.delete, "field 'mDeleteAllTv' and method 'onClick'");
        agendaListActivity.mDeleteAllTv = Utils.castView(findRequiredView3, R.id.delete, "field 'mDeleteAllTv'", TextView.class);
        this.deleteView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                agendaListActivity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AgendaListActivity agendaListActivity = this.target;
        if (agendaListActivity != null) {
            this.target = null;
            agendaListActivity.mEmptyTv = null;
            agendaListActivity.mLoadingView = null;
            agendaListActivity.mRecyclerView = null;
            agendaListActivity.mActionTv = null;
            agendaListActivity.mAddBtn = null;
            agendaListActivity.mDeleteAllTv = null;
            this.actionView.setOnClickListener(null);
            this.actionView = null;
            this.addView.setOnClickListener(null);
            this.addView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
