package com.lz.localgamehnt.utils.ShakeUtils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops a second tap on the same view that comes within 500 ms of the last accepted one.
 */
public class AntiShake {
    private static final long INTERVAL_TIME = 500;
    //每个控件上次被接受点击的时间
    private Map<Object, Long> mMapLastTime = new WeakHashMap<>();

    /**
     * @return true 表示重复点击，应忽略
     */
    public boolean check(Object view) {
        long now = SystemClock.uptimeMillis();
        Long lastTime = mMapLastTime.get(view);
        if (lastTime != null && now - lastTime < INTERVAL_TIME) {
            return true;
        }
        mMapLastTime.put(view, now);
        return false;
    }
}
