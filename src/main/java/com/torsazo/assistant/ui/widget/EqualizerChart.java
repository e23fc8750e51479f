package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The equalizer curve behind the band seekbars: one point per band, values 0..12 from bottom to
 * top, joined by a line.
 */
public class EqualizerChart extends View {
    private static final int MAX_VALUE = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int[] mGainList = new int[0];

    public EqualizerChart(Context context) {
        this(context, null);
    }

    public EqualizerChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
    }

    public void setGainList(int[] gainList) {
        mGainList = gainList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGainList.length == 0) {
            return;
        }
        float step = (float) getWidth() / mGainList.length;
        mPath.reset();
        for (int i = 0; i < mGainList.length; i++) {
            float x = step * i + step / 2;
            float y = getHeight() - (float) getHeight() * mGainList[i] / MAX_VALUE;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
