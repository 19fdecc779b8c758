/*
 * A singleton lazily builds one SoundPool. Each palyVoice call loads the raw resource, and the
 * load-complete listener plays it. release frees the pool and nulls it, so the next call builds a
 * new one.
 */
package com.lz.localgamehnt.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays short game sounds from res/raw with a lazily built SoundPool.
 */
public class SoundPoolUtil {
    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    /**
     * 加载完成后播放
     */
    public void palyVoice(Context context, int rawId) {
        if (mSoundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // At most two sounds play at the same time.
            mSoundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A non-zero status means the load failed, and no sound plays.
                    if (status == 0) {
                        // Full volume on both channels, priority 1, no loop, normal rate.
                        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        // Returns before playback. The sound starts in the listener once loading finishes.
        mSoundPool.load(context, rawId, 1);
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
}
