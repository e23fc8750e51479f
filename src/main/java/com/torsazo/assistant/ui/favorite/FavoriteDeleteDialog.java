/*
 * Shows a full-screen dialog that lists favorites in selectable mode so the user can delete some
 * of them on the server. The adapter reports each select and unselect by position, and the dialog
 * mirrors these into mSelectedData. Every change then refreshes the title, the select-all label
 * and the delete button's visibility. Delete asks for confirmation and calls the data manager on
 * the io scheduler. On success it broadcasts the deleted beans locally, removes them from the
 * shared mData list and closes.
 */
package com.torsazo.assistant.ui.favorite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class FavoriteDeleteDialog extends Dialog implements View.OnClickListener {

  private boolean mIsCategoryAll;
  /**
   * The caller's list is held by reference and not copied here. A successful delete removes items
   * from this same list object, so the caller sees the change too.
   */
  private List<FavoriteBean> mData;
  /**
   * Beans currently checked, in the order they were selected. Select-all replaces its contents
   * with the whole of mData.
   */
  private List<FavoriteBean> mSelectedData = new ArrayList<>();
  private TextView mTitleTv;
  private TextView mSelectTv;
  private TextView mDeleteTv;
  private FavoriteAdapter mAdapter;

  FavoriteDeleteDialog(Context context, boolean isCategoryAll, List<FavoriteBean> data) {
    super(context, R.style.DialogBottomUp);
    mIsCategoryAll = isCategoryAll;
    mData = data;
    init();
  }

  private void init() {
    View contentView =
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_favorite_delete, null);
    setContentView(contentView);
    mTitleTv = (TextView) contentView.findViewById(butterknife.R.id.title);
    mSelectTv = (TextView) contentView.findViewById(com.torsazo.assistant.R.id.select_all);
    mDeleteTv = (TextView) contentView.findViewById(com.torsazo.assistant.R.id.delete);
    // Runs before any listener is set, so with nothing selected the title shows the category text.
    updateTitle();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contentView.getContext());
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(com.torsazo.assistant.R.id.list);
    recyclerView.setLayoutManager(linearLayoutManager);
    int listDecoration =
        contentView.getContext().getResources().getDimensionPixelSize(R.dimen.common_list_divider);
    int background = ContextCompat.getColor(contentView.getContext(), android.R.color.transparent);
    RecyclerViewItemDecoration decoration =
        new RecyclerViewItemDecoration(0, background, listDecoration, 0);
    recyclerView.addItemDecoration(decoration);
    // The adapter gets this same mData list, so the positions its listener reports index straight
    // into mData.
    mAdapter = new FavoriteAdapter(getContext(), mIsCategoryAll, mData, true);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemSelectedListener(new FavoriteAdapter.OnItemTouchListener() {
      @Override
      public void onItemClicked(int position) {
      }

      @Override
      public void onItemLongClicked(int position) {
      }

      @Override
      public void onItemSelected(int position) {
        // Position indexes mData, which lines up with the adapter's rows because both use the same
        // list.
        mSelectedData.add(mData.get(position));
        onSelectedChange();
      }

      @Override
      public void onItemUnselected(int position) {
        // List.remove drops the first element equal to the bean; if nothing matches, the list is
        // unchanged.
        mSelectedData.remove(mData.get(position));
        onSelectedChange();
      }
    });
    contentView.findViewById(com.torsazo.assistant.R.id.close).setOnClickListener(this);
    contentView.findViewById(com.torsazo.assistant.R.id.select_all).setOnClickListener(this);
    mDeleteTv.setOnClickListener(this);
    // Stretches the dialog window to fill the screen in both directions; if there is no window,
    // the default size stays.
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(layoutParams);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == com.torsazo.assistant.R.id.close) {
      dismiss();
    } else if (id == com.torsazo.assistant.R.id.select_all) {
      // Toggle: when every item is already selected this clears the selection. Otherwise it
      // selects all and rebuilds mSelectedData from mData so it matches the adapter.
      if (isSelectAll()) {
        mAdapter.unselectAll();
        mSelectedData.clear();
      } else {
        mAdapter.selectAll();
        mSelectedData.clear();
        mSelectedData.addAll(mData);
      }
      onSelectedChange();
    } else if (id == com.torsazo.assistant.R.id.delete) {
      confirmDelete();
    }
  }

  private void confirmDelete() {
    final TorsazoAlertDialog dialog = new TorsazoAlertDialog(getContext());
    dialog.setMessage(getContext().getString(R.string.confirm_delete_favorite));
    dialog.setButtonText(getContext().getString(R.string.cancel),
        getContext().getString(R.string.confirm));
    dialog.setCallback(new TorsazoAlertDialog.Callback() {
      @Override
      public void onCancel() {
        dialog.dismiss();
      }

      @Override
      public void onSubmit() {
        // The selection is copied into an array at the moment the user confirms.
        Injection.providerDataManager()
            .deleteFavorite(UserPreferenceHelper.getSessionId(),
                mSelectedData.toArray(new FavoriteBean[mSelectedData.size()]))
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe(new Action1<CommonResponse>() {
              @Override
              public void call(CommonResponse response) {
                if (response != null && response.isSuccess()) {
                  // A copy is broadcast because mSelectedData is cleared a few lines below.
                  nofityFavoriteDelete(new ArrayList<>(mSelectedData));
                  // Removing from mData before notifying lets the adapter, which shares the list,
                  // redraw without the deleted rows.
                  mData.removeAll(mSelectedData);
                  // Refreshes the list only while the dialog is still on screen.
                  if (isShowing()) {
                    mAdapter.notifyDataSetChanged();
                  }
                  mSelectedData.clear();
                  Toast.makeText(getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(getContext(), R.string.delete_favorite_error, Toast.LENGTH_SHORT)
                      .show();
                }
                // Both a server-reported failure and a success close the dialog.
                dismiss();
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                LogUtil.e("FavoriteDeleteDialog", "Error delete favorite items.");
                Toast.makeText(getContext(), R.string.delete_favorite_error, Toast.LENGTH_SHORT)
                    .show();
                dismiss();
              }
            });
        // The confirm dialog closes right after the request starts; the result arrives later on
        // the ui scheduler.
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void nofityFavoriteDelete(List<FavoriteBean> deletedFavoriteIds) {
    // Sends no broadcast when nothing was deleted.
    if (deletedFavoriteIds.isEmpty()) {
      return;
    }
    // Goes through LocalBroadcastManager, so only receivers in this app process registered for
    // "action.DELETE_FAVORITE" get the beans under the "params" extra.
    Intent intent = new Intent("action.DELETE_FAVORITE");
    intent.putParcelableArrayListExtra("params", (ArrayList) deletedFavoriteIds);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  private boolean isSelectAll() {
    // Select-all is judged by count alone. With 5 items and 5 selected it returns true, and with 0
    // items and 0 selected it also returns true.
    return mData.size() == mSelectedData.size();
  }

  private void onSelectedChange() {
    updateTitle();
    updateSelectMenuText();
    // The delete button is hidden while nothing is selected.
    mDeleteTv.setVisibility(mSelectedData.isEmpty() ? View.GONE : View.VISIBLE);
  }

  private void updateSelectMenuText() {
    if (isSelectAll()) {
      mSelectTv.setText(R.string.cancel_select_all);
    } else {
      mSelectTv.setText(R.string.select_all);
    }
  }

  private void updateTitle() {
    // With a selection the title shows the count; for example, 3 selected beans feed 3 into the
    // select_num format.
    if (!mSelectedData.isEmpty()) {
      mTitleTv.setText(
          getContext().getString(R.string.select_num, mSelectedData.size()));
    } else {
      if (mIsCategoryAll) {
        mTitleTv.setText(R.string.manage_favorite);
      } else {
        // For a single-category dialog the title takes the category name from the first bean, or
        // an empty string when mData is null.
        String category = mData != null ? mData.get(0).categoryName : "";
        mTitleTv.setText(getContext().getString(R.string.manage_favorite_item, category));
      }
    }
  }
}
