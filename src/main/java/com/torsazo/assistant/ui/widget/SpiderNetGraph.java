package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A radar ("spider net") chart: one axis per score, scores on a 0-5 scale, each axis labelled.
 */
public class SpiderNetGraph extends View {
    private static final float MAX_SCORE = 5f;
    private static final int RINGS = 5;

    private float[] mScores = new float[0];
    private String[] mLabels = new String[0];
    private final Paint mNetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public SpiderNetGraph(Context context) {
        this(context, null);
    }

    public SpiderNetGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNetPaint.setStyle(Paint.Style.STROKE);
        mNetPaint.setColor(Color.LTGRAY);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(0x88F5A623);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setScores(float[] scores) {
        mScores = scores == null ? new float[0] : scores;
        invalidate();
    }

    public void setLabels(String[] labels) {
        mLabels = labels == null ? new String[0] : labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.max(mScores.length, mLabels.length);
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mTextPaint.getTextSize() * 2;
        if (radius <= 0) {
            return;
        }
        for (int ring = 1; ring <= RINGS; ring++) {
            drawPolygon(canvas, cx, cy, radius * ring / RINGS, count, null, mNetPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), mNetPaint);
        }
        drawPolygon(canvas, cx, cy, radius, count, mScores, mAreaPaint);
        for (int i = 0; i < mLabels.length; i++) {
            float r = radius + mTextPaint.getTextSize();
            canvas.drawText(mLabels[i], x(cx, r, i, count),
                    y(cy, r, i, count) + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    private void drawPolygon(Canvas canvas, float cx, float cy, float radius, int count,
            float[] scores, Paint paint) {
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (scores != null) {
                float score = i < scores.length ? scores[i] : 0;
                r = radius * Math.max(0, Math.min(score, MAX_SCORE)) / MAX_SCORE;
            }
            if (i == 0) {
                mPath.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                mPath.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        mPath.close();
        canvas.drawPath(mPath, paint);
    }

    private static double angle(int i, int count) {
        return -Math.PI / 2 + 2 * Math.PI * i / count;
    }

    private static float x(float cx, float r, int i, int count) {
        return (float) (cx + r * Math.cos(angle(i, count)));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy + r * Math.sin(angle(i, count)));
    }
}
