/*
 * Renders a BaikeData card: a header with a title, a subtitle and summary text, followed by a list
 * of name-card entries from BaikeNameCardAdapter. onBindData fills in the texts. It picks the
 * header background based on whether any cards exist. It sends both a header click and a confirmed
 * single tap on the list to showBaike, which logs the page URL and opens it in BrowserActivity.
 * createDataMeta turns on the list header and the start divider.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.BaikeData;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.adapter.BaikeNameCardAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class BaikeDataTemplate
        extends ClientDataTemplate<BaikeData.NameCardEntry, BaikeData.Params,
        BaikeData, BaikeDataTemplate.ViewHolder> {
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public BaikeDataTemplate(Context ctx, OnlineAnswer answer) {
        super(ctx, answer);
        // The corner radius is read from the common card image dimension resource in pixels.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(ctx,
                ctx.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta dataMeta = super.createDataMeta();
        dataMeta.hasListHeader = true;
        dataMeta.showStartDivider = true;
        return dataMeta;
    }

    @Override
    protected BaikeDataTemplate.ViewHolder onCreateViewHolder(View view) {
        return new BaikeDataTemplate.ViewHolder(view);
    }

    @Override
    protected ListClientDataAdapter createAdapter(BaikeData.NameCardEntry[] entries) {
        return new BaikeNameCardAdapter(mContext, entries);
    }

    @Override
    protected void onBindData(BaikeDataTemplate.ViewHolder holder, BaikeData data) {
        super.onBindData(holder, data);
        // Declared final so that both listeners below capture the URL of the data bound here.
        final String webPageUrl = data.params.getWebPageUrl();
        holder.titleView.setText(data.params.getTitle());
        holder.subTitleView.setText(data.params.getSubTitle());
        holder.introductionView.setText(data.params.getSummary());
        BaikeData.NameCardEntry[] cards = data.params.getEntries();
        // At least one card gives the header the top-corners background. A null or empty array
        // gives it the all-corners background.
        if (cards != null && cards.length > 0) {
            holder.headerView.setBackgroundResource(R.drawable.common_card_bg_top_corners);
        } else {
            holder.headerView.setBackgroundResource(R.drawable.common_card_bg_all_corners);
        }
        GestureDetector.SimpleOnGestureListener listener =
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        showBaike(mContext, webPageUrl);
                        return true;
                    }
                };
        // Each bind builds a new detector and new listeners, replacing any that an earlier bind
        // set on the same views.
        final GestureDetector gestureDetector = new GestureDetector(mContext, listener);
        holder.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The detector's result is returned as is, so touches it does not consume still
                // reach the list view's own handling.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBaike(mContext, webPageUrl);
            }
        });
    }

    private void showBaike(Context ctx, String webPageUrl) {
        Timber.tag("BaikeDataTemplate").d("webPageUrl: " + webPageUrl);
        BrowserActivity.start(ctx, webPageUrl);
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_baike;
    }

    /**
     * These fields are filled by BaikeDataTemplate$ViewHolder_ViewBinding using the ids in the
     * annotations.
     */
    static class ViewHolder extends ClientDataTemplate.ViewHolder {
        @BindView(R.id.header)
        View headerView;

        @BindView(R.id.title)
        TextView titleView;

        @BindView(R.id.subtitle)
        TextView subTitleView;

        @BindView(R.id.introduction)
        TextView introductionView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
