/*
 * Shows the app's name and the installed version name under a back button, with the system UI
 * hidden and the status bar made translucent. The version is read from the package manager for
 * this app's own package. If that lookup fails, the stack trace is printed and the version text
 * stays as the layout has it.
 */
package com.lz.localgamehnt.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;

/**
 * 关于我们：应用名与版本号
 */
public class AboutUsActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            // When mAntiShake.check(v) returns true, the click is dropped. Otherwise only the back
            // button does anything, and it finishes the page.
            if (!mAntiShake.check(v) && v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version_name)).setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
