/*
 * Renders a traffic-restriction answer as a card with a rounded background, the restricted area
 * and time, up to two restriction entries and the data source. onBindData fills the first entry's
 * row when there is one, and shows or hides the divider and second row depending on whether a
 * second entry exists. getTimeString supplies each row's date label and getLetterString supplies
 * its large-type number text. The background is loaded through Glide with transformations built
 * once in the constructor.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.TrafficRestrictData;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TrafficRestrictTemplate extends OnlineBaseTemplate<TrafficRestrictData, TrafficRestrictTemplate.ViewHolder> {

    /**
     * Reused on every bind so that the background is center-cropped and then rounded with the card
     * image radius.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public TrafficRestrictTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);

        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(
                context, context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();

    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, TrafficRestrictData data) {
        holder.sourceText.setText(data.source);
        // Joins area and time with a pipe: for example, area A and time 7-9 give "A | 7-9".
        holder.areaTimeView.setText(data.params.getRestrictArea() +" | "+data.params.getRestrictTime());
        // With no entries, the first row's views are not touched in this bind.
        if (data.params.getEntries().length > 0) {
            TrafficRestrictData.Entry entry = data.params.getEntries()[0];
            holder.firstTimeView.setText(getTimeString(entry));
            holder.firstLettersView.setText(getLetterString(entry.getTailNumber(), entry.getRestrictDesc()));
        }
        // A second entry sets the divider and second block back to VISIBLE, because an earlier
        // bind on a recycled holder may have hidden them. Any entries after the second are not
        // shown.
        if (data.params.getEntries().length > 1) {
            holder.cutLineView.setVisibility(View.VISIBLE);
            holder.secondView.setVisibility(View.VISIBLE);
            TrafficRestrictData.Entry entry = data.params.getEntries()[1];
            holder.secondTimeView.setText(getTimeString(entry));
            holder.secondLettersView.setText(getLetterString(entry.getTailNumber(), entry.getRestrictDesc()));
        } else {
            holder.cutLineView.setVisibility(View.GONE);
            holder.secondView.setVisibility(View.GONE);
        }
        // The background is a bundled drawable, but it still goes through Glide so that it gets
        // the same crop-then-round treatment.
        Glide.with(mContext).asBitmap()
                .load(R.drawable.trafficrestrict_top_bg)
                .transform(mCenterCrop, mRoundedCorners)
                .into(holder.topBg);
    }

    /**
     * Prefers the date description. A null or empty one falls back to the weekday, so an empty
     * dateDesc with weekDay "Mon" gives "Mon".
     */
    private String getTimeString(TrafficRestrictData.Entry entry) {
        return TextUtils.isEmpty(entry.getDateDesc()) ? entry.getWeekDay() : entry.getDateDesc();
    }

    /**
     * Uses the tail numbers when present, otherwise the restriction description, otherwise null.
     * Every large part is sized at 40 in dip units, because the second AbsoluteSizeSpan argument
     * is true.
     */
    private Spannable getLetterString(String tailNumber, String restrictDesc) {
        if (!TextUtils.isEmpty(tailNumber)) {
            String[] list = tailNumber.split(",");
            // A single number is shown as is at the large size: for example, "3" becomes "3" sized
            // 40dp over its full length.
            if (list.length == 1) {
                Spannable span = new SpannableString(list[0]);
                span.setSpan(new AbsoluteSizeSpan(40, true), 0, list[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            } else if (list.length > 1) {
                String perm = mContext.getString(R.string.perm_connector);
                String and = mContext.getString(R.string.trafficrestrict_and);
                tailNumber = tailNumber.replaceAll(",", perm);
                int idx = tailNumber.lastIndexOf(perm);
                if (idx > -1) {
                    tailNumber = tailNumber.substring(0, idx) + and + tailNumber.substring(idx + 1);
                }
                Spannable span = new SpannableString(tailNumber);
                span.setSpan(new AbsoluteSizeSpan(40, true), 0, idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(40, true), idx + and.length(), tailNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        }
        // Reached when tailNumber is null or empty, or when splitting yields no parts. For
        // example, ",," splits to an empty array because trailing empty strings are dropped.
        if (!TextUtils.isEmpty(restrictDesc)) {
            Spannable span = new SpannableString(restrictDesc);
            span.setSpan(new AbsoluteSizeSpan(40, true), 0, restrictDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
        // With neither numbers nor a description, null is returned and the target TextView shows
        // empty text.
        return null;
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_trafficrestrict;
    }

    /**
     * The fields are package-private so that the view binding in this package can assign them, and
     * sourceText is additionally public.
     */
    static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(R.id.trafficrestrict_top_bg)
        ImageView topBg;
        @BindView(R.id.area_time)
        TextView areaTimeView;
        @BindView(R.id.first_time)
        TextView firstTimeView;
        @BindView(R.id.first_letters)
        TextView firstLettersView;
        @BindView(R.id.cutline)
        View cutLineView;
        @BindView(R.id.second)
        View secondView;
        @BindView(R.id.second_time)
        TextView secondTimeView;
        @BindView(R.id.second_letters)
        TextView secondLettersView;

        @BindView(R.id.source_text)
        public TextView sourceText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
