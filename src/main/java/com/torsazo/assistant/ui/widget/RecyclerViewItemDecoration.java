package com.torsazo.assistant.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given size and colour between the items of a list: below each item but the last
 * in mode 0 (vertical list), right of it in mode 1 (horizontal list). The margins inset the drawn
 * line from the list's edges.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final int mMode;
    private final int mSize;
    private final int mMarginLeft;
    private final int mMarginTop;
    private final int mMarginRight;
    private final int mMarginBottom;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The margin insets both ends of the line: left and right in mode 0, top and bottom in mode 1.
     */
    public RecyclerViewItemDecoration(int mode, int color, int size, int margin) {
        this(mode, color, size, margin, margin, margin, margin);
    }

    public RecyclerViewItemDecoration(int mode, int color, int size, int marginLeft, int marginTop,
            int marginRight, int marginBottom) {
        mMode = mode;
        mSize = size;
        mMarginLeft = marginLeft;
        mMarginTop = marginTop;
        mMarginRight = marginRight;
        mMarginBottom = marginBottom;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mMode == 0) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mMode == 0) {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + mMarginLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginRight, top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + mMarginTop, left + mSize,
                        parent.getHeight() - parent.getPaddingBottom() - mMarginBottom, mPaint);
            }
        }
    }
}
