/*
 * RecyclerView adapter for the categories of one book source. The BookType fixed at construction
 * picks the placeholder image and the row layout. IBO and ASTRO each have their own row layout,
 * while Kizpad and Bookast share the book list layout. A row click passes the clicked view, tagged
 * with its category, to an optional listener.
 */
package com.torsazo.assistant.ui.booklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    public static final String TAG = "CategoryAdapter";

    private Context context;
    private BookType bookType;

    private List<CateGoryResponse.CateGory> cateGories;
    /**
     * The initial value matches the KIZPAD choice; the constructor's switch overwrites it for each
     * type.
     */
    private int imgDefaultId = R.drawable.icona_19;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CategoryAdapter(Context context, BookType bookType) {
        this.context = context;
        this.bookType = bookType;

        this.cateGories = new ArrayList<>();
        // A null bookType throws here, because a switch on an enum reads its ordinal.
        switch (bookType) {
            case KIZPAD:
                imgDefaultId = R.drawable.icona_19;
                break;
            case BOOKAST:
                imgDefaultId = R.drawable.icon_38;
                break;
            case IBO:
                imgDefaultId = R.drawable.icona_20;
                break;
            case ASTRO:
                imgDefaultId = R.drawable.icon_astrology;
                break;
        }
    }

    /**
     * Appends and reports only the new range: with 4 categories held and 3 added, positions 4 to 6
     * are notified as inserted.
     */
    public void addRange(List<CateGoryResponse.CateGory> cateGories) {
        int prevSize = this.cateGories.size();
        this.cateGories.addAll(cateGories);
        notifyItemRangeInserted(prevSize, cateGories.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only IBO and ASTRO get their own layouts; every other type falls to the shared book list
        // row.
        switch (bookType) {
            case IBO:
                view = LayoutInflater.from(context).inflate(R.layout.item_ibo_list, parent, false);
                break;
            case ASTRO:
                view = LayoutInflater.from(context).inflate(R.layout.item_astro_list, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_book_list, parent, false);
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LogUtil.d("setText", "" + holder.ivBookIcon);
        holder.tvBookTitle.setText(cateGories.get(position).getCatgName());
        Glide.with(context)
                .load(cateGories.get(position).getCoverUrl())
                .placeholder(imgDefaultId)
                .error(imgDefaultId)
                .fitCenter()
                .into(holder.ivBookIcon);
        // A fresh listener is set on each bind and replaces the one from the view's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (onItemClickListener != null) {
                    // The category travels in the view's tag, so the receiver reads it with
                    // getTag. The position was captured at bind time, and because categories are
                    // only appended, it still points at the same entry.
                    view.setTag(cateGories.get(position));
                    onItemClickListener.onItemClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cateGories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBookTitle;
        public ImageView ivBookIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBookTitle = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_book_title);
            ivBookIcon = (ImageView) itemView.findViewById(com.torsazo.assistant.R.id.iv_book_icon);
        }
    }

    /**
     * Receives the clicked row view, whose tag holds the clicked CateGory.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
