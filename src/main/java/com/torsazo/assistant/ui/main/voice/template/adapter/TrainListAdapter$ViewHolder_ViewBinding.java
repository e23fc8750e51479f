/*
 * Connects the twenty-four row views of a train item layout to the matching fields of a
 * TrainListAdapter.ViewHolder, and later disconnects them. The constructor looks up each view by
 * its resource id in the inflated row and writes it straight into the holder's package-private
 * fields. unbind reverses this by nulling each field. The two must run in that order and unbind
 * only once, because the stored holder reference is what marks the binding as live.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class TrainListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is non-null from construction until the first unbind call, and that
     * is how unbind detects a repeated call.
     */
    private TrainListAdapter.ViewHolder target;

    /**
     * Runs once per holder, after the row view has been inflated. source is the root of that row
     * and is searched for each id.
     */
    public TrainListAdapter$ViewHolder_ViewBinding(TrainListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is missing from the layout or the view is not a TextView. A layout change that drops
        // or retypes one of these views therefore fails here, when the holder is bound, rather
        // than later as a null pointer.
        target.fromTime = Utils.findRequiredViewAsType(source, R.id.transport_from_time, "field 'fromTime'", TextView.class);
        target.fromStation = Utils.findRequiredViewAsType(source, R.id.transport_from_station, "field 'fromStation'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.transport_duration, "field 'duration'", TextView.class);
        target.transferInfo = Utils.findRequiredViewAsType(source, R.id.transport_transfer_info, "field 'transferInfo'", TextView.class);
        target.toTime = Utils.findRequiredViewAsType(source, R.id.transport_to_time, "field 'toTime'", TextView.class);
        target.toStation = Utils.findRequiredViewAsType(source, R.id.transport_to_station, "field 'toStation'", TextView.class);
        target.priceInfo = Utils.findRequiredViewAsType(source, R.id.transport_price_info, "field 'priceInfo'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.transport_name, "field 'name'", TextView.class);
        target.hineDesc = Utils.findRequiredViewAsType(source, R.id.transport_hint_money_desc, "field 'hineDesc'", TextView.class);
        target.hintSymbol = Utils.findRequiredViewAsType(source, R.id.transport_hint_money_symbol, "field 'hintSymbol'", TextView.class);
        // These two are looked up as plain View with no type check, since the adapter only toggles
        // their visibility.
        target.seatsContainer = Utils.findRequiredView(source, R.id.transport_seats_container, "field 'seatsContainer'");
        target.dashLine = Utils.findRequiredView(source, R.id.transport_dash_line, "field 'dashLine'");
        target.seatType1 = Utils.findRequiredViewAsType(source, R.id.transport_seat_type1, "field 'seatType1'", TextView.class);
        target.ticketLeft1 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_info1, "field 'ticketLeft1'", TextView.class);
        target.ticketUnit1 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_unit1, "field 'ticketUnit1'", TextView.class);
        target.seatType2 = Utils.findRequiredViewAsType(source, R.id.transport_seat_type2, "field 'seatType2'", TextView.class);
        target.ticketLeft2 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_info2, "field 'ticketLeft2'", TextView.class);
        target.ticketUnit2 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_unit2, "field 'ticketUnit2'", TextView.class);
        target.seatType3 = Utils.findRequiredViewAsType(source, R.id.transport_seat_type3, "field 'seatType3'", TextView.class);
        target.ticketLeft3 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_info3, "field 'ticketLeft3'", TextView.class);
        target.ticketUnit3 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_unit3, "field 'ticketUnit3'", TextView.class);
        target.seatType4 = Utils.findRequiredViewAsType(source, R.id.transport_seat_type4, "field 'seatType4'", TextView.class);
        target.ticketLeft4 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_info4, "field 'ticketLeft4'", TextView.class);
        target.ticketUnit4 = Utils.findRequiredViewAsType(source, R.id.transport_ticket_unit4, "field 'ticketUnit4'", TextView.class);
    }

    @Override
    public void unbind() {
        TrainListAdapter.ViewHolder target = this.target;
        // A second unbind call fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means any later unbind call hits the check above.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views, so a holder kept
        // after unbinding no longer keeps that view tree reachable. Any read of these fields
        // afterwards gets null.
        target.fromTime = null;
        target.fromStation = null;
        target.duration = null;
        target.transferInfo = null;
        target.toTime = null;
        target.toStation = null;
        target.priceInfo = null;
        target.name = null;
        target.hineDesc = null;
        target.hintSymbol = null;
        target.seatsContainer = null;
        target.dashLine = null;
        target.seatType1 = null;
        target.ticketLeft1 = null;
        target.ticketUnit1 = null;
        target.seatType2 = null;
        target.ticketLeft2 = null;
        target.ticketUnit2 = null;
        target.seatType3 = null;
        target.ticketLeft3 = null;
        target.ticketUnit3 = null;
        target.seatType4 = null;
        target.ticketLeft4 = null;
        target.ticketUnit4 = null;
    }
}
