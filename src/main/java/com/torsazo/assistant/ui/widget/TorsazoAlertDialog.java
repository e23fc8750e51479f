package com.torsazo.assistant.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fet.speaker.R;

/**
 * The app's alert: an optional title, a message and one or two buttons. With two buttons the
 * first calls {@link Callback#onCancel()} and the second {@link Callback#onSubmit()}; a single
 * button calls onSubmit. The callback decides whether the dialog closes.
 */
public class TorsazoAlertDialog extends Dialog {

    public interface Callback {
        void onCancel();

        void onSubmit();
    }

    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final FrameLayout mCustomContainer;
    private final View mLoadingView;
    private final TextView mLoadingTv;
    private final View mButtonBar;
    private final Button mCancelBtn;
    private final Button mSubmitBtn;
    private Callback mCallback;

    public TorsazoAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_torsazo_alert);
        mTitleTv = findViewById(R.id.alert_title);
        mMessageTv = findViewById(R.id.alert_message);
        mCustomContainer = findViewById(R.id.alert_custom);
        mLoadingView = findViewById(R.id.alert_loading);
        mLoadingTv = findViewById(R.id.alert_loading_text);
        mButtonBar = findViewById(R.id.alert_buttons);
        mCancelBtn = findViewById(R.id.alert_cancel);
        mSubmitBtn = findViewById(R.id.alert_submit);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSubmit();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setMessage(String message) {
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setText(message);
    }

    public void setMessage(String title, String message) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
        mMessageTv.setText(message);
    }

    public void setMessage(int title, int message) {
        setMessage(getContext().getString(title), getContext().getString(message));
    }

    /**
     * One button, which calls onSubmit.
     */
    public void setButtonText(String text) {
        mButtonBar.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.GONE);
        mSubmitBtn.setText(text);
    }

    /**
     * The first button calls onCancel, the second onSubmit; an empty second text leaves one
     * button, which calls onSubmit.
     */
    public void setButtonText(String first, String second) {
        if (TextUtils.isEmpty(second)) {
            setButtonText(first);
            return;
        }
        mButtonBar.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setText(first);
        mSubmitBtn.setText(second);
    }

    /**
     * As {@link #setButtonText(String, String)}, with the first button in the highlight colour.
     */
    public void setButtonTextOrColor(String first, String second) {
        setButtonText(first, second);
        mCancelBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.alert_button_highlight));
    }

    /**
     * Shows the view in place of the title, message and buttons.
     */
    public void setCustomViewNoTitle(View view) {
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setVisibility(View.GONE);
        mButtonBar.setVisibility(View.GONE);
        mCustomContainer.removeAllViews();
        mCustomContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCustomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a progress indicator with the text in place of the title, message and buttons.
     */
    public void setLoadingView(int text) {
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setVisibility(View.GONE);
        mButtonBar.setVisibility(View.GONE);
        mLoadingTv.setText(text);
        mLoadingView.setVisibility(View.VISIBLE);
    }
}
