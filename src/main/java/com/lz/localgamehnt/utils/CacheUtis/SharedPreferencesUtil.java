/*
 * Singleton wrapper over one private preferences file. It holds saved games, the practice-mode
 * layer count, best steps and times, login and VIP flags, unlocked modes, the rank-list mode and
 * the user id. Keys ending in an underscore are prefixes with the caller's key appended; for
 * example, getHntBestStep("hnt_3") reads best_step_hnt_3. Every setter writes with apply, so later
 * reads see the value at once while the disk write happens in the background.
 */
package com.lz.localgamehnt.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local store: one preferences file "hnt_data" opened on the application context.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "hnt_data";

    private static final String KEY_LEVEL = "level_";
    private static final String KEY_LX_MODE = "lx_mode";
    private static final String KEY_BEST_STEP = "best_step_";
    private static final String KEY_BEST_TIME = "best_time_";
    private static final String KEY_IS_WX_LOGIN = "is_wx_login";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_UNLOCK = "unlock_";
    private static final String KEY_RANK_LIST_MTYPE = "rank_list_mtype";
    private static final String KEY_USERID = "userid";

    private static SharedPreferencesUtil mInstance;
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // Keeping the application context keeps the static instance from holding an activity.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // 应用上下文变化时（如测试中新建Application）重新打开文件
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new SharedPreferencesUtil(appContext);
        }
        return mInstance;
    }

    //本地保存的关卡数据（json），没有为""
    public String getHntHistoryLevelData(String key) {
        return mSharedPreferences.getString(KEY_LEVEL + key, "");
    }

    public void setHntHistoryLevelData(String key, String data) {
        mSharedPreferences.edit().putString(KEY_LEVEL + key, data).apply();
    }

    //练习模式层数
    public int getHntLxMode() {
        // 3 is returned until setHntLxMode has stored a value.
        return mSharedPreferences.getInt(KEY_LX_MODE, 3);
    }

    public void setHntLxMode(int mode) {
        mSharedPreferences.edit().putInt(KEY_LX_MODE, mode).apply();
    }

    //最佳步数，0表示没有记录
    public int getHntBestStep(String key) {
        return mSharedPreferences.getInt(KEY_BEST_STEP + key, 0);
    }

    public void setHntBestStep(String key, int step) {
        mSharedPreferences.edit().putInt(KEY_BEST_STEP + key, step).apply();
    }

    //最佳用时（秒），0表示没有记录
    public long getHntBestTime(String key) {
        return mSharedPreferences.getLong(KEY_BEST_TIME + key, 0);
    }

    public void setHntBestTime(String key, long time) {
        mSharedPreferences.edit().putLong(KEY_BEST_TIME + key, time).apply();
    }

    public boolean getIsWxLogin() {
        // False until set, and false again after clearData.
        return mSharedPreferences.getBoolean(KEY_IS_WX_LOGIN, false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        mSharedPreferences.edit().putBoolean(KEY_IS_WX_LOGIN, isWxLogin).apply();
    }

    public boolean getIsVip() {
        return mSharedPreferences.getBoolean(KEY_IS_VIP, false);
    }

    public void setIsVip(boolean isVip) {
        mSharedPreferences.edit().putBoolean(KEY_IS_VIP, isVip).apply();
    }

    //模式是否已解锁
    public boolean getUnLock(String mtype) {
        return mSharedPreferences.getBoolean(KEY_UNLOCK + mtype, false);
    }

    public void setUnLock(String mtype, boolean unLock) {
        mSharedPreferences.edit().putBoolean(KEY_UNLOCK + mtype, unLock).apply();
    }

    //排行榜当前选择的模式
    public String getRankListMtype() {
        // "hnt_3" is returned until a mode has been chosen.
        return mSharedPreferences.getString(KEY_RANK_LIST_MTYPE, "hnt_3");
    }

    public void setRankListMtype(String mtype) {
        mSharedPreferences.edit().putString(KEY_RANK_LIST_MTYPE, mtype).apply();
    }

    public String getUserid() {
        // "" when no user id is saved, for example after clearData.
        return mSharedPreferences.getString(KEY_USERID, "");
    }

    public void setUserid(String userid) {
        mSharedPreferences.edit().putString(KEY_USERID, userid).apply();
    }

    //清除全部本地数据
    public void clearData() {
        // clear removes every key in hnt_data: saved games, best records, unlocks, VIP and login
        // flags and the user id alike.
        mSharedPreferences.edit().clear().apply();
    }
}
