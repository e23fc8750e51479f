/*
 * Lists a device's play queue as numbered rows, each showing the track title and the device name.
 * The row whose title matches the current metadataInfo gets a looping animation and a scrolling
 * title. Tapping a row sends that track's url to the device through MessageManager, makes it the
 * current track, and rebinds every row so the marker moves.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fet.speaker.R;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.tichome.media.MetadataInfo;

import java.util.List;

/**
 * TICHOME 音乐播放列表
 */

public class MusicPlayAdapter extends RecyclerView.Adapter<MusicPlayAdapter.ItemViewHolder> {

    private List<MetadataInfo> playList;
    private String mDeviceName;
    private Context mContext;
    /**
     * The current track, replaced on each tap; it is compared by title only, so any tracks sharing
     * that title are all marked.
     */
    private MetadataInfo metadataInfo;
    private String mDeviceId;
    private MessageManager messageManger;

    public MusicPlayAdapter(List<MetadataInfo> playList, String deviceName, Context mContext, MetadataInfo metadataInfo, String mDeviceId, MessageManager messageManger) {
        this.playList = playList;
        mDeviceName = deviceName;
        this.mContext = mContext;
        this.metadataInfo = metadataInfo;
        this.mDeviceId = mDeviceId;
        this.messageManger = messageManger;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_play_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MetadataInfo data = playList.get(position);
        holder.name.setText(data.title);
        // Numbers start at one: position 0 shows "1".
        holder.number.setText("" + (position + 1));
        holder.tichomeName.setText(mDeviceName);

        // data.title must be non-null, since equals is called on it.
        if (data.title.equals(metadataInfo.title)) {
            holder.musicPlaying.setVisibility(View.VISIBLE);
            holder.musicPlaying.setAnimation("tichome_music_play.json");
            holder.musicPlaying.loop(true);
            holder.musicPlaying.playAnimation();
            // A marquee scrolls only while the text is single-line and selected, so these calls
            // work together.
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.name.setFocusable(true);
            holder.name.setSingleLine(true);
            holder.name.setSelected(true);
            holder.name.setFocusableInTouchMode(true);
        } else {
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.musicPlaying.setVisibility(View.INVISIBLE);
        }
        // Only the last row hides its divider, and no branch shows it again; this relies on each
        // position having its own view type.
        if (position == playList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is sent as bytes in the platform default charset, addressed to
                // mDeviceId.
                messageManger.sendMessage("/media/command/play_certain_url", data.url.getBytes(), mDeviceId);
                metadataInfo = data;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }

    public static class ItemViewHolder extends BaseViewHolder {

        @BindView(com.torsazo.assistant.R.id.number)
        TextView number;

        @BindView(R.id.name)
        TextView name;

        @BindView(com.torsazo.assistant.R.id.music_playing)
        LottieAnimationView musicPlaying;


        @BindView(com.torsazo.assistant.R.id.tichome_name)
        TextView tichomeName;

        @BindView(com.torsazo.assistant.R.id.line)
        View line;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView hands a holder
     * back only to the same position and per-row state does not move to other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
