/*
 * Lets the user close their account after confirming in a dialog, then clears local data and
 * reports the result to the caller. A click on the start button opens a warning dialog. Choosing
 * its first option calls startZhuxiao, which posts the request. On a status of 0 it shows a second
 * dialog, and confirming that dialog wipes cached preferences and finishes with RESULT_OK. Every
 * other outcome leaves the activity open.
 */
package com.lz.localgamehnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.DialogUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehnt.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 注销账户
 */
public class ZhuXiaoActivity extends BaseActivity {

    /**
     * Shared by the back icon and the start button; onPageViewClick sorts them by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ScrollView mScrollView = findViewById(R.id.scrollview);
        // Adds over-scroll bounce to the scroll view that holds the page content.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        findViewById(R.id.tv_start_zhuxiao).setOnClickListener(mClickListener);

    }

    /**
     * A click for which mAntiShake.check returns true is ignored before any id test.
     */
    private void onPageViewClick(View v) {
        if( mAntiShake.check(v) )return;
        int id = v.getId();
        if(id == R.id.iv_back){
            ZhuXiaoActivity.this.finish();
            return;
        }

        if(id==R.id.tv_start_zhuxiao){
            DialogUtil.getInstance().showZhuxiaoDialog(this, "温馨提示", "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息!", "开始注销", "取消注销", true,
                    new IOnBtnClick() {
                        @Override
                        public void onClick(Object... values) {
                            // Only a first value of 0 starts the request. Null, empty or any other
                            // values do nothing here.
                            if(values!=null&&values.length>0){
                                int yesOrno= (int) values[0];
                                if(yesOrno==0){
                                    startZhuxiao();
                                }
                            }
                        }
                    });
            return;
        }

    }

    /**
     * 开始注销账户
     */
    private void startZhuxiao() {
        // The request names what the server should do through the single action field WriteOff,
        // and the reply is read as JSON in requestSuccess.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "WriteOff");

        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/account.ashx",
                params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        if (TextUtils.isEmpty(data)) {// 返回为空
                            return;
                        }
                        // 解析返回参数
                        JSONObject object = new JSONObject(data);
                        // A reply without a status field counts as -1, so only an explicit 0 is
                        // treated as success. Any other status leaves the page open with no
                        // message. Malformed JSON throws out of requestSuccess to HttpUtil.
                        int status = object.has("status") ? object.getInt("status") : -1;
                        if(status==0){
                            //注销成功
                            DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "感谢使用，您的账号已注销成功！", "知道了", "", false,
                                    new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... values) {
                                            if(values!=null&&values.length>0){
                                                int yesOrno= (int) values[0];
                                                if(yesOrno==0){
                                                    // The login flag is cleared before clearData wipes
                                                    // the stored preferences. The caller then gets
                                                    // RESULT_OK with zhuxiao_status set to true.
                                                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).setIsWxLogin(false);
                                                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).clearData();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("zhuxiao_status",true);
                                                    setResult(RESULT_OK,intent);
                                                    ZhuXiaoActivity.this.finish();
                                                }
                                            }
                                        }
                                    });
                        }

                    }
                    // A network failure leaves the page as it is and says so.
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        ToastUtils.showShortToast("请检查当前网络!");
                    }
                });

    }
}
