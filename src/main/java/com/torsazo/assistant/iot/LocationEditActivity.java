/*
 * Shows a list of room names read from a string array and lets the user check one, returning its
 * index to the caller when the screen finishes. Checked and selection state is pushed onto rows by
 * reading the EditItem kept in each laid-out row's tag, so setCheckedPosition and switchIndicator
 * reach only rows that currently have a view. Rows bound later take their state from
 * mCheckedPosition and mShowSelect in onBindViewHolder. Modify opens ModifyLocationActivity.
 * Delete removes the selected rows and then calls switchIndicator(true). A row tap checks the row
 * or marks it selected, depending on mEditMode.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationEditActivity extends TicHomeBaseActivity {

  /**
   * Index of the checked room. It is seeded from the intent, set by a tap outside edit mode, and
   * returned to the caller in finish().
   */
  private int mCheckedPosition;
  private int mSelectedPosition;
  private boolean mEditMode;

  @BindView(R.id.list)
  RecyclerView mRecyclerView;
  @BindView(R.id.modify_container)
  View mModifyContainer;
  @BindView(R.id.delete_container)
  View mDeleteContainer;
  @BindView(R.id.modify)
  TextView mModify;
  @BindView(R.id.delete)
  TextView mDelete;

  private LocationAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstances) {
    super.onCreate(savedInstances);

    initViews();

  }

  private void initViews() {
    setTitle("所属房间");

    // A caller that passes no extra gets the first room, index 0, checked.
    mCheckedPosition = getIntent().getIntExtra("extra_param_location", 0);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false);
    mAdapter = new LocationAdapter();
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);

    // The order of this array defines the positions that mCheckedPosition and the result refer to.
    String[] locations = getResources().getStringArray(R.array.device_location);
    LocationData data;
    for (String location : locations) {
      data = new LocationData();
      data.name = location;
      data.type = 256;

      mAdapter.add(data);
    }

    // Both action bars start hidden; switchIndicator(true) is what shows them.
    mModifyContainer.setVisibility(View.GONE);
    mDeleteContainer.setVisibility(View.GONE);

    mModifyContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ModifyLocationActivity.class);
        intent.putExtra("extra_param_location_name", "房间2222");
        startActivity(intent);
      }
    });

    mDeleteContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int count = mRecyclerView.getLayoutManager().getItemCount();
        EditItem tag;
        // Walk backwards so removals don't shift the indices still to be checked
        for (int i = count - 1; i >= 0; i--) {
          // Each row's EditItem is read from the tag of its laid-out view; positions without an
          // attached view are skipped.
          View row = mRecyclerView.getLayoutManager().findViewByPosition(i);
          if (row == null) {
            continue;
          }
          tag = (EditItem) row.getTag();
          if (tag.isSelected()) {
            mAdapter.remove(i);
          }
        }

        // Once rows are removed, this unchecks the visible rows, shows their select indicators and
        // shows both action bars.
        switchIndicator(true);
      }
    });
  }

  /**
   * With true, every visible row is unchecked, shows its select indicator, and both bars become
   * visible. With false, the indicators and bars are hidden and the stored mCheckedPosition is
   * re-applied, so leaving selection mode restores the check mark.
   */
  public void switchIndicator(boolean clearSeleted) {
    int count = mAdapter.getItemCount();
    EditItem tag;
    for (int i = 0; i < count; i++) {
      // Like the delete loop, this reads tags from views by position and skips rows that have no
      // view on screen.
      View row = mRecyclerView.getLayoutManager().findViewByPosition(i);
      if (row == null) {
        continue;
      }
      tag = (EditItem) row.getTag();
      tag.setChecked(!clearSeleted);
      tag.showSelect(clearSeleted);
    }

    mModifyContainer.setVisibility(clearSeleted ? View.VISIBLE : View.GONE);
    mDeleteContainer.setVisibility(clearSeleted ? View.VISIBLE : View.GONE);

    if (!clearSeleted) {
      setCheckedPosition(mCheckedPosition);
    }
  }

  /**
   * Updates only the rows that are on screen, and leaves mCheckedPosition unchanged. For example,
   * with rows 0 to 4 laid out and position 2, row 2 is checked and rows 0, 1, 3 and 4 are
   * unchecked.
   */
  public void setCheckedPosition(int position) {
    int count = mAdapter.getItemCount();
    EditItem tag;
    for (int i = 0; i < count; i++) {
      View row = mRecyclerView.getLayoutManager().findViewByPosition(i);
      if (row == null) {
        continue;
      }
      tag = (EditItem) row.getTag();
      if (i == position) {
        tag.setChecked(true);
      } else {
        tag.setChecked(false);
      }
    }
  }

  @Override
  public void finish() {
    // Every exit, including Back, reports RESULT_OK with the current mCheckedPosition.
    Intent intent = new Intent();
    intent.putExtra("extra_param_location", mCheckedPosition);
    setResult(RESULT_OK, intent);
    super.finish();
  }

  class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private List<LocationData> mDatas = new ArrayList<>();

    private boolean mShowSelect = false;

    /**
     * A full notifyDataSetChanged rebinds every row, so each one takes its checked state from
     * mCheckedPosition again.
     */
    public void remove(int position) {
      mDatas.remove(position);
      notifyDataSetChanged();
    }

    public void add(LocationData data) {
      mDatas.add(data);
      notifyDataSetChanged();
    }

    /**
     * The row view's tag must hold its EditItem, because onBindViewHolder and the activity's loops
     * cast getTag() to EditItem.
     */
    @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      final EditItem item = new EditItem(parent.getContext());
      final ViewHolder holder = new ViewHolder(item.getView());

      return holder;
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {

      final View view = holder.itemView;
      // Each row spans the full width and takes its height from the news_image_height dimension.
      view.setLayoutParams(
          new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
              view.getResources().getDimensionPixelSize(R.dimen.news_image_height)));
      final EditItem item = (EditItem) view.getTag();
      item.setLocationName(mDatas.get(position).name);
      item.showSelect(mShowSelect);
      // Checked state is worked out again on every bind, so a recycled view does not keep another
      // row's check mark.
      if (position == mCheckedPosition) {
        item.setChecked(true);
      } else {
        item.setChecked(false);
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!mEditMode) {
            // getAdapterPosition gives the row's position at the moment of the click, which can
            // differ from the position it was bound at after removals.
            mCheckedPosition = holder.getAdapterPosition();
            setCheckedPosition(holder.getAdapterPosition());
          } else {
            item.setSelected(true);
            mSelectedPosition = holder.getAdapterPosition();
          }
        }
      });
    }

    @Override public int getItemCount() {
      return mDatas.size();
    }

    class ViewHolder extends BaseViewHolder {
      public ViewHolder(View itemView) {
        super(itemView);
      }
    }
  }

  /**
   * One list entry: the displayed room name and a type that initViews always sets to 256.
   */
  private static class LocationData {
    String name;
    int type;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_location_edit;
  }

  @Override protected String getPageName() {
    return "iot_edit_location";
  }
}
