/*
 * Shows the preset scene templates that the caller has not yet added, and returns the one the user
 * taps. onCreate reads the already-added list from the intent and sets up the list. loadScene then
 * fetches templates off the main thread and feeds the remaining ones into SceneAdapter on the UI
 * thread. A tap stores the row's position in mSelectedPosition and goes back, and finish() turns
 * that position into a RESULT_OK intent carrying the chosen SceneItem.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.PresetSceneData;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AddSceneActivity extends TicHomeBaseActivity {
    private static final String TAG = "AddSceneActivity";
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private SceneAdapter mSceneAdapter;
    private CompositeSubscription mSubscription;
    /**
     * -1 means no row has been chosen; finish() returns a result only when this holds a real
     * adapter position.
     */
    private int mSelectedPosition;
    /**
     * Entries received from the caller under extra_param_added_scene_list; loadScene matches
     * template names against them.
     */
    private String[] mAddedSceneIds;

    public AddSceneActivity(){
        mSubscription =new CompositeSubscription();
        mSelectedPosition=-1;
        mAddedSceneIds=null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because loadScene's callback reads mAddedSceneIds and adds
        // into mSceneAdapter, and both are set there.
        initViews();
        loadScene();
    }

    private void initViews() {
        mAddedSceneIds = getIntent().getStringArrayExtra("extra_param_added_scene_list");
        setTitle(R.string.title_add_scene);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mSceneAdapter = new SceneAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSceneAdapter);
    }

    private void loadScene() {
        // The fetch runs on the io scheduler and the callback on the ui scheduler, so adapter
        // updates happen on the main thread; keeping the subscription in mSubscription lets
        // onDestroy cancel a pending response.
        Subscription subscription = Injection.providerDataManager()
                .getPresetScene("")
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<PresetSceneResponse>() {
                    @Override
                    public void call(PresetSceneResponse presetSceneResponse) {
                        if (presetSceneResponse.isSuccess()) {
                            List<SceneItem> sceneItems = ((PresetSceneData) presetSceneResponse.getData()).getTemplates();
                            // Each template is checked against every added entry with
                            // TextUtils.equals; for example, added names {A} with templates A, B,
                            // C leave only B and C in the list.
                            for (int i = 0; i < sceneItems.size(); i++) {
                                // Skip templates whose name is already among the added scenes
                                boolean added = false;
                                for (String addedId : mAddedSceneIds) {
                                    if (TextUtils.equals(addedId, sceneItems.get(i).getName())) {
                                        added = true;
                                        break;
                                    }
                                }
                                if (!added) {
                                    mSceneAdapter.add(sceneItems.get(i));
                                }
                            }
                        } else {
                            // A response that is not a success only logs its description, and
                            // nothing is added to the list.
                            Timber.tag(TAG).d(presetSceneResponse.getDesc());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).e(throwable);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void finish() {
        if (mSelectedPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("extra_param_scene_item", mSceneAdapter.get(mSelectedPosition));
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request, so its callback cannot touch the adapter
        // after the activity is gone.
        mSubscription.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scene;
    }

    @Override
    protected String getPageName() {
        return "iot_add_scene";
    }

    class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {
        private List<SceneItem> mData;

        public SceneAdapter() {
            mData = new ArrayList<>();
        }

        public SceneItem get(int position) {
            return mData.get(position);
        }

        public void add(SceneItem sceneItem) {
            mData.add(sceneItem);
            // Each add refreshes the whole list, so loading k templates triggers k full rebinds.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, the row has no layout params from its XML root, so width
            // MATCH_PARENT and height WRAP_CONTENT are set by hand before RecyclerView measures
            // it.
            View itemView = View.inflate(parent.getContext(), R.layout.layout_add_scene_item, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            SceneItem sceneItem = mData.get(position);
            // The icon is a local drawable chosen by scene type, and unknown types fall back to
            // the getup icon; the unselected variant is requested here.
            Glide.with(context)
                    .load(DeviceIconUtil.getProperSceneRes(sceneItem.getType(), false))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.icon);
            holder.name.setText(sceneItem.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured during binding,
                    // so it follows moved rows; if the holder has left the adapter it is
                    // NO_POSITION (-1), which finish() treats as no choice.
                    mSelectedPosition = holder.getAdapterPosition();
                    onBackPressed();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.icon)
            ImageView icon;
            @BindView(R.id.name)
            TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }
}
