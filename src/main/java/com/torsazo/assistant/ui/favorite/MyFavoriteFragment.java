package com.torsazo.assistant.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.model.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of FavoriteListActivity: the favourites of one category, or of all when the category
 * id is -1. "Manage" (or a long press) opens FavoriteDeleteDialog on this page's list; deletions
 * reported by the dialog's action.DELETE_FAVORITE broadcast are dropped from every page and the
 * activity's tab counts.
 */
public class MyFavoriteFragment extends Fragment {

  private int mCategoryId = -1;
  private List<FavoriteBean> mData = new ArrayList<>();
  private FavoriteAdapter mAdapter;
  private View mEmptyView;
  private View mManageView;

  private final BroadcastReceiver mDeleteReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Object params = intent.getExtras() == null ? null : intent.getExtras().get("params");
      if (!(params instanceof List)) {
        return;
      }
      @SuppressWarnings("unchecked")
      List<FavoriteBean> deleted = (List<FavoriteBean>) params;
      mData.removeAll(deleted);
      refresh();
      if (getActivity() instanceof FavoriteListActivity) {
        ((FavoriteListActivity) getActivity()).onFavoriteDelete(deleted);
      }
    }
  };

  /**
   * The category id and the list travel in the arguments, so a page that the system recreates
   * keeps them.
   */
  public static MyFavoriteFragment newInstance(int categoryId, List<FavoriteBean> data) {
    MyFavoriteFragment fragment = new MyFavoriteFragment();
    Bundle args = new Bundle();
    args.putInt("category_id", categoryId);
    args.putSerializable("data", new ArrayList<>(data));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCategoryId = requireArguments().getInt("category_id");
    mData = (List<FavoriteBean>) requireArguments().getSerializable("data");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
    RecyclerView list = view.findViewById(com.torsazo.assistant.R.id.list);
    list.setLayoutManager(new LinearLayoutManager(view.getContext()));
    mAdapter = new FavoriteAdapter(view.getContext(), mCategoryId == -1, mData, false);
    mAdapter.setOnItemSelectedListener(new FavoriteAdapter.OnItemTouchListener() {
      @Override
      public void onItemClicked(int position) {
      }

      @Override
      public void onItemLongClicked(int position) {
        showDeleteDialog();
      }

      @Override
      public void onItemSelected(int position) {
      }

      @Override
      public void onItemUnselected(int position) {
      }
    });
    list.setAdapter(mAdapter);
    mEmptyView = view.findViewById(com.torsazo.assistant.R.id.empty);
    mManageView = view.findViewById(com.torsazo.assistant.R.id.manage);
    mManageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDeleteDialog();
      }
    });
    refresh();
    LocalBroadcastManager.getInstance(view.getContext())
        .registerReceiver(mDeleteReceiver, new IntentFilter("action.DELETE_FAVORITE"));
    return view;
  }

  @Override
  public void onDestroyView() {
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mDeleteReceiver);
    super.onDestroyView();
  }

  private void showDeleteDialog() {
    if (mData.isEmpty()) {
      return;
    }
    FavoriteDeleteDialog dialog = new FavoriteDeleteDialog(getActivity(), mCategoryId == -1, mData);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface d) {
        refresh();
      }
    });
    dialog.show();
  }

  private void refresh() {
    if (mAdapter == null) {
      return;
    }
    mAdapter.notifyDataSetChanged();
    mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    mManageView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
  }
}
