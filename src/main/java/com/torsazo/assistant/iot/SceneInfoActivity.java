/*
 * Shows one scene's ordered list of actions and delays, lets the user add, edit, reorder and
 * remove them, and writes each change back to the server. The scene arrives as a serializable
 * extra, and initViews loads its actions into the adapter. Each change, whether a drag, a
 * time-picker result or an editor result, first edits the adapter's data and then calls saveScene,
 * which rebuilds mData.actions from that list and sends an update. A data observer toggles the
 * empty hint. finish returns the scene with RESULT_OK only after a successful save or delete.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.google.gson.GsonBuilder;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.IOTResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;
import com.torsazo.assistant.util.UserConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Also serves as the click listener for the add-action and add-delay views.
 */
public class SceneInfoActivity extends TicHomeBaseActivity implements View.OnClickListener {

  @BindView(com.torsazo.assistant.R.id.list)
  RecyclerView mRecyclerView;
  @BindView(com.torsazo.assistant.R.id.add_action)
  View mAddAction;
  @BindView(com.torsazo.assistant.R.id.add_delay)
  View mAddDelay;
  @BindView(com.torsazo.assistant.R.id.cmd_voice)
  TextView mVoiceCmd;
  @BindView(com.torsazo.assistant.R.id.delete)
  View mDelete;
  @BindView(com.torsazo.assistant.R.id.default_img)
  View mDefaultImg;
  @BindView(com.torsazo.assistant.R.id.default_text)
  View mDefaultText;

  /**
   * Index of the row handed to the editor with request 257; onActivityResult puts the edited item
   * back at, or removes, this index. It stays -1 until a device row is clicked.
   */
  private int mEditedPosition = -1;
  private ScenariosItem mData;
  private DeviceListAdapter mDeviceListAdapter;
  /**
   * Set after a successful update or delete; finish reads it to choose between RESULT_OK and
   * RESULT_CANCELED.
   */
  private boolean mSceneUpdated = false;

  /**
   * Enables drag-only reordering: rows can move in every direction, and no swipe flags are set,
   * which is why onSwiped is empty.
   */
  private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
          ItemTouchHelper.START | ItemTouchHelper.END
              | ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
        RecyclerView.ViewHolder target) {
      // Swaps the two rows in the adapter's backing list, redraws the whole list and saves right
      // away, so every step of a drag sends its own update.
      Collections.swap(mDeviceListAdapter.getData(), source.getAdapterPosition(), target.getAdapterPosition());
      mDeviceListAdapter.notifyDataSetChanged();
      saveScene();
      return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }
  });

  /**
   * Only onChanged is overridden, so only full data-set notifications update the empty hint.
   */
  private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      if (mDeviceListAdapter.getData().size() > 0) {
        showHint(false);
      } else {
        showHint(true);
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }


  /**
   * Rebuilds the scene's action list from the adapter's current order and sends the whole scene to
   * the server. Each row needs a non-empty traits array, because only traits[0] is sent. An empty
   * list still sends an update, with no actions.
   */
  private void saveScene() {
    List<DeviceListItem> items = mDeviceListAdapter.getData();
    List<ScenariosItem.ActionItem> actions = new ArrayList<>();
    if (items != null && items.size() > 0) {
      for (DeviceListItem info : mDeviceListAdapter.getData()) {
        ScenariosItem.ActionCfg cfg = new ScenariosItem.ActionCfg(info.nameAlias,
            info.traits[0], info.deviceId, info.delay);
        ScenariosItem.ActionItem action = new ScenariosItem.ActionItem(cfg);
        // Rows with a positive delay get actionId 5; every other row keeps the value that
        // ActionItem assigns.
        if (info.delay > 0) {
          action.actionId = 5;
        }
        actions.add(action);
        // Caches each row as JSON under its device id; onItemClicked reads this cache back through
        // getDeviceInfo when it opens the editor.
        DeviceListAdapter.putDeviceInfo(String.valueOf(cfg.deviceId), new GsonBuilder().create().toJson(info));
      }
    }
    mData.actions = actions;
    // The request runs on the io scheduler and its result is handled on the ui scheduler, where
    // the Toasts and field writes happen.
    Injection.providerDataManager().updateScene(getToken(), mData.scenarioId, mData)
        .subscribeOn(Injection.provideSchedulerProvider().io())
        .observeOn(Injection.provideSchedulerProvider().ui())
        .subscribe(new Action1<IOTResponse>() {
          @Override
          public void call(IOTResponse response) {
            // Only a successful response marks the scene as updated. On a failure the local list
            // keeps its changes, but mSceneUpdated keeps its old value.
            if (response.isSuccess()) {
              mSceneUpdated = true;
            } else {
              Toast.makeText(SceneInfoActivity.this, R.string.save_scene_failure,
                  Toast.LENGTH_SHORT).show();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Timber.tag("SceneInfoActivity").e(throwable);
            Toast.makeText(SceneInfoActivity.this, R.string.save_scene_failure,
                Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Returns a value from 0 to size - 1; size must be positive, or nextInt throws.
   */
  private int getRandomIndex(int size) {
    Random random = new Random();
    return random.nextInt(size);
  }

  /**
   * true means the list is empty, so the placeholder image and text show and the delete view is
   * hidden; false reverses all three.
   */
  private void showHint(boolean isShow) {
    LogUtil.d("SceneInfoActivity", "showHint: " + isShow);

    if (isShow) {
      mDelete.setVisibility(View.GONE);
      mDefaultImg.setVisibility(View.VISIBLE);
      mDefaultText.setVisibility(View.VISIBLE);
    } else {
      mDelete.setVisibility(View.VISIBLE);
      mDefaultImg.setVisibility(View.GONE);
      mDefaultText.setVisibility(View.GONE);
    }
  }

  /**
   * Requires the scene extra: without it mData stays null, and reading scenarioMeta below throws.
   */
  private void initViews() {
    Intent intent = getIntent();
    if (intent != null) {
      mData = (ScenariosItem) intent.getSerializableExtra("extra_params_scene_info");
    }
    setTitle(R.string.title_scene_info);

    String[] voiceCmds = mData.scenarioMeta.voiceCommands;
    if (voiceCmds != null && voiceCmds.length > 0) {
      // With a single command that command is used directly; with more, getRandomIndex chooses
      // one.
      String voiceCmd = voiceCmds.length > 1 ? voiceCmds[getRandomIndex(voiceCmds.length - 1)] : voiceCmds[0];
      mVoiceCmd.setText(getString(R.string.voice_cmd,
          UserConfigUtil.getHotwordDescription(this, VoicePreferenceHelper.getHotword()),
          voiceCmd));
    }

    mAddAction.setOnClickListener(this);
    mAddDelay.setOnClickListener(this);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false);
    // Anonymous adapter that supplies this screen's row descriptions and click handling.
    mDeviceListAdapter = new DeviceListAdapter() {
      @Override
      public String getDescText(Context context, DeviceListItem item) {
        // Rows with an icon show their first trait as it is. Other rows show the close text when
        // that trait is turn_off and the open text for any other value.
        if (item.iconResId != 0) {
          return item.traits[0];
        }

        int descResId = R.string.action_open;
        if (TextUtils.equals("turn_off", item.traits[0])) {
          descResId = R.string.action_close;
        }
        return SceneInfoActivity.this.getString(descResId);
      }

      @Override
      void onItemClicked(DeviceListItem item, int index) {
        // A device id of 0 marks a delay row, which opens the time picker at its own index with
        // its current delay. Any other id opens the action editor with request 257.
        if (item.deviceId == 0) {
          showTimePickerDialog(getApplicationContext(), index, item.delay);
        } else {
          mEditedPosition = index;
          Intent intent = new Intent(getApplicationContext(), EditActionActivity.class);
          DeviceListItem deviceInfo = null;
          // The cached entry written by saveScene is preferred, but it is given this row's traits
          // so the editor starts from the action's chosen trait. If the lookup throws or returns
          // null, the row itself is sent instead.
          try {
            deviceInfo = DeviceListAdapter.getDeviceInfo(String.valueOf(item.deviceId));
            if (deviceInfo != null) {
              deviceInfo.traits = item.traits;
            }
          } catch (Exception e) {
            LogUtil.e("SceneInfoActivity", "onItemClicked", e);
          }
          intent.putExtra("extra_param_device_info", deviceInfo == null ? item : deviceInfo);
          startActivityForResult(intent, 257);
        }
      }
    };
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setAdapter(mDeviceListAdapter);
    mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    // The explicit check below sets the hint after the first load, whichever notification addAll2
    // sends.
    mDeviceListAdapter.registerAdapterDataObserver(mDataObserver);

    if (mData.actions != null && mData.actions.size() > 0) {
      mDeviceListAdapter.addAll2(mData.actions);
    }
    if (mDeviceListAdapter.getData().size() > 0) {
      showHint(false);
    } else {
      showHint(true);
    }

    mDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // On success this broadcasts the scene-changed action locally, then clears mData so finish
        // attaches no scene. It marks the scene updated and leaves through onBackPressed, so the
        // caller gets RESULT_OK.
        Injection.providerDataManager().deleteScene(getToken(), mData.scenarioId)
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe(new Action1<IOTResponse>() {
              @Override
              public void call(IOTResponse response) {
                if (response.isSuccess()) {
                  LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(
                      new Intent("action.IOT_SCENE_CHANGED"));
                  Toast.makeText(view.getContext(), R.string.delete_scene_successful,
                      Toast.LENGTH_SHORT).show();
                  mSceneUpdated = true;
                  mData = null;
                  onBackPressed();
                } else {
                  Toast.makeText(view.getContext(), R.string.delete_scene_failure,
                      Toast.LENGTH_SHORT).show();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                Timber.tag("SceneInfoActivity").e(throwable);
                Toast.makeText(view.getContext(), R.string.delete_scene_failure,
                    Toast.LENGTH_SHORT).show();
              }
            });
      }
    });
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case com.torsazo.assistant.R.id.add_action:
        // The selected device comes back in onActivityResult under request 256.
        Intent intent = new Intent(view.getContext(), SelectDeviceActivity.class);
        startActivityForResult(intent, 256);
        break;
      case com.torsazo.assistant.R.id.add_delay:
        // Position -1 means append. A delay of 0 starts both pickers at zero and hides the
        // picker's delete view.
        showTimePickerDialog(view.getContext(), -1, 0);
        break;
      default:
        // Nothing
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guards against an adapter that was never created.
    if (mDeviceListAdapter != null) {
      mDeviceListAdapter.unregisterAdapterDataObserver(mDataObserver);
    }
  }

  @Override
  public void finish() {
    // The caller gets RESULT_OK after a successful save or delete, with the scene attached unless
    // it was deleted; in every other case it gets RESULT_CANCELED.
    if (mSceneUpdated) {
      Intent intent = new Intent();
      if (mData != null) {
        intent.putExtra("extra_params_scene_info", mData);
      }
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }
    super.finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_scene_info;
  }

  @Override
  protected String getPageName() {
    return "iot_scene_info";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are handled only on RESULT_OK, so a cancelled selection or edit changes nothing.
    if (resultCode == RESULT_OK) {
      DeviceListItem item;
      switch (requestCode) {
        case 256:
          item = (DeviceListItem) data.getSerializableExtra("extra_param_selected_item");
          // A device with no traits is not added, but the scene is still saved with its current
          // list.
          if (item.traits != null && item.traits.length > 0) {
            mDeviceListAdapter.add(item);
          }
          saveScene();
          break;
        case 257:
          item = (DeviceListItem) data.getSerializableExtra("extra_param_device_info");
          // The editor returns the updated item to place at mEditedPosition, or no item to drop
          // that row; both cases then save.
          if (item != null) {
            Log.d("SceneInfoActivity", "action: " + Arrays.toString(item.traits));
            mDeviceListAdapter.insert(mEditedPosition, item);
          } else {
            mDeviceListAdapter.remove(mEditedPosition);
          }
          saveScene();
          break;
        default:
          break;
      }
    }

  }

  /**
   * Position -1 appends a new delay row. Any other position edits that row, and an hour of -1 from
   * the picker's delete button removes it instead.
   */
  public void showTimePickerDialog(final Context context, final int position, int delay) {
    TimePickerFragment dialog = new TimePickerFragment();
    dialog.setDelay(delay);
    dialog.setOnTimePickListener(new TimePickerFragment.OnTimePickListener() {
      @Override
      public void onTimePick(int hour, int minute) {
        // Delays are counted in minutes: 1 hour and 30 minutes gives 90. When hour is -1 this
        // value is not used.
        int totalDelay = hour * 60 + minute;
        if (position != -1) {
          if (hour == -1) {
            mDeviceListAdapter.getData().remove(position);
            mDeviceListAdapter.notifyDataSetChanged();
          } else {
            mDeviceListAdapter.insertDelayItem(context, position, totalDelay);
          }
        } else {
          mDeviceListAdapter.addDelayItem(context, totalDelay);
        }
        saveScene();
      }
    });
    dialog.show(getSupportFragmentManager(), "timePicker");
  }

  /**
   * Frameless, no-title dialog whose pickers start from the value passed to setDelay and whose
   * finish button hands the chosen hour and minute to the listener.
   */
  public static class TimePickerFragment extends DialogFragment {

    @BindView(com.torsazo.assistant.R.id.back)
    View mBack;
    @BindView(com.torsazo.assistant.R.id.finish)
    View mFinish;
    @BindView(com.torsazo.assistant.R.id.hour_picker)
    NumberPicker mHourPicker;
    @BindView(com.torsazo.assistant.R.id.minute_picker)
    NumberPicker mMinutePicker;
    @BindView(com.torsazo.assistant.R.id.delete)
    View mDelete;

    private int mHourValue = 0;
    private int mMinuteValue = 0;

    private OnTimePickListener mOnTimePickListener;

    /**
     * Splits a minute count, so 135 gives 2 hours and 15 minutes. Call it before the view is
     * created, because onCreateView reads these fields.
     */
    public void setDelay(int delay) {
      mHourValue = delay / 60;
      mMinuteValue = delay % 60;
    }

    public void setOnTimePickListener(OnTimePickListener l) {
      mOnTimePickListener = l;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_time_picker,
          null);
      // Fills the annotated fields and connects back and finish to onBtnClick; the pickers are
      // configured only after this.
      ButterKnife.bind(this, view);

      mHourPicker.setMinValue(0);
      mHourPicker.setMaxValue(59);
      // Each picker starts at its split value and writes every change straight into its field, and
      // onBtnClick reads those fields.
      mHourPicker.setValue(mHourValue);
      mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
          LogUtil.d("SceneInfoActivity", "newValue: " + newValue);
          mHourValue = newValue;
        }
      });

      mMinutePicker.setMinValue(0);
      mMinutePicker.setMaxValue(59);
      mMinutePicker.setValue(mMinuteValue);
      mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int newValue) {
          LogUtil.d("SceneInfoActivity", "newValue: " + newValue);
          mMinuteValue = newValue;
        }
      });

      // A zero delay, as for a new delay row, hides delete because there is nothing to remove.
      if (mHourValue == 0 && mMinuteValue == 0) {
        mDelete.setVisibility(View.GONE);
      } else {
        mDelete.setVisibility(View.VISIBLE);
      }

      // An hour value of -1 tells the listener to remove the delay item
      mDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mHourValue = -1;
          // Going through the finish click sends the -1 to the listener and dismisses, just as a
          // normal confirm would.
          mFinish.performClick();
        }
      });

      return view;
    }

    @OnClick({com.torsazo.assistant.R.id.back, com.torsazo.assistant.R.id.finish})
    public void onBtnClick(View view) {
      int id = view.getId();
      switch (id) {
        case com.torsazo.assistant.R.id.back:
          dismiss();
          break;
        case com.torsazo.assistant.R.id.finish:
          LogUtil.d("SceneInfoActivity", "mHourValue: " + mHourValue);
          LogUtil.d("SceneInfoActivity", "mMinuteValue: " + mMinuteValue);

          if (mOnTimePickListener != null) {
            mOnTimePickListener.onTimePick(mHourValue, mMinuteValue);
          }
          dismiss();
          break;
        default:
          // Nothing
      }
    }

    /**
     * An hour of -1 means the user asked for the delay row to be deleted.
     */
    public interface OnTimePickListener {

      void onTimePick(int hour, int minute);
    }
  }
}
