/*
 * Lists web search results as rows showing title, summary and source, and opens the result's page
 * in BrowserActivity when a row is tapped. onCreateViewHolder inflates the search item layout into
 * a row. onBindViewHolder fills that row from mItems at the bound position through
 * UiUtils.bindData.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.SearchData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.UiUtils;

import timber.log.Timber;

public class SearchDataListAdapter extends ListClientDataAdapter<SearchData.Entry, SearchDataListAdapter.ViewHolder> {

    public SearchDataListAdapter(Context context, SearchData.Entry[] items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The context is taken from the row view and captured by the click listener below.
        final Context context = holder.itemView.getContext();
        final SearchData.Entry item = mItems[position];
        UiUtils.bindData(holder.titleView, item.getTitle());
        UiUtils.bindData(holder.summaryView, item.getSummary());
        UiUtils.bindData(holder.sourceView, item.getSource());
        // Each bind replaces the listener, so taps use this row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL opens nothing and logs a warning instead.
                if (!TextUtils.isEmpty(item.getWebPageUrl())) {
                    BrowserActivity.start(context, item.getWebPageUrl());
                } else {
                    Timber.tag("SearchDataListAdapter").w("no [webPageUrl");
                }
            }
        });
    }

    /**
     * The package-private fields are filled by the generated binding class.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView titleView;
        @BindView(R.id.summary)
        TextView summaryView;
        @BindView(R.id.source)
        TextView sourceView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
