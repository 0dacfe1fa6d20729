/*
 * Holds app-wide audio state in static fields: on/off flags for sound effects and music cached
 * from the default SharedPreferences, a SoundPool with one sample per effect, and a single
 * MediaPlayer for background music. The setters write the preference and update the cache, and
 * switching music on or off starts or stops playback at once. playSound builds the pool on first
 * use and plays nothing while effects are off. playMusic reloads the same asset each time it
 * finishes, so the music loops.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.evmetix.puzzlegame.puzzles.App;
import com.puzor.pdom.colbox.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    public enum SoundEffect {BLOCK_POP, WIN, POP, DONE_ICE, DONE_STROKE, BONUS_ELEMENT, DONE_TASK, PACK_SLIDE, GAMES_SLIDE, LEVELS_SLIDE,
        FAIL, PIPE_SLIDE, WATER, TAP, LEVEL_UP, ROLL_THE_BALL, BLOCK_SLIDE};

    /**
     * Boxed so that null means not read yet. The first isSoundEnabled or isMusicEnabled call reads
     * the preference, defaulting to true, and later calls use the cached value.
     */
    private static Boolean soundOn, musicOn;

    private static MediaPlayer musicPlayer;

    private static int musicTrack = 0;

    public static boolean isSoundEnabled(Context context){
        if (soundOn == null) {
            soundOn = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("soundEnabled", true);
        }
        return soundOn;
    }

    public static boolean isMusicEnabled(Context context){
        if (musicOn == null) {
            musicOn = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("musicEnabled", true);
        }
        return musicOn;
    }

    public static void setSoundEnabled(Context context, boolean status){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("soundEnabled", status).apply();
        soundOn = status;
    }

    public static void setMusicEnabled(Context context, boolean status){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("musicEnabled", status).apply();
        musicOn = status;
        if (!musicOn){
            stopMusic();
        } else {
            playMusic();
        }
    }

    private static SoundPool soundPool;
    private static Map<SoundEffect, Integer> soundIds;

    /**
     * synchronized together with the early return means the pool is built only once, even when
     * several threads call this. The pool plays at most 5 streams at a time.
     */
    public static synchronized void loadSounds(){
        if (soundPool != null && soundIds != null) return;
        App app = App.getInstance();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<>();
        soundIds.put(SoundEffect.POP, soundPool.load(app, R.raw.pop, 1));
        soundIds.put(SoundEffect.DONE_ICE, soundPool.load(app, R.raw.ice_smash, 1));
        soundIds.put(SoundEffect.DONE_STROKE, soundPool.load(app, R.raw.donestroke, 1));
        soundIds.put(SoundEffect.BONUS_ELEMENT, soundPool.load(app, R.raw.bonuselement, 1));
        soundIds.put(SoundEffect.DONE_TASK, soundPool.load(app, R.raw.donetask, 1));
        soundIds.put(SoundEffect.BLOCK_POP, soundPool.load(app, R.raw.accept_figure, 1));
        soundIds.put(SoundEffect.GAMES_SLIDE, soundPool.load(app, R.raw.slide_games, 1));
        // PACK_SLIDE and GAMES_SLIDE load the same raw file into two separate pool entries.
        soundIds.put(SoundEffect.PACK_SLIDE, soundPool.load(app, R.raw.slide_games, 1));
        soundIds.put(SoundEffect.LEVELS_SLIDE, soundPool.load(app, R.raw.slide_levels, 1));
        soundIds.put(SoundEffect.FAIL, soundPool.load(app, R.raw.faildialog, 1));
        soundIds.put(SoundEffect.WIN, soundPool.load(app, R.raw.windialog, 1));
        soundIds.put(SoundEffect.PIPE_SLIDE, soundPool.load(app, R.raw.pipeslide, 1));
        soundIds.put(SoundEffect.WATER, soundPool.load(app, R.raw.flowing_water, 1));
        soundIds.put(SoundEffect.TAP, soundPool.load(app, R.raw.tap, 1));
        soundIds.put(SoundEffect.LEVEL_UP, soundPool.load(app, R.raw.level_up, 1));
        soundIds.put(SoundEffect.ROLL_THE_BALL, soundPool.load(app, R.raw.rollingball, 1));
        soundIds.put(SoundEffect.BLOCK_SLIDE, soundPool.load(app, R.raw.blockslide, 1));
    }

    /**
     * Does nothing while music is disabled or already playing. Otherwise it points the player at
     * the bundled asset, prepares it synchronously and starts at 0.56 volume; any exception is
     * printed and swallowed, so playback simply does not start.
     */
    public static void playMusic(){
        if (!isMusicEnabled(App.getInstance())) return;
        if (musicPlayer != null && musicPlayer.isPlaying()) return;
        try {
            if (musicPlayer == null) {
                musicPlayer = new MediaPlayer();
            }
            AssetFileDescriptor musicFile = App.getInstance().getAssets().openFd("music/background_music.mp3");
            musicPlayer.setDataSource(
                    musicFile.getFileDescriptor(),
                    musicFile.getStartOffset(),
                    musicFile.getLength());
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mp) {
                    // toggle the track index and load the music again
                    musicTrack = musicTrack == 0 ? 1 : 0;
                    // reset() returns the player to the idle state that setDataSource requires
                    // before the recursive playMusic call loads the file again.
                    mp.reset();
                    playMusic();
                }
            });
            musicFile.close();
            musicPlayer.prepare();
            musicPlayer.setVolume(0.56f, 0.56f);
            musicPlayer.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A playing player is stopped, released and replaced with a fresh instance; an idle one is
     * only reset. Either way, the next playMusic can call setDataSource on it.
     */
    public static void stopMusic(){
        if (musicPlayer == null) return;
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = new MediaPlayer();
        } else {
            musicPlayer.reset();
        }
    }

    public static void playSound(SoundEffect sound){
        // Loading runs before the enabled check, so the pool is built even while effects are off.
        if (soundPool == null || soundIds == null){
            loadSounds();
        }
        if (!isSoundEnabled(App.getInstance())) return;
        // loadSounds assigns an id to every SoundEffect value. The effect plays once (loop 0) at
        // normal rate, priority 1 and volume 0.8 on both channels.
        soundPool.play(soundIds.get(sound), 0.8f, 0.8f, 1, 0, 1f);
    }
}
