/*
 * Shared base for transport answers whose entries carry from and to cities and a departure date.
 * It turns on a list header, a start divider and a more button in the list metadata. It fills the
 * header from the first entry only: the cities as text, and the date parsed as year-month-day and
 * shown as a month-day label plus a weekday string. Subclasses supply the entry and data types.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;
import com.torsazo.assistant.engine.answer.data.TransportData;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.util.TimeToolUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

abstract class TransportDataTemplate<Entry extends TransportData.Entry, Data extends TransportData<Entry>>
        extends ClientDataTemplate<Entry, ClientDataParams<Entry>, Data, TransportDataTemplate.ViewHolder> {

    /**
     * One static formatter serves every instance. The English locale keeps parsing of the numeric
     * year-month-day pattern independent of the device locale.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    TransportDataTemplate(Context context, OnlineAnswer data) {
        super(context, data);
    }

    @Override
    protected ClientDataMeta createDataMeta() {
        // Starts from the parent's defaults and switches on only these three flags.
        ClientDataMeta meta = super.createDataMeta();
        meta.hasListHeader = true;
        meta.showStartDivider = true;
        meta.showMoreButton = true;
        return meta;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindData(
            @NonNull final ViewHolder holder,
            @NonNull Data data) {
        super.onBindData(holder, data);

        // The header reflects only the first entry, so the entries array must hold at least one
        // element.
        final Entry ticket = data.params.getEntries()[0];
        holder.fromCity.setText(ticket.getFromCity());
        holder.toCity.setText(ticket.getToCity());

        try {
            // The pattern must match the entry's departure date. For example, a string with
            // slashes makes parse throw, and then the two header date views are left as they were.
            Date date = DATE_FORMAT.parse(ticket.getFromDate());
            holder.dateView.setText(TimeToolUtils.formatMonthDay(mContext, date));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar weekday constants run from SUNDAY = 1 to SATURDAY = 7; getDayOfWeek turns
            // them into string resource ids.
            holder.weekDayView.setText(getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)));
        } catch (ParseException e) {
            Timber.tag("TransportDataTemplate").d(e, "bad date format [%s]", ticket.getFromDate());
        }
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_transport;
    }

    /**
     * Returns 0 for any value outside the seven cases. The order of the cases does not matter
     * because each returns directly.
     */
    private int getDayOfWeek(int day) {
        switch (day) {
            case Calendar.MONDAY: return R.string.monday;
            case Calendar.TUESDAY: return R.string.tuesday;
            case Calendar.WEDNESDAY: return R.string.wednesday;
            case Calendar.THURSDAY: return R.string.thursday;
            case Calendar.FRIDAY: return R.string.friday;
            case Calendar.SUNDAY: return R.string.sunday;
            case Calendar.SATURDAY: return R.string.saturday;
        }
        return 0;
    }

    static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.transport_header_date)
        TextView dateView;
        @BindView(R.id.transport_header_weekday)
        TextView weekDayView;
        @BindView(R.id.transport_from_station)
        TextView fromCity;
        @BindView(R.id.transport_to_station)
        TextView toCity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
