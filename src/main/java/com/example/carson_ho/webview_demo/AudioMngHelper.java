/*
 * Maps the media stream's device-specific volume steps onto a 0–100 scale. Reads turn the current
 * step into a percentage, and setVoice100 turns a percentage back into a step. subVoice100 and
 * addVoice100 only compute a target percentage; the volume changes only once that value is passed
 * to setVoice100.
 */
package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量助手，音量以百分比(0-100)表示，每次加减一个系统音量档位
 */
public class AudioMngHelper {

    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 减一档后的音量百分比，不低于0
     */
    public int subVoice100() {
        return Math.max(get100CurrentVolume() - getStep100(), 0);
    }

    /**
     * 加一档后的音量百分比，不高于100
     */
    public int addVoice100() {
        return Math.min(get100CurrentVolume() + getStep100(), 100);
    }

    /**
     * 按百分比设置媒体音量
     *
     * @param num100 0-100
     */
    public void setVoice100(int num100) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamps to 0–100, then rounds to the nearest step; with a maximum of 15, an input of 54
        // gives 8.1 and so step 8.
        int volume = Math.round(Math.max(0, Math.min(num100, 100)) * max / 100f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a maximum of 15 and a current step of 7 this is 46.67, rounded to 47.
        return Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max);
    }

    private int getStep100() {
        // One device step in percent, at least 1; a maximum of 15 gives 6.67, rounded to 7, so
        // addVoice100 at 47 returns 54.
        return Math.max(1, Math.round(100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
    }
}
