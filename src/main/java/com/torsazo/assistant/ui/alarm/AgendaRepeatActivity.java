/*
 * Shows a single-choice list of repeat options for an agenda entry and returns the tapped one to
 * the caller. onCreate reads the current RepeatItem from the 'params' extra, builds five rows with
 * initItems and hands them to RepeatAdapter. A tap marks that row alone as selected and redraws
 * the list. onRepeatDaySelected then returns the choice with RESULT_OK under the same 'params' key
 * and closes the screen.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgendaRepeatActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @Override
    protected String getPageName() {
        return "agenda_repeat";
    }

    /**
     * Row holder for one repeat option: icon is the check mark and text is the option label.
     */
    static class RepeatHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.text)
        TextView text;

        RepeatHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.repeat);
        RepeatItem repeatItem = null;
        // A missing extra leaves repeatItem null.
        if (getIntent() != null) {
            repeatItem = (RepeatItem) getIntent().getParcelableExtra("params");
        }
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setHasFixedSize(true);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.agenda_item_margin);
        // The decoration is given a transparent colour and the agenda_item_margin size in pixels.
        this.mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, ContextCompat.getColor(this, android.R.color.transparent), dimensionPixelSize, 0));
        this.mRecyclerView.setAdapter(new RepeatAdapter(initItems(repeatItem)));
    }

    /**
     * Posts the result 300 ms after the tap on the shared handler, so the check-mark update
     * requested by notifyDataSetChanged can draw before finish. The chosen RepeatItem goes back
     * under 'params' with RESULT_OK.
     */
    private void onRepeatDaySelected(final RepeatItem repeatItem) {
        ApplicationUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("params", repeatItem);
                AgendaRepeatActivity.this.setResult(RESULT_OK, intent);
                AgendaRepeatActivity.this.finish();
            }
        }, 300);
    }

    /**
     * Builds the fixed option list in display order: every day, week, month and year, then never.
     * A row is marked selected when RepeatItem.equals matches the incoming item. 'never' is a
     * 'day' unit with count 0.
     */
    private List<Item> initItems(RepeatItem repeatItem) {
        ArrayList<Item> arrayList = new ArrayList<>();
        Item item = new Item();
        item.repeat = new RepeatItem(getString(R.string.every_day), "day", 1);
        item.selected = item.repeat.equals(repeatItem);
        arrayList.add(item);
        Item item2 = new Item();
        item2.repeat = new RepeatItem(getString(R.string.agenda_repeat_every_week), "week", 1);
        item2.selected = item2.repeat.equals(repeatItem);
        arrayList.add(item2);
        Item item3 = new Item();
        item3.repeat = new RepeatItem(getString(R.string.agenda_repeat_every_month), "month", 1);
        item3.selected = item3.repeat.equals(repeatItem);
        arrayList.add(item3);
        Item item4 = new Item();
        item4.repeat = new RepeatItem(getString(R.string.agenda_repeat_every_year), "year", 1);
        item4.selected = item4.repeat.equals(repeatItem);
        arrayList.add(item4);
        Item item5 = new Item();
        item5.repeat = new RepeatItem(getString(R.string.never), "day", 0);
        // With no incoming item 'never' is preselected; for example, opening the screen without a
        // 'params' extra shows only the never row checked.
        item5.selected = repeatItem == null || item5.repeat.equals(repeatItem);
        arrayList.add(item5);
        return arrayList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agenda_repeat;
    }

    private static class Item {
        RepeatItem repeat;
        boolean selected;
    }

    /**
     * Adapter over the list from initItems; selection state lives in each Item, so every rebind
     * reflects it.
     */
    private class RepeatAdapter extends RecyclerView.Adapter<RepeatHolder> {
        List<Item> mData;

        RepeatAdapter(List<Item> list) {
            this.mData = list;
        }

        @Override
        public RepeatHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new RepeatHolder(LayoutInflater.from(AgendaRepeatActivity.this.getApplicationContext()).inflate(R.layout.item_single_check, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RepeatHolder repeatHolder, int position) {
            final Item item = this.mData.get(position);
            repeatHolder.text.setText(item.repeat.text);
            // Only the check icon of the chosen item is shown.
            repeatHolder.icon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            repeatHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All rows are cleared first so exactly one item stays selected, then the
                    // whole list is rebound to move the check mark.
                    RepeatAdapter.this.unselectAll();
                    item.selected = true;
                    RepeatAdapter.this.notifyDataSetChanged();
                    AgendaRepeatActivity.this.onRepeatDaySelected(item.repeat);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.mData.size();
        }

        private void unselectAll() {
            Iterator<Item> it = this.mData.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
        }
    }
}
