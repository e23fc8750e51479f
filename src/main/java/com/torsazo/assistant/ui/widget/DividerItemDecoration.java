package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between the items of a list: below each item in orientation 1 (vertical
 * list), right of it in orientation 0 (horizontal list). showStartDivider also draws one before
 * the first item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private Drawable mDivider;
    private boolean mShowStartDivider;
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    public void showStartDivider(boolean show) {
        mShowStartDivider = show;
    }

    private boolean isFirst(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean start = mShowStartDivider && isFirst(view, parent);
        if (mOrientation == 1) {
            int h = mDivider.getIntrinsicHeight();
            outRect.set(0, start ? h : 0, 0, h);
        } else {
            int w = mDivider.getIntrinsicWidth();
            outRect.set(start ? w : 0, 0, w, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == 1) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int h = mDivider.getIntrinsicHeight();
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(left, bottom - h, right, bottom);
                mDivider.draw(c);
                if (mShowStartDivider && isFirst(child, parent)) {
                    int top = mBounds.top + Math.round(child.getTranslationY());
                    mDivider.setBounds(left, top, right, top + h);
                    mDivider.draw(c);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int w = mDivider.getIntrinsicWidth();
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - w, top, right, bottom);
                mDivider.draw(c);
                if (mShowStartDivider && isFirst(child, parent)) {
                    int left = mBounds.left + Math.round(child.getTranslationX());
                    mDivider.setBounds(left, top, left + w, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
}
