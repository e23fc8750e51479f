/*
 * Shows constellation horoscope data as cards, one for each array item. Each card has a sign icon,
 * a date range, lucky details, fortune texts and a five-axis spider graph. The constructor fills a
 * name-to-drawable map that binding uses to choose the icon. Binding copies text fields straight
 * into the holder's views. It then builds parallel score and label arrays for the graph: the
 * health axis comes from a percentage string converted by percent2Float, and the other axes use
 * the star values as they are.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.ConstellationData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.widget.SpiderNetGraph;

import java.util.HashMap;
import java.util.Map;

public class ConstellationCardAdapter extends ListClientDataAdapter<ConstellationData
        .Constellation, ConstellationCardAdapter.ConstellationViewHodler> {


    /**
     * Maps a constellation name, exactly as it arrives in the data, to its drawable. A name with
     * any other spelling has no entry.
     */
    private Map<String, Integer> iconMap = new HashMap<>();

    public ConstellationCardAdapter(Context context, ConstellationData
            .Constellation[] constellations) {
        super(context, constellations);
        // There are twelve keys, one for each sign drawable. Lookup is exact string equality, so
        // the name in the data must match one of these keys character for character.
        iconMap.put("白羊座", R.drawable.ic_aries);
        iconMap.put("金牛座", R.drawable.ic_taurus);
        iconMap.put("双子座", R.drawable.ic_gemini);
        iconMap.put("巨蟹座", R.drawable.ic_cancer);
        iconMap.put("狮子座", R.drawable.ic_leo);
        iconMap.put("处女座", R.drawable.ic_virgo);
        iconMap.put("天秤座", R.drawable.ic_libra);
        iconMap.put("天蝎座", R.drawable.ic_scorpio);
        iconMap.put("射手座", R.drawable.ic_sagittarius);
        iconMap.put("摩羯座", R.drawable.ic_capricorn);
        iconMap.put("水瓶座", R.drawable.ic_aquarius);
        iconMap.put("双鱼座", R.drawable.ic_pisces);
    }

    @Override
    public ConstellationViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConstellationViewHodler(mLayoutInflater.inflate(R.layout
                .layout_template_constellation_item, parent, false));
    }

    /**
     * Turns a percentage string into a number on a scale where 100% gives 5. Empty or null input
     * gives 0.
     */
    private float percent2Float(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0f;
        }
        // Only strings ending in a percent sign are converted, and every percent sign is then
        // removed. A string without one, such as 80, returns 0.
        if (str.endsWith("%")) {
            String temp = str.replace("%", "");
            // isDigitsOnly rejects decimal points and signs, so 80.5% or -10% fall through to 0.
            if (TextUtils.isDigitsOnly(temp)) {
                // Example: 60% becomes 60, then 60 * 5 / 100 = 3.0. Likewise 100% becomes 5.0 and
                // 0% becomes 0.0.
                return Float.valueOf(temp) * 5 / 100;
            }
        }
        return 0F;
    }

    @Override
    public void onBindViewHolder(ConstellationViewHodler hodler, int position) {
        ConstellationData.Constellation barItem = mItems[position];
        // An empty name, or a name missing from iconMap, skips the icon.
        if (!TextUtils.isEmpty(barItem.getName())) {
            Integer iconRes = iconMap.get(barItem.getName());
            if (iconRes != null) {
                hodler.icon.setImageResource(iconRes);
            }
        }
        hodler.date.setText(barItem.getStartDate() + " - " + barItem.getEndDate());
        hodler.name.setText(barItem.getName());
        hodler.comments.setText(barItem.getComment());
        hodler.luckNumber.setText(barItem.getLuckyNumber());
        hodler.luckColor.setText(barItem.getLuckyColor());
        hodler.businessLuckScore.setText(barItem.getBusinessIndex());
        hodler.match.setText(barItem.getMatchConstellation());

        hodler.fullLuck.setText(barItem.getOverallFortuneContent());
        hodler.loveLuck.setText(barItem.getLoveFortuneContent());
        hodler.careerLuck.setText(barItem.getWorkFortuneContent());
        hodler.ventureLuck.setText(barItem.getWealthFortuneContent());
        hodler.healthLuck.setText(barItem.getHealthFortuneContent());

        // Scores and labels are parallel arrays: index i of each describes the same axis, in the
        // order overall, wealth, work, health, love. Reordering one array needs the same change in
        // the other.
        float[] scores = new float[5];
        scores[0] = barItem.getOverallFortuneStar();
        scores[1] = barItem.getWealthFortuneStar();
        scores[2] = barItem.getWorkFortuneStar();
        // Health is the only axis read from a percentage string. The other axes take the star
        // getters' values directly.
        scores[3] = percent2Float(barItem.getHealthIndex());
        scores[4] = barItem.getLoveFortuneStar();

        String[] labels = new String[5];
        labels[0] = mContext.getString(R.string.overal_score) + " " + barItem
                .getOverallFortuneStar();
        labels[1] = mContext.getString(R.string.wealth_score) + " " + barItem
                .getWealthFortuneStar();
        labels[2] = mContext.getString(R.string.work_score) + " " + barItem.getWorkFortuneStar();
        // The label repeats the converted health value, so a health index of 60% is labelled 3.0,
        // not 60%.
        labels[3] = mContext.getString(R.string.health_score) + " " + percent2Float(barItem
                .getHealthIndex());
        labels[4] = mContext.getString(R.string.love_score) + " " + barItem.getLoveFortuneStar();


        hodler.graph.setScores(scores);

        hodler.graph.setLabels(labels);
    }

    @Override
    public int getItemCount() {
        // Counts the backing array directly, so the number of cards equals the number of
        // constellations passed in.
        return this.mItems.length;
    }

    static class ConstellationViewHodler extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.comments)
        TextView comments;
        @BindView(R.id.luck_color)
        TextView luckColor;
        @BindView(R.id.luck_number)
        TextView luckNumber;
        @BindView(R.id.business_luck_score)
        TextView businessLuckScore;
        @BindView(R.id.match)
        TextView match;

        @BindView(R.id.full_luck)
        TextView fullLuck;
        @BindView(R.id.love_luck)
        TextView loveLuck;
        @BindView(R.id.venture_luck)
        TextView ventureLuck;
        @BindView(R.id.health_luck)
        TextView healthLuck;
        @BindView(R.id.career_luck)
        TextView careerLuck;

        @BindView(R.id.graph)
        SpiderNetGraph graph;

        ConstellationViewHodler(View itemView) {
            super(itemView);
        }
    }
}
