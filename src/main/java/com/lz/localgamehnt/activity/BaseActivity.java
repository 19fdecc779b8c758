/*
 * Base of the app's activities. Each instance gets its own Gson and AntiShake, registers with the
 * AppManager singleton in onCreate and unregisters in onDestroy, so AppManager can find it only
 * while it is alive.
 */
package com.lz.localgamehnt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.ShakeUtils.AntiShake;

/**
 * Base of every page: shared Gson and anti-shake, and registration with AppManager while alive.
 */
public class BaseActivity extends FragmentActivity {
    public Gson mGson = new Gson();
    public AntiShake mAntiShake = new AntiShake();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
