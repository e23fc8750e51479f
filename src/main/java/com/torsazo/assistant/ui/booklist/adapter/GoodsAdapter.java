/*
 * RecyclerView adapter for the goods of one book source. The BookType picks the row holder and
 * layout, what each row shows, the layout manager set on attach, and the text a click uses. Kizpad
 * rows show an alias name and a cover, IBO rows also show a description, and other sources show
 * only the cover. Tapping a row builds a RecreationDialog from a format string filled with the
 * good's name.
 */
package com.torsazo.assistant.ui.booklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fet.speaker.R;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.util.SimpleDividerItemDecoration;
import com.torsazo.assistant.ui.main.recreation.RecreationDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    public static final String TAG = "GoodsAdapter";


    private List<GoodsResponse.Goods> goods;
    private Context context;
    private BookType bookType;

    public GoodsAdapter(Context context, BookType bookType) {
        // Starts from an empty ArrayList, which addRange then grows.
        this(context, new ArrayList<GoodsResponse.Goods>(), bookType);
    }

    /**
     * The given list becomes the backing list itself, so addRange appends into the caller's list.
     */
    public GoodsAdapter(Context context, List<GoodsResponse.Goods> goods, BookType bookType) {
        this.goods = goods;
        this.context = context;
        this.bookType = bookType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // KIZPAD uses the holder named BookastViewHolder, while BOOKAST and ASTRO fall to the
        // default holder that shows only the cover.
        switch (bookType) {
            case KIZPAD:
                return new BookastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_list_bookast, parent, false));
            case IBO:
                return new IBOViewHolder(LayoutInflater.from(context).inflate(R.layout.item_desc_list, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GoodsResponse.Goods good = goods.get(position);

        // Assigned exactly once in each switch branch, as final requires, so that the click
        // listener can capture it.
        final int finalId;

        switch (bookType) {
            case KIZPAD:
                // A null alias is shown as empty text.
                String aliasGdsName = good.getAliasGdsName();
                if (aliasGdsName == null) {
                    aliasGdsName = "";
                }
                finalId = R.string.play_podcast_kzip;
                ((BookastViewHolder) holder).tvName.setText(aliasGdsName);

                Glide.with(context)
                        .load(good.getCoverUrl())
                        .placeholder(R.drawable.loadb_android)
                        .error(R.drawable.loadb_android)
                        .fitCenter()
                        .into(holder.ivCover);
                break;
            case IBO:
                // The description is set as received, without a null check.
                String description = good.getDescription();
                ((IBOViewHolder) holder).tvDes.setText(description);

                // The variable declared in the KIZPAD case stays in scope for the whole switch
                // block and is reassigned here before use. The cast below holds because
                // IBOViewHolder extends BookastViewHolder.
                aliasGdsName = good.getAliasGdsName();
                if (aliasGdsName == null) {
                    aliasGdsName = "";
                }
                ((BookastViewHolder) holder).tvName.setText(aliasGdsName);
                Glide.with(context)
                        .load(good.getCoverUrl())
                        .placeholder(R.drawable.icona_20)
                        .error(R.drawable.icona_20)
                        .fitCenter()
                        .into(holder.ivCover);
                finalId = R.string.play_podcast_ab;
                break;
            // BOOKAST and ASTRO rows get only the cover, and their clicks use the same format
            // string as IBO.
            default:
                Glide.with(context)
                        .load(goods.get(position).getCoverUrl())
                        .placeholder(R.drawable.loadb_android)
                        .error(R.drawable.loadb_android)
                        .fitCenter()
                        .into(holder.ivCover);
                finalId = R.string.play_podcast_ab;

                break;
        }


        // A new listener is set on each bind and captures this row's good and format string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The format argument is the good's gdsName, not the alias shown in the row.
                new RecreationDialog(context, context.getString(finalId, good.getGdsName()));
            }
        });
    }

    /**
     * Sets the layout manager when the adapter is attached. IBO and BOOKAST get a vertical list
     * with dividers, and every other source gets a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager;
        switch (bookType) {
            case IBO:
            case BOOKAST:
                layoutManager = new LinearLayoutManager(recyclerView.getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(recyclerView.getContext()));
                break;
            default:
                // Three columns per row.
                layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Appends and reports only the new range: with 6 goods held and 3 added, positions 6 to 8 are
     * notified as inserted.
     */
    public void addRange(List<GoodsResponse.Goods> goodses) {
        int prevSize = goods.size();
        goods.addAll(goodses);
        notifyItemRangeInserted(prevSize, goodses.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(com.torsazo.assistant.R.id.iv_cover);
        }
    }

    /**
     * Adds the name text view on top of the cover-only holder.
     */
    public class BookastViewHolder extends ViewHolder {
        TextView tvName;

        public BookastViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_name);
        }
    }

    /**
     * Extends the name holder, so one IBO row can be cast to either holder type.
     */
    public class IBOViewHolder extends BookastViewHolder {
        TextView tvDes;

        public IBOViewHolder(View itemView) {
            super(itemView);
            tvDes = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_dec);
        }
    }
}
