/*
 * Renders an online calendar answer as a single card: the solar date, the weekday, lunar and
 * zodiac details, festival or solar-term tags, the work-day badge, the week number, the
 * constellation and the fit/unfit lists. The base template inflates `getTemplateLayout()`, builds
 * the holder through `onCreateViewHolder`, and passes the parsed CalendarData to `onBindData`.
 * Colours and backgrounds change with the day's `isRed` flag and its work status. Views whose
 * input falls outside the expected shape keep their previous content.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.CalendarData;
import com.torsazo.assistant.ui.main.voice.DataSourceUtils;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

public class CalendarTemplate
        extends OnlineBaseTemplate<CalendarData, CalendarTemplate.ViewHolder> {

    public CalendarTemplate(Context context, OnlineAnswer answer) {
        super(context, answer);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, CalendarData data) {
        // All card content is read from `data.params` and its detail object. Both must be
        // non-null, or binding fails on the first access.
        CalendarData.Params params = data.params;

        // Fill top views.
        holder.yearMonth.setText(mContext.getString(R.string.year_month,
                params.getDetail().getSolarYear(), params.getDetail().getSolarMonth()));

        // The solar day is zero-padded to two digits, so 7 shows as "07".
        holder.day.setText(String.format(Locale.getDefault(), "%02d",
                params.getDetail().getSolarDay()));
        holder.lunar.setText(mContext.getString(R.string.lunar, params.getLunar()));

        // `getDayOfWeek()` is treated as 1-based into the localized week array; 1 selects
        // `weeks[0]`. Values of 0 or beyond the array length skip the update and leave the old
        // text.
        final String[] weeks = mContext.getResources().getStringArray(R.array.week);
        int day = params.getDetail().getDayOfWeek();
        if (day >= 1 && day <= weeks.length) {
            holder.week.setText(weeks[day - 1]);
        }

        // A red day colours the year/month, day, lunar and weekday text with `holiday_red`; any
        // other day uses white.
        int textColor = mContext.getResources().getColor(
                params.getDetail().isRed() ? R.color.holiday_red : R.color.white);

        holder.yearMonth.setTextColor(textColor);
        holder.day.setTextColor(textColor);
        holder.lunar.setTextColor(textColor);
        holder.week.setTextColor(textColor);

        // Fill working module.
        String workStatus = params.getDetail().getWorkStatus();
        ViewUtils.setText(holder.wordDay, workStatus);
        // The work status is matched against the localized non-work and work strings. Any other
        // value keeps the text but leaves the existing background unchanged.
        if (mContext.getString(R.string.non_work_day).equals(workStatus)) {
            holder.wordDay.setBackgroundResource(R.drawable.text_border_red_solid);
        } else if (mContext.getString(R.string.work_day).equals(workStatus)) {
            holder.wordDay.setBackgroundResource(R.drawable.text_border_grey_solid);
        }

        // Fill festival module.
        if (params.getDetail().isRed()) {
            holder.festival.setBackgroundResource(R.drawable.text_border_red_stroke);
            holder.festival.setTextColor(mContext.getResources().getColor(R.color.text_red));
        } else {
            holder.festival.setBackgroundResource(R.drawable.text_border_yellow_stroke);
            holder.festival.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
        }
        StringBuilder sb;
        // The festival list must be non-null. Its entries are joined with "·", so ["A", "B", "C"]
        // shows as "A·B·C". Festivals take precedence over a solar term.
        if (params.getDetail().getFestivals().size() > 0) {
            sb = new StringBuilder(params.getDetail().getFestivals().get(0));
            for (int i = 1; i < params.getDetail().getFestivals().size(); i++) {
                sb.append("·");
                sb.append(params.getDetail().getFestivals().get(i));
            }
            holder.festival.setVisibility(View.VISIBLE);
            holder.festival.setText(sb.toString());
        } else  if (TextUtils.isEmpty(params.getDetail().getSolarTerms())) {
            holder.festival.setVisibility(View.GONE);
        } else {
            holder.festival.setVisibility(View.VISIBLE);
            holder.festival.setText(params.getDetail().getSolarTerms());
        }

        // The era string is split on single spaces into year, month and day parts. The lunar views
        // are filled only when exactly three parts result; any other count leaves them untouched.
        String[] chineseEra = params.getDetail().getChineseEra().split(" ");
        if (chineseEra.length == 3) {
            holder.lunarYear.setText(chineseEra[0]);
            holder.lunarChinesYear.setText(params.getDetail().getChineseZodiac());
            holder.lunarMonth.setText(chineseEra[1]);
            holder.lunarDay.setText(chineseEra[2]);
        }

        // Week of year
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a solar month of 3 is passed as 2 (March). Only the
        // date fields are replaced; the time of day stays at now.
        calendar.set(params.getDetail().getSolarYear(),
                params.getDetail().getSolarMonth() - 1, params.getDetail().getSolarDay());
        // Monday-first weeks with at least four days in week one give ISO-style numbering. For
        // example, 1 January 2021, a Friday, falls in week 53 of the previous year.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        // Reading the field after the settings above makes Calendar recompute the week with those
        // rules, so the set-then-configure order is fine.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        holder.weekOfYear.setText(mContext.getString(R.string.week_of_year, week));
        holder.constellation.setText(params.getDetail().getConstellation());

        holder.fit.setText(params.getFit());
        holder.unfit.setText(params.getUnfit());

        DataSourceUtils.bindData(holder.sourceText, holder.sourceLogo, null);
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_calendar;
    }

    /**
     * Inner holder whose annotated fields are assigned by the matching ViewBinding class using the
     * same ids.
     */
    class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        @BindView(R.id.year_month) TextView yearMonth;
        @BindView(R.id.week) TextView week;
        @BindView(R.id.day) TextView day;

        @BindView(R.id.festival) TextView festival;
        @BindView(R.id.festival_content) LinearLayout festivalContent;

        @BindView(R.id.lunar) TextView lunar;
        @BindView(R.id.lunar_year) TextView lunarYear;
        @BindView(R.id.lunar_chinese_year) TextView lunarChinesYear;
        @BindView(R.id.lunar_month) TextView lunarMonth;
        @BindView(R.id.lunar_day) TextView lunarDay;

        @BindView(R.id.week_of_year) TextView weekOfYear;
        @BindView(R.id.constellation) TextView constellation;

        @BindView(R.id.fit) TextView fit;
        @BindView(R.id.unfit) TextView unfit;

        @BindView(R.id.work_day) TextView wordDay;

        @BindView(R.id.source_logo) ImageView sourceLogo;
        @BindView(R.id.source_text) TextView sourceText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
