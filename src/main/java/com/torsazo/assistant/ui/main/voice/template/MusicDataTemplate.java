/*
 * Shows an audio answer as a card built from its first entry: cover art, title and artist, plus a
 * click handler that broadcasts a play request for podcast_one data. The constructor registers the
 * template with a shared observable manager under the music_data_template key, so later play-state
 * strings arrive through update. Binding keeps the play-status view in a field, and a click stores
 * the entry title. update matches incoming strings against that title to swap the icon, and
 * executeAutoAction can start playback without a click through the same broadcast path.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.AudioData;
import com.torsazo.assistant.ui.main.device.home.interfaces.ObservableManager;
import com.torsazo.assistant.ui.main.voice.DataSourceUtils;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.GlideHelper;
import com.torsazo.assistant.util.UiUtils;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MusicDataTemplate extends OnlineBaseTemplate<AudioData<AudioData.Entry>, MusicDataTemplate.ViewHolder>
        implements Observer {

    static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.source_text)
        TextView sourceText;
        @BindView(R.id.source_logo)
        ImageView sourceLogo;
        @BindView(R.id.logo_play)
        ImageView logoPlay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both transformations are built once per template and reused for every image load; the corner
     * radius comes from a dimension resource.
     */
    private CenterCrop mCenterCrop;
    private RoundedCornersTransformation mRoundedCorners;
    /**
     * Set only when a podcast_one card is bound and read by update; while it is null, update
     * changes nothing.
     */
    private ImageView mIvPlayStatus;
    /**
     * Title of the last clicked entry; update compares status strings against it.
     */
    private String musicName;


    public MusicDataTemplate(Context context, OnlineAnswer data) {
        super(context, data);
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
        // Registering under this key is what routes status notifications for it to update.
        ObservableManager.newInstance().registerObserver("music_data_template", this);
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_music;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, AudioData<AudioData.Entry> data) {
        final AudioData.Entry[] entries = data.params.getEntries();
        // Only the first entry is shown; with a null or empty entry array the card gets no image,
        // text or click handler.
        if (entries == null || entries.length == 0) {
            return;
        }
        final Context context = holder.itemView.getContext();
        final AudioData.Entry entry = entries[0];
        // The same default image is used while loading and on failure; center crop runs before
        // rounding, so the corners apply to the cropped bitmap.
        Glide.with(context).asBitmap()
                .load(entry.getImageUrl())
                .placeholder(R.mipmap.preview_music_default)
                .error(R.mipmap.preview_music_default)
                .transform(mCenterCrop, mRoundedCorners)
                .into(holder.logo);
        UiUtils.setMarquee(holder.title);
        holder.title.setText(entry.getTitle());
        UiUtils.setMarquee(holder.subtitle);
        holder.subtitle.setText(entry.getArtist());

        DataSourceUtils.bindData(holder.sourceText, holder.sourceLogo, null);
        // Both branches hide the play icon; only podcast_one data also keeps the view so update
        // can change its image later.
        if (getData().getClientData().type.equals("podcast_one")) {
            holder.logoPlay.setVisibility(View.GONE);
            mIvPlayStatus = holder.logoPlay;
        } else {
            holder.logoPlay.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks act only for podcast_one data; the playlist URL needs a cast to
                // AudioData.Params because params is typed more generally.
                if (getData().getClientData().type.equals("podcast_one")) {
                    String playUrl = ((AudioData.Params) data.params).getPlayListUrl();
                    // The title is stored before the broadcast so that update can recognise status
                    // strings for this entry.
                    musicName = entry.getTitle();
                    playMusic(context, entry, playUrl);
                    // The icon switches to the play image at once, without waiting for a status
                    // update.
                    holder.logoPlay.setBackgroundResource(R.drawable.ic_music_iv_play);
                }
            }
        });
    }


    @Override
    public void executeAutoAction() {
        super.executeAutoAction();
        AudioData<AudioData.Entry> musicData =
                (AudioData<AudioData.Entry>) getData().getClientData();
        // Autoplays the first entry for podcast_one data; unlike the click path, it leaves
        // musicName unchanged.
        if (musicData != null && getData().getClientData().type.equals("podcast_one")) {
            playMusic(mContext, musicData.params.getEntries()[0],
                    ((AudioData.Params) musicData.params).getPlayListUrl());
        }
    }


    private void playMusic(Context context, AudioData.Entry entry, String playUrl) {
        // Falls back to the entry's web page URL when the playlist URL is null or empty; for
        // example, playUrl "" sends entry.getWebPageUrl().
        String url = TextUtils.isEmpty(playUrl) ? entry.getWebPageUrl() : playUrl;

        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // action.PLAY_MUSIC get the music_name and url extras.
        Intent playMusicIntent = new Intent("action.PLAY_MUSIC");
        playMusicIntent.putExtra("music_name", entry.getTitle());
        playMusicIntent.putExtra("url", url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(playMusicIntent);
    }


    @Override
    public void update(Observable o, Object arg) {

        // The argument is expected to be "true" or "false" followed by a track title.
        String musicStatus = (String) arg;
        // Nothing changes until a podcast_one card has been bound and one of its entries clicked.
        if (mIvPlayStatus != null && musicName != null && !musicName.isEmpty()) {
            // For a stored title "Song", "trueSong" shows the play icon, "falseSong" shows the
            // paused icon, and any other string leaves the icon as it is.
            if (musicStatus.equals("true" + musicName)) {
                mIvPlayStatus.setBackgroundResource(R.drawable.ic_music_iv_play);
            } else if (musicStatus.equals("false" + musicName)) {
                mIvPlayStatus.setBackgroundResource(R.drawable.ic_music_iv_paused);
            }
        }
    }
}
