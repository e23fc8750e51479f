/*
 * Base RecyclerView adapter over an entry array for client data lists. It keeps the owning
 * template for click tracking and installs a long-click forwarder on every bound item, so a
 * subclass that overrides onBindViewHolder keeps that hook only if it calls super.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.ui.base.BaseViewHolder;

public abstract class ListClientDataAdapter<Entry, VH extends BaseViewHolder> extends
    RecyclerView.Adapter<VH> {
  protected Entry[] mItems;
  protected Context mContext;
  protected LayoutInflater mLayoutInflater;
  private OnlineBaseTemplate mBaseTemplate;

  public interface OnLongClickListener {
    void onItemClick(View view, int position);
  }

  private OnLongClickListener mOnLongClickListener;

  /**
   * Without a template, trackEntryClick returns at once until setData supplies one.
   */
  public ListClientDataAdapter(Context context, Entry[] items) {
    this(null, context, items);
  }

  public ListClientDataAdapter(OnlineBaseTemplate baseTemplate, Context context, Entry[] items) {
    mBaseTemplate = baseTemplate;
    mContext = context;
    mItems = items;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  public void setData(Entry[] items, OnlineBaseTemplate baseTemplate) {
    mBaseTemplate = baseTemplate;
    mItems = items;
    // Replaces the array reference as given and refreshes every row.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // mItems must be non-null, because a null array throws here when the list asks for its count.
    return mItems.length;
  }

  protected void trackEntryClick(String entryName) {
    if (mBaseTemplate == null) {
      return;
    }
    String messageId = mBaseTemplate.mMessageId;
    String type = mBaseTemplate.mAnswerType;
  }


  @Override
  public void onBindViewHolder(final VH holder, int position) {
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (mOnLongClickListener != null) {
          // The position is read at click time, so it stays correct after rows shift; with no
          // listener the long click is left unconsumed.
          mOnLongClickListener.onItemClick(v, holder.getAdapterPosition());
          return true;
        }
        return false;
      }
    });
  }

}
