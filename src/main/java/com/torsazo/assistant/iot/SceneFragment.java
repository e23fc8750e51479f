/*
 * Lists the user's scenes in a RecyclerView. It loads them in onViewCreated and, when the user has
 * none, creates two preset scenes through createScene. Requests run on the io scheduler and
 * deliver on the ui scheduler. Each Subscription is added to mSubscription, which is cleared in
 * onDestroyView before the views are unbound. Tapping a row records its position in
 * mModifedPosition and opens SceneInfoActivity with request code 256. onActivityResult then
 * replaces or removes that row; for request code 257 it creates a new scene from the returned
 * SceneItem.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.CreateSceneResponse;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.assistant.data.network.model.UserSetSceneResponse;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;
import com.torsazo.assistant.util.UserConfigUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SceneFragment extends Fragment {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private SceneAdapter mSceneAdapter;
    private Unbinder mUnbinder;

    /**
     * Holds every in-flight request. clear() unsubscribes them but leaves the composite usable for
     * later additions.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Stays at -1 until a row is tapped; onActivityResult uses it to find the row to update.
     */
    private int mModifedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout_ attributes on its root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_scene, null);
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);
        mSceneAdapter = new SceneAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSceneAdapter);

        // The adapter must already be attached, because the subscriber adds the loaded scenes
        // straight into mSceneAdapter.
        loadScene2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubscription.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private String getToken() {
        // Requires the host activity to be a TicHomeBaseActivity; any other host makes this cast
        // throw.
        return ((TicHomeBaseActivity) getActivity()).getToken();
    }

    private void loadScene2() {
        // Loads the user's scenes; if there are none, creates the first two preset scenes instead
        Subscription subscription = Injection.providerDataManager().getUsersetScene(getToken())
                .map(new Func1<UserSetSceneResponse, List<ScenariosItem>>() {
                    @Override
                    public List<ScenariosItem> call(UserSetSceneResponse response) {
                        // This map runs on the io thread, so the blocking preset request below
                        // does not stall the UI.
                        Timber.tag("SceneFragment").d(response.getDesc());
                        if (response.isSuccess()) {
                            List<ScenariosItem> subscribleScenes = response.getData().getScenarios();
                            // A non-empty scene list is passed straight to the subscriber and
                            // added to the adapter.
                            if (subscribleScenes != null && subscribleScenes.size() > 0)
                                return subscribleScenes;

                            // toBlocking().single() waits for exactly one response; no emission,
                            // or more than one, throws inside map and reaches the error action.
                            PresetSceneResponse presetSceneResponse = Injection.providerDataManager().getPresetScene("").toBlocking().single();
                            if (presetSceneResponse.isSuccess()) {
                                List<SceneItem> presetScenes = presetSceneResponse.getData().getTemplates();
                                // Seeds from the first two templates; a template list shorter than
                                // two throws IndexOutOfBoundsException, which goes to the error
                                // action.
                                for (int i = 0; i < 2; i ++) {
                                    SceneItem sceneItem = presetScenes.get(i);
                                    ScenariosItem scenariosItem = new ScenariosItem();
                                    scenariosItem.scenarioMeta = new ScenariosItem.Meta(sceneItem.getDesc(), sceneItem.getName(),
                                            sceneItem.getType(), sceneItem.getIcon(), sceneItem.getVoiceCommand());
                                    // Each seeded scene is a separate request whose result is
                                    // appended to the adapter on the ui thread once the server
                                    // answers.
                                    createScene(getContext(), scenariosItem);
                                }
                            }
                        }

                        // Null means there is nothing to add at this point; seeded scenes reach
                        // the list through createScene instead.
                        return null;
                    }
                }).subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<List<ScenariosItem>>() {
                    @Override
                    public void call(List<ScenariosItem> list) {
                        // Matches the null returned above when there were no user scenes or the
                        // request was not successful.
                        if (list != null) {
                            mSceneAdapter.addAll(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("SceneFragment").e(throwable);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so data is read only when the called screen
        // reported success.
        if (resultCode == Activity.RESULT_OK) {
            SceneItem scene;
            ScenariosItem scenario;
            switch (requestCode) {
                case 256: // modify scene
                    // A non-null scene replaces the row at mModifedPosition, and a null one
                    // removes it. For example, with [A, B, C] and mModifedPosition 1, an update X
                    // gives [A, X, C], while a null gives [A, C].
                    ScenariosItem updateItem = (ScenariosItem) data.getSerializableExtra("extra_params_scene_info");
                    if (updateItem != null) {
                        mSceneAdapter.insert(mModifedPosition, updateItem);
                    } else {
                        // delete
                        mSceneAdapter.remove(mModifedPosition);
                    }
                    break;
                case 257: // add scene
                    // The new row appears only after createScene's request succeeds, not at this
                    // point.
                    scene = (SceneItem) data.getSerializableExtra("extra_param_scene_item");

                    scenario = new ScenariosItem();
                    scenario.scenarioMeta = new ScenariosItem.Meta(scene.getDesc(), scene.getName(),
                                                scene.getType(), scene.getIcon(), scene.getVoiceCommand());
                    createScene(getContext(), scenario);
                    LogUtil.d("SceneFragment", "REQUEST_CODE_ADD_SCENE: " + scenario.scenarioMeta.name);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success this sends a local "action.IOT_SCENE_CHANGED" broadcast, appends the created
     * scene and shows a success toast. A failure code or an error shows the failure toast. The
     * context is captured so the callbacks can run after the request finishes.
     */
    private void createScene(final Context context, ScenariosItem scenario) {
        Subscription subscription = Injection.providerDataManager().createScene(getToken(), scenario)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<CreateSceneResponse>() {
                    @Override
                    public void call(CreateSceneResponse createSceneResponse) {
                        Timber.tag("SceneFragment").d(createSceneResponse.getDesc() + " " + createSceneResponse.getCode());
                        if (createSceneResponse.isSuccess()) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.IOT_SCENE_CHANGED"));
                            mSceneAdapter.add(createSceneResponse.getData());
                            Toast.makeText(context, R.string.save_scene_successful, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.save_scene_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("SceneFragment").e(throwable);
                        Toast.makeText(context, R.string.save_scene_failure, Toast.LENGTH_SHORT).show();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Names follow the adapter's order; with no scenes the array is empty.
     */
    public String[] getSceneNames() {
        String[] names = new String[mSceneAdapter.getData().size()];
        for (int i = 0; i < mSceneAdapter.getData().size(); i++) {
            names[i] = mSceneAdapter.getData().get(i).scenarioMeta.name;
        }

        return names;
    }

    class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {
        private List<ScenariosItem> mData = new ArrayList<>();

        public List<ScenariosItem> getData() {
            return mData;
        }

        public void remove(int position) {
            mData.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Replaces the element in place rather than growing the list: insert(1, X) on [A, B, C]
         * gives [A, X, C]. The position must be within the list, so -1 throws.
         */
        public void insert(int postion, ScenariosItem data) {
            mData.remove(postion);
            mData.add(postion, data);
            notifyDataSetChanged();
        }

        public void add(ScenariosItem data) {
            mData.add(data);
            notifyDataSetChanged();
        }

        public void addAll(Collection<? extends ScenariosItem> collection) {
            mData.addAll(collection);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View.inflate with no parent drops the root's layout params, so full-width params are
            // set here.
            View itemView = View.inflate(parent.getContext(), R.layout.layout_scene_item, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();
            final ScenariosItem sceneItem = mData.get(position);

            LogUtil.d("SceneFragment", "icon: " + sceneItem.scenarioMeta.icon);
            // The icon resource comes from the scene type, not from the icon string logged above.
            // It is boxed as an Integer so that Glide loads it as a resource id, with a
            // placeholder shown until it loads.
            Glide.with(context).load(Integer.valueOf(DeviceIconUtil.getProperSceneRes(sceneItem.scenarioMeta.type, false)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_iot_device_common)
                    .into(holder.icon);

            holder.cmd.setText(sceneItem.scenarioMeta.name);
            // Every row shows the same text, built from the currently stored hotword.
            holder.offline.setText(UserConfigUtil.getHotwordDescription(holder.offline.getContext(),
                                        VoicePreferenceHelper.getHotword()));

            String[] voiceCommands = sceneItem.scenarioMeta.voiceCommands;
            // Only the first voice command is shown; when there are none, the view is left
            // unchanged.
            if (voiceCommands != null && voiceCommands.length > 0) {
                holder.cmdVoice.setText(sceneItem.scenarioMeta.voiceCommands[0]);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position at click time is stored so that onActivityResult can find this
                    // row once SceneInfoActivity returns.
                    mModifedPosition = holder.getAdapterPosition();
                    Intent intent = new Intent(v.getContext(), SceneInfoActivity.class);
                    intent.putExtra("extra_params_scene_info", sceneItem);

                    // Started from the fragment so that the result is delivered to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 256);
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
            @BindView(R.id.cmd)
            TextView cmd;
            @BindView(R.id.offline)
            TextView offline;
            @BindView(R.id.cmd_voice)
            TextView cmdVoice;
            @BindView(R.id.more)
            View more;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
