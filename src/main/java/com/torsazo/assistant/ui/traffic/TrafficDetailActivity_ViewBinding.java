/*
 * Binds the traffic detail screen's text views, station list and toolbar title to their fields,
 * and wires the return_back and traffic_time views to onClickBtn. The clicked views are kept in
 * view7f09032a and view7f090414 so that unbind can detach their listeners. unbind also nulls every
 * field and then calls the base unbind.
 */
package com.torsazo.assistant.ui.traffic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class TrafficDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrafficDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View view7f09032a;

  private View view7f090414;

  @UiThread
  public TrafficDetailActivity_ViewBinding(final TrafficDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClickBtn'");
    view7f09032a = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run its
    // re-enable step after the previous click, so a fast double tap reaches onClickBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traffic_time, "method 'onClickBtn'");
    view7f090414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficDetailActivity target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start = null;
    target.end = null;
    target.startTime = null;
    target.endTime = null;
    target.price = null;
    target.list = null;
    target.mToolBarTitle = null;

    // Removing the listeners drops their references to the activity before the view fields are
    // nulled.
    view7f09032a.setOnClickListener(null);
    view7f09032a = null;
    view7f090414.setOnClickListener(null);
    view7f090414 = null;

    super.unbind();
  }
}
