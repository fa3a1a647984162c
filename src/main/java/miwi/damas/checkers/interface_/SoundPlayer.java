/*
 * Wraps a SoundPool limited to one stream. On API 21 and later it is built with game audio
 * attributes, and on older versions through the legacy constructor. loadSounds must run before any
 * play method, since every sound ID stays 0 until then. Each play call plays only while
 * Prefs.soundEnabled is set and records the stream, so stop can end it.
 */
package miwi.damas.checkers.interface_;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import miwi.damas.checkers.R;
import miwi.damas.checkers.util.Prefs;

/**
 * Sound player for game sounds.
 */
class SoundPlayer {

  private final SoundPool soundPool;

  private int selectPositiveSoundId;
  private int selectNegativeSoundId;
  private int captureSoundId;
  private int winSoundId;
  private int loseSoundId;
  private int queenSoundId;
  /**
   * Stream returned by the most recent play; stop acts on this one only.
   */
  private int streamId;

  public SoundPlayer() {
    if (Build.VERSION.SDK_INT >= 21) {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .setUsage(AudioAttributes.USAGE_GAME)
          .build();
      soundPool = new SoundPool.Builder()
          .setMaxStreams(1)
          .setAudioAttributes(audioAttributes)
          .build();
    } else {
      soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }
  }

  public void playCapture() {
    play(captureSoundId);
  }

  public void playWin() {
    play(winSoundId);
  }

  public void playLose() {
    play(loseSoundId);
  }

  public void playQueen() {
    play(queenSoundId);
  }

  public void playSelectPositive() {
    play(selectPositiveSoundId);
  }

  public void playSelectNegative() {
    play(selectNegativeSoundId);
  }

  private void play(int soundId) {
    if (Prefs.soundEnabled) {
      // Full volume on both channels, priority 1, no loop, normal rate.
      streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
  }

  public void loadSounds(Context context) {
    // SoundPool loads asynchronously, so a sound played right after loading may not be ready yet.
    selectPositiveSoundId = soundPool.load(context, R.raw.select_draught_positive, 1);
    selectNegativeSoundId = soundPool.load(context, R.raw.select_draught_negative, 1);
    captureSoundId = soundPool.load(context, R.raw.capture, 1);
    winSoundId = soundPool.load(context, R.raw.game_win, 1);
    loseSoundId = soundPool.load(context, R.raw.game_lost, 1);
    queenSoundId = soundPool.load(context, R.raw.become_queen, 1);
  }

  public void stop() {
    soundPool.stop(streamId);
  }
}
