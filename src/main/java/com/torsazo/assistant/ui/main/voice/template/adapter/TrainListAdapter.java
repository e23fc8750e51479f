/*
 * Shows one card per train connection in a list: departure and arrival times and stations, trip
 * duration, the entry name, the first seat's price, and up to four seat classes with their tickets
 * left. The list owner supplies an array of TrainData.Entry. onCreateViewHolder inflates a row
 * whose views are tied to ViewHolder fields by the matching binding class, and onBindViewHolder
 * copies one entry into those views. Because rows are recycled, each check sets its views in both
 * branches, so a row does not keep another entry's icons, text or visibility. Tapping a row opens
 * the entry's web page in BrowserActivity when it has one.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.TrainData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

/**
 * mItems, mContext and mLayoutInflater come from ListClientDataAdapter. This class reads them but
 * never assigns them.
 */
public class TrainListAdapter extends ListClientDataAdapter<TrainData.Entry, TrainListAdapter.ViewHolder> {
    /**
     * Passes the context and entry array to the base class. On every bind the array is indexed
     * directly by position.
     */
    public TrainListAdapter(Context context, TrainData.Entry[] items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_template_transport_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the click listener below can capture it. Each bind creates a new
        // listener, so a recycled row opens the URL of its current entry, not an earlier one.
        final TrainData.Entry entry = mItems[position];

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows whose URL is null or empty stay tappable but do nothing.
                if (!TextUtils.isEmpty(entry.getWebPageUrl())) {
                    BrowserActivity.start(view.getContext(), entry.getWebPageUrl());
                }
            }
        });

        holder.fromTime.setText(entry.getFromTime());
        holder.fromStation.setText(entry.getFromStation());
        // The departure icon shows whether the train starts at this station or only passes
        // through; the arrival icon below does the same for the final stop. Both branches set an
        // icon, so a recycled row never keeps the previous entry's icon.
        if (entry.isStart()) {
            holder.fromStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.fromStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }

        if (entry.isEnd()) {
            holder.toStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.toStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }

        // Each "h" in the raw duration becomes the hours unit string, then each "m" becomes the
        // minutes unit string. With unit strings that contain no letter m, "2h15m" reads 2, the
        // hours unit, 15, the minutes unit. getDuration must return a non-null string here, or the
        // replace call throws.
        holder.duration.setText(entry.getDuration()
                .replace("h", mContext.getString(R.string.unit_hours))
                .replace("m", mContext.getString(R.string.unit_minutes)));
        holder.toTime.setText(entry.getToTime());
        holder.toStation.setText(entry.getToStation());

        TrainData.Seat[] seats = entry.getSeats();
        // A null or zero-length seat array takes the else branch below.
        if (seats != null && seats.length > 0) {
            holder.seatsContainer.setVisibility(View.VISIBLE);
            holder.dashLine.setVisibility(View.VISIBLE);
            holder.hintSymbol.setVisibility(View.VISIBLE);
            // The card's price comes only from the first seat. The money symbol is stripped from
            // its text because hintSymbol shows that symbol as a separate view. For example, a
            // price text of the symbol followed by 350 is shown as just 350 beside that view.
            holder.priceInfo.setText(seats[0].getPriceInfo()
                    .replace(mContext.getString(R.string.money_symbol), ""));
            holder.hineDesc.setText(R.string.money_desc);

            // Zero tickets left greys the seat type, count and unit of the slot. Otherwise the
            // type and unit are white and the count uses ticket_left_color. Slot 1 is always
            // filled in this branch, since the array has at least one entry; slots 2 to 4 repeat
            // the rule for indices 1 to 3.
            if (seats[0].getTicketsLeftNumber() == 0) {
                holder.seatType1.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                holder.ticketLeft1.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                holder.ticketUnit1.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
            } else {
                holder.seatType1.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                holder.ticketLeft1.setTextColor(mContext.getResources().getColor(R.color.ticket_left_color));
                holder.ticketUnit1.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
            }
            holder.seatType1.setText(seats[0].getType());
            holder.ticketLeft1.setText(String.valueOf(seats[0].getTicketsLeftNumber()));
            holder.ticketUnit1.setVisibility(View.VISIBLE);
            // Up to four seat slots are filled, one per array entry. Entries past the fourth are
            // ignored. A slot whose entry is absent is cleared here, so a recycled row does not
            // keep the text of its previous binding in that slot.
            if (seats.length > 1) {
                if (seats[1].getTicketsLeftNumber() == 0) {
                    holder.seatType2.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketLeft2.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketUnit2.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                } else {
                    holder.seatType2.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                    holder.ticketLeft2.setTextColor(mContext.getResources().getColor(R.color.ticket_left_color));
                    holder.ticketUnit2.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                }
                holder.seatType2.setText(seats[1].getType());
                holder.ticketLeft2.setText(String.valueOf(seats[1].getTicketsLeftNumber()));
                holder.ticketUnit2.setVisibility(View.VISIBLE);
            } else {
                // The unit is made INVISIBLE rather than GONE, so the empty slot keeps its space
                // in the layout.
                holder.seatType2.setText("");
                holder.ticketLeft2.setText("");
                holder.ticketUnit2.setVisibility(View.INVISIBLE);
            }
            if (seats.length > 2) {
                if (seats[2].getTicketsLeftNumber() == 0) {
                    holder.seatType3.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketLeft3.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketUnit3.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                } else {
                    holder.seatType3.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                    holder.ticketLeft3.setTextColor(mContext.getResources().getColor(R.color.ticket_left_color));
                    holder.ticketUnit3.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                }
                holder.seatType3.setText(seats[2].getType());
                holder.ticketLeft3.setText(String.valueOf(seats[2].getTicketsLeftNumber()));
                holder.ticketUnit3.setVisibility(View.VISIBLE);
            } else {
                holder.seatType3.setText("");
                holder.ticketLeft3.setText("");
                holder.ticketUnit3.setVisibility(View.INVISIBLE);
            }
            if (seats.length > 3) {
                if (seats[3].getTicketsLeftNumber() == 0) {
                    holder.seatType4.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketLeft4.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.ticketUnit4.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                } else {
                    holder.seatType4.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                    holder.ticketLeft4.setTextColor(mContext.getResources().getColor(R.color.ticket_left_color));
                    holder.ticketUnit4.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
                }
                holder.seatType4.setText(seats[3].getType());
                holder.ticketLeft4.setText(String.valueOf(seats[3].getTicketsLeftNumber()));
                holder.ticketUnit4.setVisibility(View.VISIBLE);
            } else {
                holder.seatType4.setText("");
                holder.ticketLeft4.setText("");
                holder.ticketUnit4.setVisibility(View.INVISIBLE);
            }
        } else {
            // With null or empty seats, the whole seat block, the divider and the money symbol are
            // hidden, and the price and hint text are cleared.
            holder.seatsContainer.setVisibility(View.GONE);
            holder.dashLine.setVisibility(View.GONE);
            holder.hintSymbol.setVisibility(View.GONE);
            holder.priceInfo.setText("");
            holder.hineDesc.setText("");
        }

        // The entry name goes into transferInfo. The separate name view is hidden on every bind,
        // so it never shows in this layout.
        holder.transferInfo.setText(entry.getName());
        holder.name.setVisibility(View.GONE);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.transport_from_time)
        TextView fromTime;
        @BindView(R.id.transport_from_station)
        TextView fromStation;
        @BindView(R.id.transport_duration)
        TextView duration;
        @BindView(R.id.transport_transfer_info)
        TextView transferInfo;
        @BindView(R.id.transport_to_time)
        TextView toTime;
        @BindView(R.id.transport_to_station)
        TextView toStation;

        @BindView(R.id.transport_price_info)
        TextView priceInfo;
        @BindView(R.id.transport_name)
        TextView name;
        @BindView(R.id.transport_hint_money_desc)
        TextView hineDesc;
        @BindView(R.id.transport_hint_money_symbol)
        TextView hintSymbol;
        @BindView(R.id.transport_seats_container)
        View seatsContainer;
        @BindView(R.id.transport_dash_line)
        View dashLine;
        @BindView(R.id.transport_seat_type1)
        TextView seatType1;
        @BindView(R.id.transport_ticket_info1)
        TextView ticketLeft1;
        @BindView(R.id.transport_ticket_unit1)
        TextView ticketUnit1;
        @BindView(R.id.transport_seat_type2)
        TextView seatType2;
        @BindView(R.id.transport_ticket_info2)
        TextView ticketLeft2;
        @BindView(R.id.transport_ticket_unit2)
        TextView ticketUnit2;
        @BindView(R.id.transport_seat_type3)
        TextView seatType3;
        @BindView(R.id.transport_ticket_info3)
        TextView ticketLeft3;
        @BindView(R.id.transport_ticket_unit3)
        TextView ticketUnit3;

        @BindView(R.id.transport_seat_type4)
        TextView seatType4;
        @BindView(R.id.transport_ticket_info4)
        TextView ticketLeft4;
        @BindView(R.id.transport_ticket_unit4)
        TextView ticketUnit4;

        /**
         * The constructor itself assigns none of the fields above; it only hands the row view to
         * BaseViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
