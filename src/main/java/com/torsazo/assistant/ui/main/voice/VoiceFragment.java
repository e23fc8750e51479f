/*
 * Shows the assistant's chat history in a bottom-anchored RecyclerView. It also shows a music bar
 * with play, pause and close buttons, and an options menu that opens the alarm, agenda and
 * calendar screens. A VoicePresenter built in onCreate holds the list data and music state, and
 * its query list is set on VoiceTemplateAdapter in onViewCreated. The public notify, load and
 * music methods here keep the list and bar in step with it. Scrolling to the top inserts a loading
 * row and asks the presenter for older records; mIsLoadingMore blocks further requests until
 * finishLoadingMore removes that row. When the activity was started from the permission screen,
 * location, storage and phone-state permissions are checked, followed by a GPS prompt.
 */
package com.torsazo.assistant.ui.main.voice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.location.LocationManager;
import com.torsazo.assistant.perms.PermissionCallback;
import com.torsazo.assistant.perms.PermissionRequestParams;
import com.torsazo.assistant.perms.PermissionUtils;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.CalendarActivity;
import com.torsazo.assistant.ui.main.device.home.interfaces.ObservableManager;
import com.torsazo.assistant.ui.main.voice.adapter.VoiceTemplateAdapter;
import com.torsazo.assistant.ui.main.voice.template.LoadMoreTemplate;
import com.torsazo.assistant.ui.widget.CustomDialog;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.util.GpsUtil;
import com.torsazo.assistant.util.StringUtil;

import java.util.Arrays;

import timber.log.Timber;

/**
 * 对话界面.
 */
public class VoiceFragment extends BaseFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback, PermissionCallback,
        VoiceContract.View {

    @BindView(R.id.chat_rv)
    RecyclerView mChatRv;

    @BindView(R.id.loading)
    View mLoadingLayout;

    @BindView(R.id.music_title)
    TextView mMusicTitle;

    @BindView(R.id.music_play)
    ImageButton mPlayMusic;

    @BindView(R.id.music_pause)
    ImageButton mPauseMusic;

    private static final String TAG = "VoiceFragment";

    /**
     * Set together with mShouldStartAction by checkMustPermissions; speech recognition starts
     * after the permission and GPS checks only when both are true.
     */
    private boolean mStartSpeech;

    private VoiceContract.Presenter mPresenter;

    private VoiceTemplateAdapter mAdapter;

    /**
     * True when the caller of checkMustPermissions wants an action to follow the check; onResume
     * passes false, so that path only requests permissions and checks GPS.
     */
    private boolean mShouldStartAction;

    /**
     * Set when the user picks the later option in the GPS dialog, after which
     * handlePermissionResultNextAction no longer shows that dialog for this fragment instance.
     */
    private boolean mLaterOpenGps;

    /**
     * Keeps one load-more request in flight at a time; set in the scroll listener and cleared only
     * by finishLoadingMore.
     */
    private boolean mIsLoadingMore;

    /**
     * 记录播放音乐的名称
     */
    private String musicName;

    /**
     * 如果是通过权限提示界面或者其他全局权限缺失界面启动应用，需要检查权限
     * 如果已经启动过应用，不要检查
     */
    private boolean mShouldCheckPermission;

    /**
     * activity与fragment解耦
     */
    private Callback mCallback;

    public interface Callback {
        void showHelpView();
    }

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    /**
     * Forwards to the callback set with setCallback; with none set the call does nothing.
     */
    public void showHelpView() {
        if (mCallback != null){
            mCallback.showHelpView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.tag(TAG).d("onCreate");
        // The presenter is created and subscribed here, before any view exists, because
        // onViewCreated reads its query list and starts the first load through it.
        mPresenter = new VoicePresenter(getActivity(),
                Injection.providerDataManager(), this, Injection.provideSchedulerProvider());
        mPresenter.subscribe();

        parseIntent();
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Sets mShouldCheckPermission when the activity's intent carries a from extra equal to
     * PermissionActivity; a missing activity, intent or extra leaves the flag false.
     */
    private void parseIntent() {
        if (getActivity() == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("from") && "PermissionActivity"
                .equals(intent.getStringExtra("from"))) {
            mShouldCheckPermission = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_voice;
    }


    /**
     * Left empty: the presenter is built directly in onCreate rather than passed in through this
     * method.
     */
    @Override
    public void setPresenter(VoiceContract.Presenter presenter) {

    }

    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);

        final VoiceLayoutManager layoutManager = new VoiceLayoutManager(mView.getContext());
        // Stacking from the end keeps the newest messages at the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mChatRv.setLayoutManager(layoutManager);

        int itemMarginDimen =
                mView.getContext().getResources().getDimensionPixelSize(R.dimen.voice_item_margin);
        int transparentColor = ContextCompat.getColor(mView.getContext(), android.R.color.transparent);
        // Spaces items by itemMarginDimen pixels with a transparent divider color.
        mChatRv.addItemDecoration(
                new RecyclerViewItemDecoration(0, transparentColor, itemMarginDimen, 0));

        mAdapter = new VoiceTemplateAdapter();
        mAdapter.setItems(mPresenter.getQueryListData());
        mChatRv.setAdapter(mAdapter);
        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mIsLoadingMore) {
                    // ignore re-trigger
                    return;
                }

                int childCount = recyclerView.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // More items than attached children means the list does not fit on screen. For
                // example, 40 records with 9 rows shown and position 0 at the top trigger a load,
                // while 5 records that all fit never do.
                if (itemCount > childCount && firstVisiblePosition == 0) {
                    Timber.tag(TAG).d("on load more");
                    // 滑动到第一个并且还没有加载完所有的记录
                    mIsLoadingMore = true;
                    onLoadMore();
                }
            }
        });

        // Hides the list behind the loading layout until finishLoadQueryList is called.
        startLoadQueryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCompat.invalidateOptionsMenu(getActivity());

        //检查当前按需申请的权限
        if (mShouldCheckPermission) {
            // The flag is cleared before the check so it runs only on the first resume after a
            // launch from the permission screen. Passing false means no speech follows, only the
            // permission request or GPS prompt.
            mShouldCheckPermission = false;
            checkMustPermissions(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // Items 1 and 2 are added in code after the XML menu is inflated, and
        // onOptionsItemSelected matches these literal ids.
        menu.add(0, 1, 1, menuIconWithText(getResources().getDrawable(
                R.drawable.ic_alarm_list), getString(R.string.alarm_center)));
        menu.add(0, 2, 2, menuIconWithText(getResources().getDrawable(
                R.drawable.ic_agenda_list), getString(R.string.agenda_center)));
    }

    /**
     * 给Menu选项添加icon
     *
     * @param r    icon目标
     * @param title Menu选项显示文字
     */
    private CharSequence menuIconWithText(Drawable r, String title) {

        // The drawable needs bounds before it goes into an ImageSpan, otherwise it has no size to
        // draw at.
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        // The four leading spaces make room for the icon; the span replaces only the first of
        // them, leaving three spaces between icon and title.
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An empty session id means no login, so the login screen opens with the wanted screen as
        // follow_intent. In both cases the target gets the presenter's loading state under params.
        if (item.getItemId() == 1) {
            if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
                Intent intent = new Intent(getActivity(), AccountHomeActivity.class);
                intent.putExtra("key_type", "key_login");
                intent.putExtra("follow_intent",
                        new Intent(getActivity(), AlarmListActivity.class).putExtra(
                                "params", mPresenter.isLoadingData()));
                startActivity(intent);
                return true;
            }
            startActivity(new Intent(getActivity(), AlarmListActivity.class)
                    .putExtra("params", mPresenter.isLoadingData()));
            return true;
        }

        if (item.getItemId() == 2) {
            if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
                Intent intent = new Intent(getActivity(), AccountHomeActivity.class);
                intent.putExtra("key_type", "key_login");
                intent.putExtra("follow_intent",
                        new Intent(getActivity(), AgendaListActivity.class)
                                .putExtra("params", mPresenter.isLoadingData()));
                startActivity(intent);
                return true;
            }
            startActivity(new Intent(getActivity(), AgendaListActivity.class)
                    .putExtra("params", mPresenter.isLoadingData()));
            return true;
        }

        // Unlike items 1 and 2, this branch does not return true and falls through to the
        // superclass result.
        if (item.getItemId() == com.torsazo.assistant.R.id.event_list) {
            if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
                Intent intent = new Intent(getActivity(), AccountHomeActivity.class);
                intent.putExtra("key_type", "key_login");
                intent.putExtra("follow_intent",
                        new Intent(getActivity(), CalendarActivity.class));
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), CalendarActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.tag(TAG).d("onPause");
        // Marks the user as no longer new each time the fragment pauses.
        AppPreferenceHelper.setNotNewbie();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }


    @Override
    public void onDestroyView() {
        Timber.tag(TAG).d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Timber.tag(TAG).d("onDestroy");
        // Releases the presenter subscription made in onCreate and removes the ObservableManager
        // observer.
        mPresenter.unsubscribe();
        ObservableManager.newInstance().removeObserver();
        super.onDestroy();
    }

    // ========================== chat view ============================

    public void notifyItemInserted(final int position, boolean forceScrollToBottom) {
        // When the new item is the last one, all decoration offsets are recomputed so the spacing
        // of the item that used to be last is updated.
        mAdapter.notifyItemInserted(position);
        if (position == mAdapter.getItemCount() - 1) {
            mChatRv.invalidateItemDecorations();
        }

        if (forceScrollToBottom) {
            // Posting defers the scroll until after the pending layout pass, so the new position
            // exists when VoiceLayoutManager's smooth scroll runs.
            mChatRv.post(new Runnable() {
                @Override
                public void run() {
                    mChatRv.smoothScrollToPosition(position);
                }
            });
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyItemChanged(final int position, boolean forceScrollToBottom) {
        // Uses the same deferred smooth scroll as notifyItemInserted.
        mAdapter.notifyItemChanged(position);
        if (forceScrollToBottom) {
            mChatRv.post(new Runnable() {
                @Override
                public void run() {
                    mChatRv.smoothScrollToPosition(position);
                }
            });
        }
    }

    public void notifyDateSetChanged(boolean forceScrollToBottom) {
        mAdapter.notifyDataSetChanged();
        if (forceScrollToBottom) {
            // After a full refresh, the posted runnable jumps to the last item without animation,
            // reading the count only when it runs.
            mChatRv.post(new Runnable() {
                @Override
                public void run() {
                    mChatRv.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            });
        }
    }

    private void showLoadingMore() {
        // The loading row takes index 0, and finishLoadingMore removes it from that same index.
        mAdapter.addItem(0, new LoadMoreTemplate(getActivity(), null));
        mAdapter.notifyItemInserted(0);
    }

    public void finishLoadingMore() {
        // Does nothing unless a load-more is in progress, so an extra call cannot remove a real
        // message at index 0.
        if (mIsLoadingMore) {
            mAdapter.removeItem(0);
            mAdapter.notifyItemRemoved(0);
            mIsLoadingMore = false;
        }
    }

    public void startLoadQueryList() {
        // finishLoadQueryList reverses these two visibility changes once the presenter's first
        // query is done.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mChatRv.setVisibility(View.GONE);
        mPresenter.loadQueryList();
    }

    public void finishLoadQueryList() {
        mLoadingLayout.setVisibility(View.GONE);
        mChatRv.setVisibility(View.VISIBLE);

        mAdapter.notifyDataSetChanged();
        // Jumps without animation to the newest item, for example index 19 of 20.
        mChatRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }
    // =========================== 权限处理 ================================

    //fragment核心权限
    private static final String[] MUST_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private void checkMustPermissions(boolean shouldStartAction) {
        // Defaults startSpeech to true, so whether speech follows depends only on
        // shouldStartAction.
        checkMustPermissions(shouldStartAction, true);
    }

    private void checkMustPermissions(boolean shouldStartAction, boolean startSpeech) {
        // Stores both flags for handlePermissionResultNextAction, then requests only the
        // permissions still denied, under request code 1. When none are denied, it goes straight
        // to the GPS and speech step.
        mShouldStartAction = shouldStartAction;
        mStartSpeech = startSpeech;

        String[] deniedPerms = PermissionUtils.getDeniedPermissions(getActivity(), MUST_PERMISSIONS);
        if (deniedPerms.length > 0) {
            Timber.tag(TAG).d("need to request must permissions: %s", Arrays.toString(deniedPerms));
            PermissionRequestParams params = createPermissionRequestParams(deniedPerms, 1);
            PermissionUtils.requestPermissions(getActivity(), params);
        } else {
            handlePermissionResultNextAction();
        }
    }

    /**
     * Builds the request handed to PermissionUtils; setting this fragment as callback sends
     * rationale denials back to onRationaleDenied.
     */
    private PermissionRequestParams createPermissionRequestParams(String[] permissions,
            int requestCode) {
        PermissionRequestParams params = new PermissionRequestParams();
        params.requestCode = requestCode;
        params.permissions = permissions;
        params.rationalePolicy = 3;
        params.callback = this;
        return params;
    }

    /**
     * 初始化权限拒绝.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        Timber.tag(TAG).d("onRationaleDenied: %d", requestCode);
        // Code 1 is the must-permission request and leads to the settings dialog; code 2 continues
        // with the GPS and speech step.
        switch (requestCode) {
            case 1:
                showPermissionSettings();
                break;
            case 2:
                handlePermissionResultNextAction();
                break;
            default:
                break;
        }
    }

    private void handlePermissionResultNextAction() {
        // If GPS is off, a warning shows unless the user already chose to open it later; after
        // that choice the flow continues without GPS.
        if (!GpsUtil.isOpen(getActivity()) && !mLaterOpenGps) {
            showGpsWarning();
            return;
        }

        // Both flags come from the most recent checkMustPermissions call.
        if (mShouldStartAction) {
            if (mStartSpeech) {
                startSpeechRecognize();
            }
        }
    }

    /**
     * Cancel records the later choice so the warning is not repeated. Submit opens the GPS
     * settings without setting the flag, so the warning shows again on the next call if GPS is
     * still off.
     */
    private void showGpsWarning() {

        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(getActivity());
        dialog.setMessage(getString(R.string.tips_gps_not_open));
        dialog.setButtonText(getString(R.string.open_later), getString(R.string.open_gps));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                mLaterOpenGps = true;
                dialog.dismiss();
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                GpsUtil.gotoGpsSettings(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        Timber.tag(TAG).d("onRequestPermissionsResult, rc: %d, perms: %s, results: %s",
                requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // On code 1, a full grant starts location and any denied entry goes to onRationaleDenied,
        // which opens the settings dialog. Code 2 runs the GPS and speech step whatever the
        // results.
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    LocationManager.getInstance().startLocation();
                } else {
                    onRationaleDenied(requestCode);
                }
                break;
            case 2:
                handlePermissionResultNextAction();
                break;
            default:
                break;
        }
    }

    /**
     * 显示音乐播放界面
     */
    @OnClick({R.id.music_play_layout, R.id.music_close, R.id.music_play, R.id.music_pause})
    void showMusicPlayingView(View view) {
        int id = view.getId();
        // The bar itself toggles on the presenter's playing state, while the play, pause and close
        // buttons call this fragment's music methods, which also swap buttons and notify
        // observers.
        if (id == com.torsazo.assistant.R.id.music_play_layout) {
            if (mPresenter != null && mPresenter.isPlayMusic()) {
                mPresenter.pauseMusic();
            } else {
                mPresenter.playMusic();
            }
        } else if (id == com.torsazo.assistant.R.id.music_close) {
            //停止播放音乐
            stopMusic();
        } else if (id == com.torsazo.assistant.R.id.music_play) {
            //继续播放
            playMusic(musicName);
        } else if (id == com.torsazo.assistant.R.id.music_pause) {
            //暂停播放音乐
            pauseMusic();
        }
    }

    private void showPermissionSettings() {
        // The denied permissions are read again, each is replaced by its description, and the
        // results are joined with the connector string for the dialog message.
        String[] permDescs =
                PermissionUtils.getDeniedPermissions(getActivity(), MUST_PERMISSIONS);
        for (int i = 0; i < permDescs.length; i++) {
            permDescs[i] = PermissionUtils.getPermissionDescription(permDescs[i]);
        }
        String permsDesc =
                StringUtil.arrayToString(permDescs, getString(R.string.perm_connector), false);
        new CustomDialog.Builder(getActivity()).setTitle(R.string.perm_request_title)
                .setMessage(getString(R.string.perm_request_must_details, permsDesc))
                .setPositiveButton(R.string.perm_goto_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.openPermissionSettings(getActivity());
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    // ========================== speech ================================

    private void onLoadMore() {
        // Posting moves the adapter change out of the scroll callback, where RecyclerView does not
        // allow notify calls.
        mChatRv.post(new Runnable() {
            @Override
            public void run() {
                // 先在列表顶部添加一个ItemView显示Loading状态
                showLoadingMore();
                mPresenter.loadMore();
            }
        });
    }

    private void startSpeechRecognize() {
        VoiceLayoutManager voiceLayoutManager =
                (VoiceLayoutManager) mChatRv.getLayoutManager();
        int firstVisibleItemPos = voiceLayoutManager.findFirstVisibleItemPosition();
        int itemCount = mAdapter.getItemCount();
        // With more than 10 items and the view further back than the last 10, it first jumps to
        // itemCount - 10 so the animated part covers at most 10 items. For example, 50 items with
        // item 5 at the top jump to 40, then smooth-scroll to 49.
        if (itemCount > 10 && firstVisibleItemPos < itemCount - 10) {
            mChatRv.scrollToPosition(itemCount - 10);
        }
        if (itemCount > 0) {
            // 因为滑动到结尾时，需指定alwayToEnd
            voiceLayoutManager.setAlwaysToEnd(true);
            // alwaysToEnd makes VoiceLayoutManager show the item's bottom even when it is taller
            // than the list, and it resets once the target is found.
            mChatRv.smoothScrollToPosition(itemCount - 1);
        }
    }

    @Override
    public void playMusic(String name) {
        musicName = name;
        // Observers of music_data_template receive the state as a true or false prefix followed by
        // the track name.
        ObservableManager.newInstance().notify("music_data_template", "true"+musicName);
        mPlayMusic.setVisibility(View.GONE);
        mPauseMusic.setVisibility(View.VISIBLE);
        // An empty name keeps the previous title text.
        if (!TextUtils.isEmpty(name)) {
            mMusicTitle.setText(getString(R.string.music_playing, name));
        }
        mPresenter.playMusic();
    }

    @Override
    public void pauseMusic() {
        // Sends the same key as playMusic but with a false prefix and the stored name.
        ObservableManager.newInstance().notify("music_data_template", "false"+musicName);
        mPlayMusic.setVisibility(View.VISIBLE);
        mPauseMusic.setVisibility(View.GONE);
        if (mCallback != null) {
            mPresenter.pauseMusic();
        }
    }

    /**
     * 停止播放音乐
     */
    @Override
    public void stopMusic() {
        ObservableManager.newInstance().notify("music_data_template", "false"+musicName);
        // The presenter's stop runs only when a presenter exists; observers are notified either
        // way.
        if (mPresenter != null) {
            mPresenter.stopMusic();
        }
    }
}
