/*
 * Lets the user pick which days of the week an alarm repeats on, and hands the choice back to the
 * caller. initItems turns the comma-separated day codes from the "params" extra into seven Item
 * rows, Sunday first, and marks a row selected when its code is present. RepeatAdapter shows the
 * rows and flips a row's selection on tap, while the shortcut buttons change every row at once. On
 * save or back, getSelectedRepeatDays rebuilds the code string from the rows, and a RESULT_OK
 * intent is set only when that string differs from the one received.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.CustomDialog;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmRepeatActivity extends BaseActivity {
  @BindView(R.id.list) RecyclerView mRecyclerView;

  private RepeatAdapter mAdapter;
  /**
   * Day string received at start and never changed afterwards, so save and back can compare
   * against it. It is null when the intent carries no "params" extra.
   */
  private String mRepeatDays;

  @Override protected int getLayoutId() {
    return R.layout.activity_alarm_repeat;
  }

  @Override protected String getPageName() {
    return "alarm_repeat";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.repeat);
    if (getIntent() != null) {
      mRepeatDays = getIntent().getStringExtra("params");
    }
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setHasFixedSize(true);

    final int itemMarginTop = getResources().getDimensionPixelSize(R.dimen.agenda_item_margin);
    int itemMarginBottom = 0;
    int color = ContextCompat.getColor(this, android.R.color.transparent);
    mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, color, itemMarginTop, itemMarginBottom));

    mAdapter = new RepeatAdapter(initItems(mRepeatDays));
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * Joins the codes of selected rows in row order (Sunday to Saturday) with commas, then drops the
   * trailing comma. For example, Monday and Friday selected gives "2,6". No selection gives "",
   * which is never equal to a null mRepeatDays, so that case counts as a change.
   */
  private String getSelectedRepeatDays() {
    StringBuilder builder = new StringBuilder();
    for (Item item : mAdapter.getData()) {
      if (item.selected) {
        builder.append(item.repeatDays).append(",");
      }
    }
    return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
  }

  /**
   * Only records the result intent; the activity must still finish for the caller to receive it.
   * If this is never called, the activity ends with the default canceled result.
   */
  private void onRepeatDaysChanged(String repeatDays) {
    Intent intent = new Intent();
    intent.putExtra("params", repeatDays);
    setResult(Activity.RESULT_OK, intent);
  }

  /**
   * One list row: its label, its single-day code from RepeatUtil, and its checked state. Taps and
   * the shortcut buttons change rows in place.
   */
  private static class Item {
    String text;
    String repeatDays;
    boolean selected;
  }

  /**
   * Always builds the same seven rows. The input is split on commas and each piece is trimmed, so
   * "2, 3" selects Monday and Tuesday. Unknown codes are ignored, and a null string leaves every
   * row unselected.
   */
  private List<Item> initItems(String repeatDays) {
    List<String> days = new ArrayList<>();
    if (repeatDays != null) {
      String[] eachDays = repeatDays.split(",");
      for (String day : eachDays) {
        days.add(day.trim());
      }
    }

    List<Item> items = new ArrayList<>();

    Item item = new Item();
    item.text = getString(R.string.every_sunday);
    item.repeatDays = RepeatUtil.REPEAT_SUNDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_monday);
    item.repeatDays = RepeatUtil.REPEAT_MONDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_tuesday);
    item.repeatDays = RepeatUtil.REPEAT_TUESDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_wednesday);
    item.repeatDays = RepeatUtil.REPEAT_WEDNESDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_thursday);
    item.repeatDays = RepeatUtil.REPEAT_THURSDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_friday);
    item.repeatDays = RepeatUtil.REPEAT_FRIDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    item = new Item();
    item.text = getString(R.string.every_saturday);
    item.repeatDays = RepeatUtil.REPEAT_SATURDAY;
    item.selected = days.contains(item.repeatDays);
    items.add(item);

    return items;
  }

  static class RepeatHolder extends BaseViewHolder {
    @BindView(R.id.text) TextView text;
    @BindView(R.id.icon) ImageView icon;

    RepeatHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * getData returns the adapter's own list, so the activity's edits to rows become visible after a
   * notify call.
   */
  private class RepeatAdapter extends RecyclerView.Adapter<RepeatHolder> {
    List<Item> mData;

    RepeatAdapter(List<Item> data) {
      mData = data;
    }

    List<Item> getData() {
      return mData;
    }

    @Override public RepeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RepeatHolder(LayoutInflater.from(getApplicationContext())
          .inflate(R.layout.item_single_check, parent, false));
    }

    @Override public void onBindViewHolder(final RepeatHolder holder, int position) {
      final Item item = mData.get(position);
      holder.text.setText(item.text);
      // The check icon is the only selection indicator: visible for selected rows, GONE otherwise.
      holder.icon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
      // A fresh listener is set on each bind. It flips the captured Item, then refreshes the row
      // at the holder's current adapter position rather than the bind-time position.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          item.selected = !item.selected;
          notifyItemChanged(holder.getAdapterPosition());
        }
      });
    }

    @Override public int getItemCount() {
      return mData.size();
    }
  }

  /**
   * Weekday selects every row except Saturday and Sunday, every day selects all seven rows, and no
   * repeat clears them all. Nothing is returned to the caller until save or the back confirmation.
   */
  @OnClick void onClick(View view) {
    switch (view.getId()) {
      case R.id.repeat_weekday:
        for (Item item : mAdapter.getData()) {
          item.selected = !RepeatUtil.REPEAT_SATURDAY.equals(item.repeatDays)
              && !RepeatUtil.REPEAT_SUNDAY.equals(item.repeatDays);
        }
        mAdapter.notifyDataSetChanged();
        break;
      case R.id.repeat_everyday:
        for (Item item : mAdapter.getData()) {
          item.selected = true;
        }
        mAdapter.notifyDataSetChanged();
        break;
      case R.id.no_repeat:
        for (Item item : mAdapter.getData()) {
          item.selected = false;
        }
        mAdapter.notifyDataSetChanged();
        break;
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.single_text, menu);
    MenuItem actionItem = menu.findItem(com.torsazo.assistant.R.id.action);
    actionItem.setTitle(R.string.save);
    ViewUtils.changeMenuTextColor(actionItem, ContextCompat.getColor(this, R.color.white));
    return true;
  }

  /**
   * Save always finishes, and sets a result only when the string changed. Home prompts only when
   * the selection differs; otherwise the event passes to the superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == com.torsazo.assistant.R.id.action) {
      final String repeatDays = getSelectedRepeatDays();
      if (!repeatDays.equals(mRepeatDays)) {
        onRepeatDaysChanged(repeatDays);
      }
      finish();
      return true;
    }
    if (id == android.R.id.home) {
      final String repeatDays = getSelectedRepeatDays();
      if (!repeatDays.equals(mRepeatDays)) {
        showConfirmDialog(repeatDays);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * repeatDays is the string computed when the dialog opened. Don't save finishes without setting
   * a result.
   */
  private void showConfirmDialog(final String repeatDays) {
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setMessage(R.string.save_or_not);
    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onRepeatDaysChanged(repeatDays);
        finish();
      }
    });
    builder.setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });

    builder.create().show();
  }
}
