/*
 * Limits each scene to TILI_DAY_CNT finished games per calendar day for non-VIP users, keeping one
 * counter per scene and date in the same SharedPreferences file as SharedPreferencesUtil. Keys
 * carry today's date, so a new day reads a fresh key that defaults to 0 without any reset, and
 * earlier days' keys stay in the file. Ad views are counted under their own key prefix.
 */
package com.lz.localgamehnt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stamina: TILI_DAY_CNT finished games a scene a day, counted per date in SharedPreferencesUtil's
 * file; VIP is never charged.
 */
public class TiLiUtil {
    //每个场景每天免费局数
    public static final int TILI_DAY_CNT = 5;

    public static boolean hasTili(Context context, String scene) {
        if (SharedPreferencesUtil.getInstance(context).getIsVip()) {
            return true;
        }
        // A missing key reads as 0; e.g. after four cutTili calls today 4 < 5 still allows a game,
        // and after the fifth the check returns false.
        return getSp(context).getInt(getUsedKey(scene), 0) < TILI_DAY_CNT;
    }

    //完成一局，扣除体力
    public static void cutTili(Context context, String scene) {
        if (SharedPreferencesUtil.getInstance(context).getIsVip()) {
            return;
        }
        String key = getUsedKey(scene);
        SharedPreferences sp = getSp(context);
        // apply() updates the in-memory values at once and writes to disk later, so a hasTili
        // right after this already sees the new count.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    //恢复体力
    public static void clearTili(Context context, String scene) {
        // Resets only today's counter for this scene, whatever the VIP state.
        getSp(context).edit().putInt(getUsedKey(scene), 0).apply();
    }

    //记录今天看广告次数
    public static void addAdTimes(Context context, String scene) {
        // Uses its own tili_ad_ prefix, so it never changes the games-used count that hasTili
        // reads.
        String key = "tili_ad_" + getToday() + "_" + scene;
        SharedPreferences sp = getSp(context);
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    private static String getUsedKey(String scene) {
        return "tili_used_" + getToday() + "_" + scene;
    }

    private static String getToday() {
        // Formats in the device's default time zone, so the day and the keys roll over at local
        // midnight; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    //与SharedPreferencesUtil同一个文件
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE);
    }
}
