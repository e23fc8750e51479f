/*
 * Wraps a centred, fixed-size ViewPager in a FrameLayout with clipping turned off, so neighbouring
 * pages show beside the current one, and turns taps on those side pages into page changes. Every
 * touch on the frame goes through onTouch. It tracks whether the gesture stayed within touch slop
 * and forwards the event to the pager for swiping. On release it calls performClickItem, which
 * works out how many pages the tap lay from the centre. Page changes from any source reach the
 * listener as onGalleryPageSelected; changes made by a tap also raise onGalleryPageClicked.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torsazo.assistant.R;
import com.torsazo.assistant.util.AlphaPageTransformer;
import com.torsazo.assistant.util.BasePageTransformer;

/**
 * 画廊式的ViewPager，点击两侧的Page可切换到对应的Page
 */
public class GalleryViewPager extends FrameLayout implements View.OnTouchListener {
    private GalleryViewPager.OnGalleryPageSelectListener mOnGalleryPageSelectListener;

    private ViewPager mViewPager;

    private BasePageTransformer mPageTransformer;

    private PointF mStartPoint = new PointF();

    private int mTouchSlop;
    /**
     * True from DOWN until a move beyond touch slop on either axis; it is read on release.
     */
    private boolean isClickMode;
    private int mTapTimeout;
    /**
     * Width of one page slot in pixels, taken from the layout attribute; performClickItem divides
     * by it to count pages.
     */
    private int mViewPagerWidth;

    public GalleryViewPager(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GalleryViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryViewPager, defStyleAttr, 0);
        // 属性索引 1 为宽度，0 为高度
        int pagerWidth = a.getDimensionPixelOffset(1, ViewGroup.LayoutParams.MATCH_PARENT);
        int pagerHeight = a.getDimensionPixelOffset(0, ViewGroup.LayoutParams.MATCH_PARENT);
        a.recycle();

        mViewPager = new ViewPager(context);
        // Clipping is turned off on both the pager and this frame, and up to eight pages per side
        // are kept alive, so side pages stay drawn outside the pager's bounds.
        mViewPager.setClipChildren(false);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setHorizontalScrollBarEnabled(false);
        mViewPager.setOffscreenPageLimit(8);
        setPageTransformer(new AlphaPageTransformer());
        // Centring the pager makes getWidth()/2 in performClickItem line up with the middle of the
        // current page.
        FrameLayout.LayoutParams lp = new LayoutParams(pagerWidth, pagerHeight);
        lp.gravity = Gravity.CENTER;
        addView(mViewPager, lp);

        setClipChildren(false);
        setOnTouchListener(this);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getTapTimeout();
        mViewPagerWidth = pagerWidth;
        // Reports every selection, whether it comes from a swipe, a tap or setSelection.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mOnGalleryPageSelectListener != null) {
                    mOnGalleryPageSelectListener.onGalleryPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With no pages the event is consumed and nothing is forwarded.
        if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return true;
        }
        float nowX = event.getX();
        float nowY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickMode = true;
                mStartPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isClickMode) {
                    performClickItem(mStartPoint.x);
                }
                isClickMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(nowX - mStartPoint.x) > mTouchSlop) {
                    isClickMode = false;
                    break;
                }
                if (Math.abs(nowY - mStartPoint.y) > mTouchSlop) {
                    isClickMode = false;
                    break;
                }
                break;
            default:
                break;
        }
        // Every event, click or not, is also passed to the pager so swipes keep working.
        return mViewPager.dispatchTouchEvent(event);
    }

    /**
     * Rounds the tap's distance from the centre to whole page widths. With a frame width of 1080
     * and a page width of 600: a tap at x 940 is 400 right of centre, (400+300)/600 = 1, so it
     * goes to the next page; a tap at 100 is 440 left, giving -1; a tap at 600 is 60 right, giving
     * 0, and nothing happens. Targets outside 0 to count-1 are ignored.
     */
    private void performClickItem(float downX) {
        // 根据按下位置到中心的距离计算要移动的页数
        float distance = downX - getWidth() / 2.0F;
        boolean turnNext = distance >= 0;
        int move;
        move = (int) (Math.abs(distance) + (float) mViewPagerWidth / 2) / mViewPagerWidth;
        if (!turnNext) {
            move = -move;
        }
        int selectIndex = mViewPager.getCurrentItem() + move;
        if (selectIndex >= 0 && selectIndex < mViewPager.getAdapter().getCount()) {
            if (mViewPager.getCurrentItem() == selectIndex) {
                return;
            }
            // setCurrentItem also fires onPageSelected, so a tap reports both callbacks.
            mViewPager.setCurrentItem(selectIndex, true);
            if (mOnGalleryPageSelectListener != null) {
                mOnGalleryPageSelectListener.onGalleryPageClicked(selectIndex);
            }
        }
    }

    /**
     * The true argument makes the pager draw pages in reverse order; the new transformer replaces
     * the AlphaPageTransformer set in init.
     */
    public void setPageTransformer(BasePageTransformer pageTransformer) {
        mPageTransformer = pageTransformer;
        mViewPager.setPageTransformer(true, mPageTransformer);
    }

    public void setPageOffscreenLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    /**
     * Goes through the pager directly, so only onGalleryPageSelected fires, not
     * onGalleryPageClicked.
     */
    public void setSelection(int index, boolean animate) {
        mViewPager.setCurrentItem(index, animate);
    }

    public int getSelect() {
        return mViewPager.getCurrentItem();
    }

    public void setOnGalleryPageSelectListener(GalleryViewPager.OnGalleryPageSelectListener onGalleryPageSelectListener) {
        this.mOnGalleryPageSelectListener = onGalleryPageSelectListener;
    }

    public interface OnGalleryPageSelectListener {
        void onGalleryPageClicked(int select);

        void onGalleryPageSelected(int select);
    }
}
