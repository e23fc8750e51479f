package com.torsazo.assistant.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fet.speaker.R;
import com.torsazo.assistant.data.model.FavoriteBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of favourites. In select mode a tap checks or unchecks a row and the listener hears which
 * position changed; otherwise taps and long presses are handed on as they are. The data list is
 * the caller's, so removals made there show after notifyDataSetChanged.
 */
class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

  private final Context mContext;
  private final boolean mIsCategoryAll;
  private final List<FavoriteBean> mData;
  private final boolean mSelectable;
  private final List<FavoriteBean> mSelected = new ArrayList<>();
  private OnItemTouchListener mListener;

  FavoriteAdapter(Context context, boolean isCategoryAll, List<FavoriteBean> data,
      boolean selectable) {
    mContext = context;
    mIsCategoryAll = isCategoryAll;
    mData = data;
    mSelectable = selectable;
  }

  void setOnItemSelectedListener(OnItemTouchListener listener) {
    mListener = listener;
  }

  void selectAll() {
    mSelected.clear();
    mSelected.addAll(mData);
    notifyDataSetChanged();
  }

  void unselectAll() {
    mSelected.clear();
    notifyDataSetChanged();
  }

  @Override
  public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FavoriteHolder(
        LayoutInflater.from(mContext).inflate(R.layout.item_favorite, parent, false));
  }

  @Override
  public void onBindViewHolder(final FavoriteHolder holder, int position) {
    FavoriteBean bean = mData.get(position);
    holder.title.setText(bean.title);
    holder.artist.setText(bean.artist);
    holder.time.setText(bean.addTime > 0
        ? new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(bean.addTime))
        : "");
    if (holder.category != null) {
      // The category is named only on the page that mixes all categories.
      holder.category.setVisibility(mIsCategoryAll ? View.VISIBLE : View.GONE);
      holder.category.setText(bean.categoryName);
    }
    holder.mChecked.setVisibility(mSelectable ? View.VISIBLE : View.GONE);
    holder.mChecked.setSelected(mSelected.contains(bean));
    Glide.with(mContext)
        .load(bean.image)
        .placeholder(R.drawable.favorite_preview_default)
        .error(R.drawable.favorite_preview_default)
        .into(holder.preview);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
          return;
        }
        if (mSelectable) {
          FavoriteBean item = mData.get(pos);
          boolean selected = !mSelected.contains(item);
          if (selected) {
            mSelected.add(item);
          } else {
            mSelected.remove(item);
          }
          holder.mChecked.setSelected(selected);
          if (mListener != null) {
            if (selected) {
              mListener.onItemSelected(pos);
            } else {
              mListener.onItemUnselected(pos);
            }
          }
        } else if (mListener != null) {
          mListener.onItemClicked(pos);
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        int pos = holder.getAdapterPosition();
        if (mListener == null || pos == RecyclerView.NO_POSITION) {
          return false;
        }
        mListener.onItemLongClicked(pos);
        return true;
      }
    });
  }

  @Override
  public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  interface OnItemTouchListener {
    void onItemClicked(int position);

    void onItemLongClicked(int position);

    void onItemSelected(int position);

    void onItemUnselected(int position);
  }
}
