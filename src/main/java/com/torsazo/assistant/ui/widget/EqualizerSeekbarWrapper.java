/*
 * Groups eight vertical seekbars, their eight frequency labels and a gain chart into one equalizer
 * panel, and passes each seekbar's user events on to every registered listener. A caller passes an
 * EqInfo to setEqInfo, which labels the bands from their centre values, moves each seekbar to its
 * clamped gain and redraws the chart; setCurrentEq later swaps only the current gains and repeats
 * the last two steps. The child views are looked up in onFinishInflate, so the layout must be
 * inflated before any setter runs. When a touch ends, dragging is blocked for one second by
 * intercepting new touches until a posted runnable turns it back on.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.device.home.bean.EqInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 均衡器seekbar的集合体。共有8个seekbar
 * 使用时，会首先设置上各个seekbar的频谱值。然后再填充各个seekbar的值
 */
public class EqualizerSeekbarWrapper extends LinearLayout implements VerticalNumberSeekbar.OnProgressChangedFromUser {

    VerticalNumberSeekbar mSeekBar01;
    VerticalNumberSeekbar mSeekBar02;
    VerticalNumberSeekbar mSeekBar03;
    VerticalNumberSeekbar mSeekBar04;
    VerticalNumberSeekbar mSeekBar05;
    VerticalNumberSeekbar mSeekBar06;
    VerticalNumberSeekbar mSeekBar07;
    VerticalNumberSeekbar mSeekBar08;
    TextView mSeekBarName01;
    TextView mSeekBarName02;
    TextView mSeekBarName03;
    TextView mSeekBarName04;
    TextView mSeekBarName05;
    TextView mSeekBarName06;
    TextView mSeekBarName07;
    TextView mSeekBarName08;
    EqualizerChart mChartView;
    /**
     * Posts the runnable that ends the one-second drag lockout, on the looper of the thread that
     * built this view.
     */
    private Handler mHandler = new Handler();
    /**
     * Turns dragging back on; onInterceptTouchEvent posts it when a touch ends.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            allowDrag = true;
        }
    };

    public EqualizerSeekbarWrapper(Context context) {
        super(context, null);
    }

    public EqualizerSeekbarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDrag = true;
    }

    public EqualizerSeekbarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allowDrag = true;
    }

    private EqInfo mEqInfo;
    /**
     * 记录了8个频带分别对应的频率值
     */
    private EqInfo.BandFeqInfo[] mBandFreInfo;
    /**
     * Listeners in the order they were added; addListener skips duplicates, so each one is called
     * once per event.
     */
    private List<OnUserSeekbarProgressChangedListener> mListeners = new ArrayList<>();
    /**
     * While false, new DOWN and MOVE events are intercepted, so the seekbars do not receive them.
     */
    boolean allowDrag;

    /**
     * Called by any of the eight seekbars registered in onFinishInflate when the user moves it;
     * the bar's tag, set in setBandText, gives its band index from 0 to 7.
     */
    @Override
    public void onProgressChangedFromUser(SeekBar seekBar, int progress) {
        for (OnUserSeekbarProgressChangedListener listener : mListeners) {
            listener.onUserProgressChanged(seekBar, progress);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        for (OnUserSeekbarProgressChangedListener listener : mListeners) {
            listener.onUserStartTrackingTouch(seekBar);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (OnUserSeekbarProgressChangedListener listener : mListeners) {
            listener.onUserStopTrackingTouch(seekBar);
        }

    }

    public void addListener(OnUserSeekbarProgressChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnUserSeekbarProgressChangedListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }


    /**
     * Binds the children by id and registers this panel as the listener of each seekbar. The
     * layout must contain all eight bars and all eight names, because they are used later without
     * null checks; only the chart is null-checked.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSeekBar01 = findViewById(R.id.seekbar_01);
        mSeekBar02 = findViewById(R.id.seekbar_02);
        mSeekBar03 = findViewById(R.id.seekbar_03);
        mSeekBar04 = findViewById(R.id.seekbar_04);
        mSeekBar05 = findViewById(R.id.seekbar_05);
        mSeekBar06 = findViewById(R.id.seekbar_06);
        mSeekBar07 = findViewById(R.id.seekbar_07);
        mSeekBar08 = findViewById(R.id.seekbar_08);
        mSeekBar01.setListener(this);
        mSeekBar02.setListener(this);
        mSeekBar03.setListener(this);
        mSeekBar04.setListener(this);
        mSeekBar05.setListener(this);
        mSeekBar06.setListener(this);
        mSeekBar07.setListener(this);
        mSeekBar08.setListener(this);
        mSeekBarName01 = findViewById(R.id.seekbar01_name);
        mSeekBarName02 = findViewById(R.id.seekbar02_name);
        mSeekBarName03 = findViewById(R.id.seekbar03_name);
        mSeekBarName04 = findViewById(R.id.seekbar04_name);
        mSeekBarName05 = findViewById(R.id.seekbar05_name);
        mSeekBarName06 = findViewById(R.id.seekbar06_name);
        mSeekBarName07 = findViewById(R.id.seekbar07_name);
        mSeekBarName08 = findViewById(R.id.seekbar08_name);
        mChartView = findViewById(R.id.chart_view);
    }

    /**
     * Order matters: labels and tags first, then seekbar positions, then the chart. mEqInfo must
     * be stored first, because the other two steps return early when it is null. eqInfo itself
     * must not be null.
     */
    public void setEqInfo(EqInfo eqInfo) {
        mEqInfo = eqInfo;
        mBandFreInfo = eqInfo.bands;
        setBandText();
        setCurrentEqInternal();
        drawChartView();
    }

    private void setBandText() {
        // Anything other than exactly eight bands leaves the labels and tags unchanged.
        if (mBandFreInfo == null || mBandFreInfo.length != 8) {
            return;
        }
        mSeekBarName01.setText(formatedInteger(mBandFreInfo[0].center));
        mSeekBarName02.setText(formatedInteger(mBandFreInfo[1].center));
        mSeekBarName03.setText(formatedInteger(mBandFreInfo[2].center));
        mSeekBarName04.setText(formatedInteger(mBandFreInfo[3].center));
        mSeekBarName05.setText(formatedInteger(mBandFreInfo[4].center));
        mSeekBarName06.setText(formatedInteger(mBandFreInfo[5].center));
        mSeekBarName07.setText(formatedInteger(mBandFreInfo[6].center));
        mSeekBarName08.setText(formatedInteger(mBandFreInfo[7].center));

        // Band index tags let listeners map a SeekBar back to its position in the gain array.
        mSeekBar01.setTag(0);
        mSeekBar02.setTag(1);
        mSeekBar03.setTag(2);
        mSeekBar04.setTag(3);
        mSeekBar05.setTag(4);
        mSeekBar06.setTag(5);
        mSeekBar07.setTag(6);
        mSeekBar08.setTag(7);
    }

    public void drawChartView() {
        if (mEqInfo == null) {
            return;
        }
        checkCurrentGainNotNull();
        EqInfo.Eq current = mEqInfo.current;
        // Gains are stored in hundredths. A gain of 300 becomes 3 and then 9 on the 0 to 12 scale;
        // integer division truncates toward zero, so -250 gives -2 and then 4. The chart gets one
        // value per gain entry and, unlike the seekbars, these values are not clamped.
        int[] progressList = new int[current.gain.length];
        for (int i = 0; i < current.gain.length; i++) {
            // 这里是把真实数值转换为该控件的可移动范围对应的值
            int gain = current.gain[i] / 100;
            progressList[i] = gain + 6;
        }
        if (mChartView != null) {
            mChartView.setGainList(progressList);
        }
    }

    /**
     * Needs at least eight gain entries. Each one is divided by 100 and then clamped, so 900 shows
     * as 12 and -900 as 0.
     */
    private void setCurrentEqInternal() {
        if (mEqInfo == null) {
            return;
        }
        checkCurrentGainNotNull();
        EqInfo.Eq current = mEqInfo.current;
        mSeekBar01.setProgress(translateValueToProgress(current.gain[0] / 100));
        mSeekBar02.setProgress(translateValueToProgress(current.gain[1] / 100));
        mSeekBar03.setProgress(translateValueToProgress(current.gain[2] / 100));
        mSeekBar04.setProgress(translateValueToProgress(current.gain[3] / 100));
        mSeekBar05.setProgress(translateValueToProgress(current.gain[4] / 100));
        mSeekBar06.setProgress(translateValueToProgress(current.gain[5] / 100));
        mSeekBar07.setProgress(translateValueToProgress(current.gain[6] / 100));
        mSeekBar08.setProgress(translateValueToProgress(current.gain[7] / 100));
    }

    private void checkCurrentGainNotNull() {
        if (mEqInfo == null) {
            return;
        }
        EqInfo.Eq current = mEqInfo.current;
        // With no gains from the device, eight zeros are filled in so later code can index bands 0
        // to 7; every band then sits at the midpoint, 6.
        if (current.gain == null) {
            current.gain = new short[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    /**
     * A null eq is ignored; otherwise the new gains replace the current ones and both the seekbars
     * and the chart refresh. Band labels are not touched, so setEqInfo must have been called first
     * to set mEqInfo.
     */
    public void setCurrentEq(EqInfo.Eq eq) {
        if (eq == null) {
            return;
        }
        mEqInfo.current = eq;
        setCurrentEqInternal();
        drawChartView();
    }

    // 将1000形式的频率数据变成1k形式的字符串
    private String formatedInteger(int integer) {
        float value = integer / 1000;
        if (value < 1000) {
            return String.valueOf((int) value);
        } else {
            value = value / (float) 1000;
            return String.format("%.1f", value) + "k";
        }
    }

    /**
     * When a gesture's first finger lifts or the gesture is cancelled, allowDrag goes false and a
     * runnable is posted to restore it after 1000 ms. Until then DOWN and MOVE return true, so
     * this panel takes the gesture away from the seekbars and they cannot be dragged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下(第一个点) 
                if (!allowDrag) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP://第一个点抬起(最后一个)
            case MotionEvent.ACTION_CANCEL:
                allowDrag = false;
                mHandler.postDelayed(mTimeRunnable, 1000);
                break;
            case MotionEvent.ACTION_MOVE://任意点移动 
                if (!allowDrag) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 将增益值限制在[-6, 6]范围内，并平移为seekbar的进度值
     */
    private int translateValueToProgress(int value) {
        // Example: 4 gives 10, and -8 is clamped to -6 and gives 0.
        if (value < -6) {
            value = -6;
        } else if (value > 6) {
            value = 6;
        }
        return value + 6;
    }

    /**
     * Implemented by whoever needs to know which band the user is changing; the SeekBar argument
     * carries the band index in its tag.
     */
    public interface OnUserSeekbarProgressChangedListener {

        void onUserProgressChanged(SeekBar seekBar, int progress);

        void onUserStartTrackingTouch(SeekBar seekBar);

        void onUserStopTrackingTouch(SeekBar seekBar);
    }
}
