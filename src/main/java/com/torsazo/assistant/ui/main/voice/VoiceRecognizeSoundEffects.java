/*
 * Loads a start and an end listening sound into a SoundPool of two streams, and builds a vibration
 * pattern when the object is created. playEndEffects plays the end sound at full volume and runs
 * the vibration once. After release the loaded sound ids can no longer be played.
 */
package com.torsazo.assistant.ui.main.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.fet.speaker.R;

public class VoiceRecognizeSoundEffects {
  private Vibrator mVibrator;

  /**
   * Android vibrator pattern: wait 0 ms, vibrate 100, pause 100, vibrate 100; playEndEffects
   * passes -1, so the pattern does not repeat.
   */
  private long[] mVibratorPattern = new long[] {0, 100, 100, 100};

  private SoundPool mSoundPool;

  private int mStartSoundId;

  private int mEndSoundId;

  public VoiceRecognizeSoundEffects(Context context) {
    mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    mStartSoundId = mSoundPool.load(context, R.raw.listenstart, 1);
    mEndSoundId = mSoundPool.load(context, R.raw.listenend, 1);
    mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  public void playEndEffects() {
    mSoundPool.play(mEndSoundId, 1, 1, 1, 0, 1);
    mVibrator.vibrate(mVibratorPattern, -1);
  }

  public void release() {
    mSoundPool.release();
  }

}
