/*
 * Account page: on creation it loads the user's nickname from the server, and a tap on the
 * fl_zhuxiao row opens ZhuXiaoActivity with request code 0. When that page comes back with
 * RESULT_OK and a true zhuxiao_status extra, this page returns the same Intent as its own
 * RESULT_OK result and finishes, so its caller receives the extra unchanged. A failed nickname
 * request does nothing, so the nickname text stays as the layout has it.
 */
package com.lz.localgamehnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.UserInfoBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehnt.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 账户管理：昵称与注销入口，注销结果(zhuxiao_status)原样交回主页面
 */
public class AccountActivity extends BaseActivity {

    private TextView mTextNickName;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (mAntiShake.check(v)) {
                return;
            }
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.fl_zhuxiao) {
                // Request code 0 is the one onActivityResult below waits for.
                startActivityForResult(new Intent(AccountActivity.this, ZhuXiaoActivity.class), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.fl_zhuxiao).setOnClickListener(mClickListener);
        mTextNickName = findViewById(R.id.tv_nickname);
        getUserData();
    }

    private void getUserData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Only status 0 with a non-empty nickname changes the text. The nickname is
                // URL-decoded first and then its unicode escapes are turned back into characters,
                // the same order RankListAdapter uses.
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean != null && userInfoBean.getStatus() == 0 && !TextUtils.isEmpty(userInfoBean.getNickname())) {
                    mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(userInfoBean.getNickname())));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing Intent or a false extra keeps this page open.
        if (0 == requestCode && RESULT_OK == resultCode && data != null && data.getBooleanExtra("zhuxiao_status", false)) {
            // Passing the received Intent on, rather than a new one, keeps zhuxiao_status in it
            // for the caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
