/*
 * Hosts one book-list screen. It reads the BookType from the launching intent, shows a
 * CategoryFragment in the frame container, and creates a matching presenter for each fragment it
 * pushes. A music bar fragment sits below the list. The bar's visibility follows the saved play
 * flag at start, and then each media session message from the current device. MessageManager
 * delivers those messages and a Handler posts them to the main thread. All presenters share one
 * CompositeSubscription, which onDestroy unsubscribes along with the message listener and any
 * pending posts.
 */
package com.torsazo.assistant.ui.booklist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.R;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.booklist.astrology.AstrologyFragment;
import com.torsazo.assistant.ui.booklist.astrology.AstrologyPresenter;
import com.torsazo.assistant.ui.booklist.category.CategoryFragment;
import com.torsazo.assistant.ui.booklist.category.CategoryPresneter;
import com.torsazo.assistant.ui.booklist.goods.GoodsFragment;
import com.torsazo.assistant.ui.booklist.goods.GoodsPresenter;
import com.torsazo.assistant.ui.booklist.series.SeriesFragment;
import com.torsazo.assistant.ui.booklist.series.SeriesPresenter;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment;
import com.torsazo.tichome.media.MediaSessionInfo;

import rx.subscriptions.CompositeSubscription;

public class BookListActivity extends BaseActivity {
    public static final String TAG = "BookListActivity";

    private CompositeSubscription mCompositeSubscription;

    /**
     * Created lazily by showLoading and reused for every later call.
     */
    private volatile ProgressDialog progressDialog;
    private MusicBarFragment musicBarFragment;
    private MessageManager mMessageManager;
    private Handler handler;
    private boolean isHintShowed = false;

    public boolean isHintShowed() {
        return isHintShowed;
    }

    public void setHintShowed(boolean hintShowed) {
        isHintShowed = hintShowed;
    }

    /**
     * Runs on whatever thread MessageManager delivers on; it only filters here and posts all
     * parsing and view work to the handler.
     */
    private MessageManager.IMessageListener mMessageListener = new MessageManager.IMessageListener() {

        @Override
        public void onMessageReceived(final String path, final byte[] data, final String nodeId) {
            // handler is null before onCreate and after onDestroy, so messages arriving then are
            // dropped instead of posted.
            if (handler == null){
                return;
            }
            // Only handle messages coming from the currently selected device
            if (TichomePreferenceHelper.getCurrentDeviceId().isEmpty()
                    || !nodeId.trim().contains(TichomePreferenceHelper.getCurrentDeviceId().trim())) {
                return;
            }
            // A Handler built with no arguments in onCreate is bound to the main looper, so the
            // view updates below run on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Other paths are ignored, and messages with null data are skipped.
                    if ("/media/media_session_info".equals(path) && data != null) {
                        MediaSessionInfo msi = JSON.parseObject(data, MediaSessionInfo.class);
                        // A session counts as playing only with a non-empty title. Otherwise the
                        // bar is hidden, but the fragment still receives the info, which may be
                        // null.
                        if (msi != null && msi.metadataInfo != null && msi.metadataInfo.title != null && !msi.metadataInfo.title.isEmpty()) {
                            findViewById(R.id.music_bar_container).setVisibility(View.VISIBLE);
                            musicBarFragment.setData(nodeId,msi);
                            // Persisting the flag lets the next onCreate restore the bar's
                            // visibility before any message arrives.
                            TichomePreferenceHelper.setIsPlay(true);
                        } else {
                            findViewById(R.id.music_bar_container).setVisibility(View.GONE);
                            musicBarFragment.setData(nodeId, msi);
                            TichomePreferenceHelper.setIsPlay(false);
                        }
                    }
                }
            });

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(com.fet.speaker.R.string.auth_title);


        handler = new Handler();

        // The intent must carry extras with a serializable "bookType"; with no extras at all this
        // line throws a NullPointerException.
        BookType bookType = (BookType) getIntent().getExtras().getSerializable("bookType");


        // Must exist before the first push, since setPresenter hands this subscription to the
        // presenters.
        mCompositeSubscription = new CompositeSubscription();

        // The intent extras are passed on as the first fragment's arguments.
        pushFragment(new CategoryFragment(), getIntent().getExtras(), bookType);

        // Added without a back stack entry, so back presses pop only the list fragments and never
        // the music bar.
        musicBarFragment = MusicBarFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.music_bar_container, musicBarFragment).commit();
        AssistantApplication app =(AssistantApplication)getApplication();

        if (TichomePreferenceHelper.getIsPlay()) {
            findViewById(R.id.music_bar_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.music_bar_container).setVisibility(View.GONE);
        }

        // Registered only after musicBarFragment exists, because the listener calls setData on it.
        mMessageManager = app.getLocalService(MessageManager.class);
        mMessageManager.registerPathListener("/media/media_session_info", mMessageListener);

    }


    /**
     * Replaces the frame container's fragment with slide animations and tags it with its class's
     * simple name. It records the step on the back stack and then creates the presenter matching
     * the fragment's class.
     */
    public void pushFragment(Fragment fragment, Bundle bundle, BookType bookType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Arguments are set before the transaction commits.
        fragment.setArguments(bundle);
        transaction.setCustomAnimations(
                com.fet.speaker.R.anim.activity_slide_in_from_right,
                com.fet.speaker.R.anim.activity_slide_out_to_left,
                com.fet.speaker.R.anim.activity_slide_in_from_left,
                com.fet.speaker.R.anim.activity_slide_out_to_right
        );
        transaction.replace(R.id.frame_container, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();

        setPresenter(fragment, bookType);
    }

    /**
     * Chooses a presenter by fragment class; a fragment of any other class gets none.
     * SeriesPresenter receives no bookType, and AstrologyPresenter receives no subscription. The
     * created presenter is not stored in any field of this activity.
     */
    private void setPresenter(Fragment fragment, BookType bookType) {
        if (fragment instanceof CategoryFragment) {
            new CategoryPresneter(this, (CategoryFragment) fragment, mCompositeSubscription, bookType);
        } else if (fragment instanceof SeriesFragment) {
            new SeriesPresenter(this, (SeriesFragment) fragment, mCompositeSubscription);
        } else if (fragment instanceof GoodsFragment) {
            new GoodsPresenter(this, (GoodsFragment) fragment, mCompositeSubscription, bookType);
        } else if (fragment instanceof AstrologyFragment) {
            new AstrologyPresenter(this, (AstrologyFragment) fragment, bookType);
        }

    }

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_book_list;
    }

    /**
     * Repeated calls reuse the one dialog and call show only while it is hidden.
     */
    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage(getString(com.fet.speaker.R.string.progress_loding_msg));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops only while more than one entry remains, so the first fragment is never popped alone
        // to leave an empty container; on the first one the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // Unregistering first stops new deliveries. Nulling the handler afterwards makes any
        // delivery already in progress return early.
        mMessageManager.unregisterPathListener(mMessageListener);
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
