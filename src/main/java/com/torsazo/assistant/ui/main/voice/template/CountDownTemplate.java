/*
 * Drives a voice-assistant countdown card. initCountdown applies the answer's set, look-up or
 * delete action to the shared CountdownManagerImpl singleton and records the case in one-shot
 * flags, which onBindData renders and then clears. When the manager already has a countdown, the
 * card offers a keep/modify choice by voice (the FDT selection methods) or by tap, and both lead
 * to the same cancel or confirm steps. Ticking is a runnable that reposts itself on the time view,
 * and only the newest countdown card in the adapter keeps it going. A local STOP_COUNT broadcast
 * zeroes the counts of earlier cards.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.alarm.CountdownManagerImpl;
import com.torsazo.assistant.engine.AssistantEngine;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.action.CountDownAction;
import com.torsazo.assistant.ui.main.voice.adapter.VoiceTemplateAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CountDownTemplate extends
    OnlineBaseTemplate<CountDownAction, CountDownTemplate.ViewHolder> {

  /**
   * Holder from the latest bind; the voice callbacks and the ticking runnable use it, so
   * onBindData must have run first.
   */
  private ViewHolder mViewHolder;
  /**
   * Milliseconds requested by a COUNTDOWN action, kept so a later confirm can apply them; -1 until
   * such an action is seen.
   */
  private long mPreMillis = -1;
  /**
   * Seconds currently shown; the runnable decrements it and stops at 0.
   */
  private int mCountdownLeft = 0;
  /**
   * Set when the voice prompt is fetched so the next bind shows the keep/modify buttons; either
   * choice clears it.
   */
  private boolean mFDTTriggered = false;

  /**
   * One-shot flags set by initCountdown and reset at the end of onBindData, so only the first bind
   * after init takes the add, modify, lookup or delete branch.
   */
  private boolean mAdd = false;
  private boolean mModify = false;
  private boolean mLookUp = false;
  private boolean mDelete = false;
  private boolean mDeleteResult = false;
  private boolean mFromOnline = false;
  /**
   * Seconds left as reported by lookUpCountdown; -1 until looked up, and 0 hides a lookup card.
   */
  private int mTimeLeft = -1;

  public CountDownTemplate(Context context, OnlineAnswer data) {
    super(context, data);
  }

  @Override
  protected ViewHolder onCreateViewHolder(View view) {
    return new ViewHolder(view);
  }

  /**
   * Asks for a voice selection only for a COUNTDOWN action while the manager already has a
   * countdown; lookup, delete, other actions and a missing action all give false.
   */
  @Override
  public boolean hasFDTSelection() {
    CountDownAction action = (CountDownAction) getData().getClientAction();
    if (action == null) {
      return false;
    }
    boolean has = false;
    switch (action.action) {
      case "com.torsazo.semantic.action.COUNTDOWN":
        has = CountdownManagerImpl.getInstance().hasCountDown();
        break;
      case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
        break;
      case "com.torsazo.semantic.action.COUNTDOWN_DEL":
        break;
      default:
        break;
    }
    LogUtil.d("CountDownTemplate", "hasFDTSelection: " + has);
    return has;
  }

  /**
   * Fetching the prompt marks the selection as pending, which onBindData reads to show the
   * buttons.
   */
  @Override
  public String getFDTSelectionTts() {
    LogUtil.d("CountDownTemplate", "getFDTSelectionTts");
    mFDTTriggered = true;
    return mContext.getString(R.string.tts_countdown_selection);
  }

  /**
   * Index 0 is the cancel phrase group and any other index the confirm group, in the order
   * initCountdown adds them. Confirm applies mPreMillis and restarts ticking from it: 90000 ms
   * gives 90 seconds, shown as 01:30.
   */
  @Override
  public void setFDTSelection(int i) {
    LogUtil.d("CountDownTemplate", "setFDTSelection: " + i);
    if (i == 0) {
      // cancel
      LogUtil.d("CountDownTemplate", "cancel");
      setActionVisibility(mViewHolder, View.GONE);
      cancelASR();
      mFDTTriggered = false;
    } else {
      LogUtil.d("CountDownTemplate", "confirm");
      CountdownManagerImpl.getInstance().setCountdownTriggered();
      CountdownManagerImpl.getInstance().addOrModifyCountdown(mPreMillis);
      setActionVisibility(mViewHolder, View.GONE);
      setCountDownLeft((int) (mPreMillis / 1000));
      LogUtil.d("CountDownTemplate", "CountDownLeft: " + getCountDownLeft());
      mViewHolder.countdownTime.setText(getReadableTime(getCountDownLeft()));
      startAnim();
      cancelASR();
      mFDTTriggered = false;
    }
  }

  @Override
  public String getFDTResultTts(int op) {
    if (op == 0) {
      return mContext.getString(R.string.tts_countdown_cancel);
    } else {
      return mContext.getString(R.string.tts_countdown_confirm);
    }
  }

  /**
   * The two buttons and their divider are always shown or hidden together.
   */
  private void setActionVisibility(ViewHolder holder, int visibility) {
    holder.keep.setVisibility(visibility);
    holder.modify.setVisibility(visibility);
    holder.divider.setVisibility(visibility);
  }

  /**
   * Must run before the first onBindData, which reads and then clears the flags set here.
   */
  public void initCountdown() {
    // LocalBroadcastManager matches receivers when the broadcast is sent, so this stops the
    // receivers of other cards before this card's own receiver is registered.
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.STOP_COUNT"));
    LocalBroadcastManager.getInstance(mContext).registerReceiver(mStopCountReceiver,
        new IntentFilter("action.STOP_COUNT"));
    LogUtil.d("CountDownTemplate", "initCountdown: " + hashCode());
    CountDownAction action = (CountDownAction) getData().getClientAction();
    if (action != null) {
      long millis = action.getTime();
      switch (action.action) {
        case "com.torsazo.semantic.action.COUNTDOWN":
          mPreMillis = millis;
          // A false result leaves the card waiting for the keep/modify choice; true shows the new
          // countdown at once.
          boolean hasCountdownLeft = CountdownManagerImpl.getInstance().addOrModifyCountdown(millis);
          if (!hasCountdownLeft) {
            mModify = true;
          } else {
            mAdd = true;
          }
          break;
        case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
          mLookUp = true;
          mTimeLeft = CountdownManagerImpl.getInstance().lookUpCountdown();
          break;
        case "com.torsazo.semantic.action.COUNTDOWN_DEL":
          mDelete = true;
          mDeleteResult = CountdownManagerImpl.getInstance().deleteCountdown();
          break;
        default:
          break;
      }
    }
    // Cancel phrases go in at index 0 and confirm phrases at index 1; these are the indices
    // setFDTSelection receives.
    List<List<String>> wrap = new ArrayList<>();
    String[] cancel = mContext.getResources().getStringArray(
        R.array.leave_msg_cancel);
    String[] confirm = mContext.getResources().getStringArray(
        R.array.leave_msg_confirm);
    wrap.add(Arrays.asList(cancel));
    wrap.add(Arrays.asList(confirm));
    setSpeechSelectionsParam(wrap);
  }

  /**
   * Renders the case chosen by initCountdown, wires the buttons, then decides whether this card
   * ticks live or shows a fixed time.
   */
  @Override
  protected void onBindData(ViewHolder holder, CountDownAction client) {
    LogUtil.d("CountDownTemplate", "\n\n\n\nonBindData: " + holder.countdownTime.hashCode());
    mViewHolder = holder;
    long millis = client.getTime();
    if (mAdd) {
      LogUtil.d("CountDownTemplate", "add countdown");
      setCountDownLeft((int) (millis / 1000));
      holder.countdownTime.setText(getReadableTime(getCountDownLeft()));
      startAnim();
    } else if (mLookUp) {
      LogUtil.d("CountDownTemplate", "lookup countdown");
      if (mTimeLeft == 0) {
        holder.contentView.setVisibility(View.GONE);
      } else {
        // mTimeLeft is in seconds; millis is also reused for the fixed-time text at the end of
        // this method.
        millis = mTimeLeft * 1000;
        setCountDownLeft((int) (millis / 1000));
        holder.countdownTime.setText(getReadableTime(getCountDownLeft()));
        startAnim();
      }
    } else if (mDelete) {
      LogUtil.d("CountDownTemplate", "delete countdown");
      holder.contentView.setVisibility(View.GONE);
    } else if (mModify) {
      LogUtil.d("CountDownTemplate", "waiting for user's option");
      // Until the user chooses, the modify case shows the existing countdown's remaining seconds,
      // not the requested time.
      mTimeLeft = CountdownManagerImpl.getInstance().lookUpCountdown();
      setCountDownLeft(mTimeLeft);
      holder.countdownTime.setText(getReadableTime(mTimeLeft));
      startAnim();
    }
    LogUtil.d("CountDownTemplate", "mFDTTriggered: " + mFDTTriggered);
    if (mFDTTriggered) {
      setActionVisibility(holder, View.VISIBLE);
    } else {
      setActionVisibility(holder, View.GONE);
    }

    // Tapping keep does what a voice cancel does, and also shows and speaks the cancel text.
    holder.keep.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LogUtil.d("CountDownTemplate", "cancel");
        setActionVisibility(holder, View.GONE);
        cancelASR();
        showText(holder, mContext.getString(R.string.tts_countdown_cancel));
        mFDTTriggered = false;
      }
    });
    // Tapping modify does what a voice confirm does, and also shows and speaks the confirm text.
    holder.modify.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LogUtil.d("CountDownTemplate", "confirm");
        CountdownManagerImpl.getInstance().setCountdownTriggered();
        CountdownManagerImpl.getInstance().addOrModifyCountdown(mPreMillis);
        setActionVisibility(holder, View.GONE);
        setCountDownLeft((int) (mPreMillis / 1000));
        holder.countdownTime.setText(getReadableTime(getCountDownLeft()));
        startAnim();
        LogUtil.d("CountDownTemplate", "CountdownLeft: " + getCountDownLeft());
        cancelASR();
        showText(holder, mContext.getString(R.string.tts_countdown_confirm));
        mFDTTriggered = false;
      }
    });

    // Clearing the flags here makes rebinds, such as after scrolling, skip the branches above and
    // rely only on the checks below.
    mAdd = false;
    mModify = false;
    mLookUp = false;
    mDelete = false;

    if (TextUtils.equals(client.action, "com.torsazo.semantic.action.COUNTDOWN_DEL")) {
      holder.contentView.setVisibility(View.GONE);
    }

    boolean hasCountdown = CountdownManagerImpl.getInstance().hasCountDown();
    LogUtil.d("CountDownTemplate", "hasCountdown: " + hasCountdown);
    int lastPosition = getLastPosition();
    LogUtil.d("CountDownTemplate",
        "lastPosition: " + lastPosition + " " + mViewHolder.getAdapterPosition());
    // Only the card at the adapter's last countdown position keeps ticking, refreshed from the
    // manager. It registers the stop receiver again because a STOP_COUNT broadcast makes the
    // receiver unregister itself.
    if (hasCountdown && lastPosition == mViewHolder.getAdapterPosition()) {
      boolean should = TextUtils.equals(client.action, "com.torsazo.semantic.action.COUNTDOWN") ||
          TextUtils.equals(client.action, "com.torsazo.semantic.action.COUNTDOWN_LOOK");
      if (should) {
        LogUtil.d("CountDownTemplate", "post runnable: " + mViewHolder.getAdapterPosition());
        mTimeLeft = CountdownManagerImpl.getInstance().lookUpCountdown();
        setCountDownLeft(mTimeLeft);
        startAnim();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStopCountReceiver,
            new IntentFilter("action.STOP_COUNT"));
      }
    } else if (TextUtils.equals(client.action, "com.torsazo.semantic.action.COUNTDOWN_LOOK")
        && mTimeLeft == 0) {
      // A lookup that found no time left stays hidden.
      holder.contentView.setVisibility(View.GONE);
    } else if (!TextUtils.equals(client.action, "com.torsazo.semantic.action.COUNTDOWN_DEL")) {
      // Other cards show a fixed time from the action's millis, or the looked-up value when the
      // lookup branch replaced millis.
      holder.contentView.setVisibility(View.VISIBLE);
      holder.countdownTime.setText(getReadableTime(millis / 1000));
    }
  }

  private void setCountDownLeft(int countdownLeft) {
    mCountdownLeft = countdownLeft;
  }

  private int getCountDownLeft() {
    return mCountdownLeft;
  }

  /**
   * Zeroing the count stops the next tick, and the receiver unregisters itself, so it acts once
   * per registration.
   */
  public BroadcastReceiver mStopCountReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null
          || !TextUtils.equals(intent.getAction(), "action.STOP_COUNT")
          ) {
        return;
      }
      setCountDownLeft(0);
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStopCountReceiver);
    }
  };

  /**
   * Compared with this holder's adapter position to pick the single card allowed to tick; mAdapter
   * must be a VoiceTemplateAdapter or the cast throws.
   */
  private int getLastPosition() {
    return ((VoiceTemplateAdapter) mAdapter).getLastPosition(CountDownTemplate.class);
  }

  private void startAnim() {
    LogUtil.d("CountDownTemplate", "startAnim");
    // Removing any pending tick first keeps a single chain; otherwise each call would add a chain
    // and the count would drop faster than once a second.
    stopAnim();
    mViewHolder.countdownTime.post(runnable);
  }

  private void stopAnim() {
    mViewHolder.countdownTime.removeCallbacks(runnable);
  }

  // run every second
  private final Runnable runnable = new Runnable() {

    @Override
    public void run() {
      // Both conditions are checked on every tick, so a card stops when its count reaches 0 or it
      // is no longer the last countdown position. The first run comes straight from post, so a
      // count of 3 shows 00:02 at once, then 00:01 and 00:00 a second apart, then stops.
      if (getCountDownLeft() > 0
          && getLastPosition() == mViewHolder.getAdapterPosition()) {
        mViewHolder.countdownTime.setText(getReadableTime(--mCountdownLeft));
        mViewHolder.countdownTime.postDelayed(this, 1000);
      }
    }
  };

  /**
   * Updates the answer's stored display text as well as the visible view, then speaks the text
   * through the engine.
   */
  private void showText(ViewHolder holder, String text) {
    getData().getLanguageOutput().updateDisplayText(text);
    holder.displayTextView.setVisibility(View.VISIBLE);
    holder.displayText.setText(text);
    AssistantEngine.getInstance().playTts(text);
  }

  /**
   * Here minutes holds the seconds left within the hour: 3725 gives 1 hour and 125, so 01:02:05,
   * while 125 alone gives 02:05 with no hour part.
   */
  private String getReadableTime(long seconds) {
    long hours = seconds / 3600;
    long minutes = seconds % 3600;
    String strHours = String.format(Locale.CHINESE, "%02d:", hours);
    if (TextUtils.equals(strHours, "00:")) {
      return String.format(Locale.CHINESE, "%02d:", minutes / 60)
          + String.format(Locale.CHINESE, "%02d", minutes % 60);
    } else {
      return strHours + String.format(Locale.CHINESE, "%02d:", minutes / 60)
          + String.format(Locale.CHINESE, "%02d", minutes % 60);
    }
  }

  /**
   * Builds a duration with hour, minute and second unit suffixes and skips zero parts: 3725 gives
   * 1小时2分钟5秒, 60 gives 1分钟, and 0 gives an empty string.
   */
  public static String getReadableTime2(long seconds) {
    StringBuilder sb = new StringBuilder();
    long hours = seconds / 3600;
    if (hours != 0) {
      sb.append((int) hours);
      sb.append("小时");
    }
    long minutes = seconds % 3600;
    minutes /= 60;
    if (minutes != 0) {
      sb.append((int) minutes);
      sb.append("分钟");
    }
    long remains = seconds % 3600 % 60;
    if (remains != 0) {
      sb.append(remains);
      sb.append("秒");
    }
    return sb.toString();
  }

  /**
   * Sends the local CANCEL_ASR broadcast; every keep or modify path calls it after acting on the
   * choice.
   */
  private void cancelASR() {
    LogUtil.d("CountDownTemplate", "cancelASR");
    Intent intent = new Intent("action.CANCEL_ASR");
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }

  @Override
  protected int getTemplateLayout() {
    return R.layout.layout_template_countdown;
  }

  /**
   * The generated binding class fills these fields and fails on construction if any id is missing.
   */
  static class ViewHolder extends OnlineBaseViewHolder {

    @BindView(R.id.time)
    TextView countdownTime;
    @BindView(R.id.keep)
    TextView keep;
    @BindView(R.id.modify)
    TextView modify;
    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.desc)
    View desc;

    public ViewHolder(View view) {
      super(view);
    }

  }
}
