/*
 * Extends LinearLayoutManager so that smooth scrolls use SelfAdaptSmoothScroller. That scroller
 * shows the top of an item taller than the list's usable height and the bottom of any other item.
 * setAlwaysToEnd forces the bottom for the next found target only. The RecyclerView passed to
 * smoothScrollToPosition is stored so the scroller can measure it.
 */
package com.torsazo.assistant.ui.main.voice;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * 解决RecycleView内item被遮住问题 如果当前item比RV可显示的高度大（通过高度判断是否显示超过一行）
 * 滑动到这个item的时候，滑动到该item的顶部 如果当前item比RV可显示的高度小（通过高度判断是否显示超过一行）
 * 正常布局，滑动到item的底部
 */
class VoiceLayoutManager extends LinearLayoutManager {

  private RecyclerView mRecyclerView;
  private boolean mAlwaysToEnd;

  VoiceLayoutManager(Context context) {
    super(context);
  }

  public void setAlwaysToEnd(boolean alwaysToEnd) {
    this.mAlwaysToEnd = alwaysToEnd;
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                     final int position) {
    Timber.tag("VoiceLayoutManager").d("smoothScrollToPosition position = " + position);

    // Stored so onTargetFound can read the list's height and bottom padding.
    mRecyclerView = recyclerView;
    RecyclerView.SmoothScroller scroller = new SelfAdaptSmoothScroller(recyclerView.getContext());
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }

  private class SelfAdaptSmoothScroller extends LinearSmoothScroller {
    public SelfAdaptSmoothScroller(Context context) {
      super(context);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
      Timber.tag("VoiceLayoutManager").d("onTargetFound");
      int rvPaddingBottom = mRecyclerView.getPaddingBottom();
      int rvHeight = mRecyclerView.getHeight();
      int viewHeight = targetView.getHeight();
      // 当前Item的高度超过可显示高度（扣除paddingBottom）时，滑动到该item的顶部
      int snapPreference =
              (mAlwaysToEnd || viewHeight <= rvHeight - rvPaddingBottom) ? SNAP_TO_END : SNAP_TO_START;

      final int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
      final int dy = calculateDyToMakeVisible(targetView, snapPreference);
      // The straight-line length of the offset sets the duration; a zero distance gives zero time,
      // and the action is then left unchanged.
      final int distance = (int) Math.sqrt(dx * dx + dy * dy);

      final int time = calculateTimeForDeceleration(distance);
      if (time > 0) {
        // The offsets are negated because they measure how far the view must move, while the
        // scroll runs the opposite way.
        action.update(-dx, -dy, time, mDecelerateInterpolator);
      }
      //reset
      mAlwaysToEnd = false;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      Timber.tag("VoiceLayoutManager").d("computeScrollVectorForPosition targetPosition = " + targetPosition);

      // Delegates to the outer manager so the scroller knows which way to move while the target is
      // off screen.
      return VoiceLayoutManager.this.computeScrollVectorForPosition(targetPosition);
    }
  }
}
