/*
 * Shows the session's playlist as a bottom dialog; tapping a row asks the device to play that
 * item's URL and highlights it at once. newInstance packs the device id and session into
 * arguments, and onCreateDialog reads them, builds the list and sizes the window from the item
 * count. The adapter marks the row whose URL equals the current track's URL.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.util.UiUtils;
import com.torsazo.tichome.media.MediaSessionInfo;
import com.torsazo.tichome.media.MetadataInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends DialogFragment {

    MusicListAdapter mAdapter;
    ListView mListView;
    TextView mCloseTv;
    TextView mNextTv;
    TextView mNoMoreMusciTv;

    private MediaSessionInfo mMediaInfo;
    private String mDeviceId;
    /**
     * The same list object is shared with the adapter, so both always see identical contents.
     */
    List<MetadataInfo> mDataSet;

    public static MusicListFragment newInstance(String deviceId, MediaSessionInfo mediaInfo) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("media_session_info", mediaInfo);
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentBottomUp);
        Bundle args = getArguments();
        // Expects the bundle written by newInstance; getArguments is used without a null check.
        mDeviceId = args.getString("device_id");
        mMediaInfo = args.getParcelable("media_session_info");

        AssistantApplication application = (AssistantApplication) ApplicationUtils.getApplication();
        final MessageManager messagemanager = application.getLocalService(MessageManager.class);
        if (mMediaInfo != null) {
            // Reuses the playlist list from the unparcelled session rather than copying it.
            mDataSet = mMediaInfo.playList;
        } else {
            mDataSet = new ArrayList<>();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_music_list, null);
        mListView = view.findViewById(com.torsazo.assistant.R.id.music_list);
        mAdapter = new MusicListAdapter(getActivity().getLayoutInflater());
        // A session with a null playList also ends up with an empty list, so the adapter,
        // setLayout and sizing can call size safely.
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mAdapter.setDataSet(mDataSet);
        if (mMediaInfo != null) {
            mAdapter.setCurrentMetaInfo(mMediaInfo.metadataInfo);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mDataSet == null || mDataSet.size() <= 0) {
                    return;
                }
                // The row position indexes mDataSet directly, because the adapter maps position i
                // to mDataSet.get(i).
                MetadataInfo info = mDataSet.get(i);
                if (info == null || TextUtils.isEmpty(info.url)) {
                    return;
                }

                // The item's URL bytes are the whole payload, sent to the device id from the
                // arguments.
                messagemanager.sendMessage("/media/command/play_certain_url",
                        info.url.getBytes(), mDeviceId);

                // The highlight moves right away, before the device confirms anything, and the
                // posted notify redraws the rows.
                mAdapter.setCurrentMetaInfo(mDataSet.get(i));
                ApplicationUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        mCloseTv = view.findViewById(com.torsazo.assistant.R.id.close);
        mNextTv = view.findViewById(com.torsazo.assistant.R.id.next_title);
        mNoMoreMusciTv = view.findViewById(com.torsazo.assistant.R.id.no_more_music);
        // Must run after mDataSet and both text views are set, because it reads all three.
        setLayout();
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window sits at the bottom, spans the full width, and takes the height computed from
        // the item count.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = getWindowHeightInPx();
        window.setAttributes(params);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void setLayout() {
        if (mDataSet == null || mDataSet.size() == 0) {
            mNoMoreMusciTv.setVisibility(View.VISIBLE);
            mNextTv.setVisibility(View.GONE);
        }else{
            mNoMoreMusciTv.setVisibility(View.GONE);
            mNextTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Height is 138 dp when empty, (count + 2) × 48 dp for up to 7 items, and a fixed 432 dp
     * beyond that. Every non-empty case is capped at 69% of the screen height. For example, 3
     * items give 240 dp; on a 1920 px screen the cap is 1324.8, cast to 1324 px.
     */
    private int getWindowHeightInPx() {
        int heightInPx;
        double panelHighPercentage = 0.69;
        double maxHeightInPx = getResources().getDisplayMetrics().heightPixels * panelHighPercentage;
        if (mDataSet == null || mDataSet.size() == 0) {
            heightInPx = UiUtils.dp2px(getActivity(), 138);
        } else {
            if (mDataSet.size() <= 7) {
                heightInPx = UiUtils.dp2px(getActivity(), (mDataSet.size() + 2) * 48); // 48 dp per row, two rows more than the items
                if (heightInPx > maxHeightInPx) {
                    heightInPx = (int) maxHeightInPx;
                }
            } else {
                heightInPx = UiUtils.dp2px(getActivity(), 432); // 9 * 48
                if ((heightInPx) > maxHeightInPx) {
                    heightInPx = (int) maxHeightInPx;
                }
            }
        }
        return heightInPx;
    }

    public static class MusicListViewHolder {
        View itemView;
        ImageView isFavourite;
        ImageView isPlaying;
        TextView musicName;

        public MusicListViewHolder(View itemView) {
            this.itemView = itemView;
            isFavourite = itemView.findViewById(com.torsazo.assistant.R.id.is_favourite);
            isPlaying = itemView.findViewById(com.torsazo.assistant.R.id.music_playing);
            musicName = itemView.findViewById(com.torsazo.assistant.R.id.music_name);
        }
    }

    /**
     * setDataSet must be called before the list asks for getCount, because mDataSet starts null.
     */
    public static class MusicListAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        List<MetadataInfo> mDataSet;
        MetadataInfo mCurrentInfo;

        public MusicListAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mDataSet.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the MetadataInfo at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are recycled, and the holder stored as the view tag saves repeated findViewById
            // calls.
            MusicListViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.layout_music_list_item, viewGroup, false);
                holder = new MusicListViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MusicListViewHolder) view.getTag();
            }
            MetadataInfo info = mDataSet.get(position);
            holder.musicName.setText(info.title != null ? info.title : "");
            // A row is highlighted only when both URLs are non-null and equal, so rows sharing the
            // current URL are all marked.
            if (mCurrentInfo == null || mCurrentInfo.url == null
                    || info.url == null || !mCurrentInfo.url.equals(info.url)) {
                holder.musicName.setTextColor(
                        view.getResources().getColor(R.color.music_name_color));
                holder.isPlaying.setVisibility(View.GONE);
            } else {
                holder.musicName.setTextColor(
                        view.getResources().getColor(R.color.text_picked_color));
                holder.isPlaying.setVisibility(View.VISIBLE);
            }
            return view;
        }

        public void setDataSet(List<MetadataInfo> dataSet) {
            mDataSet = dataSet;
        }

        public void setCurrentMetaInfo(MetadataInfo info) {
            mCurrentInfo = info;
        }
    }
}
