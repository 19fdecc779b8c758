/*
 * Fetches a leaderboard for the currently selected mtype from a server and shows it in three
 * parts: fixed slots for the first three entries, a row for the current user, and a RecyclerView
 * for every entry after the third. initView binds the views and restores the last mtype from
 * shared preferences. Each time the page becomes visible, onPageVisible requests the user's avatar
 * and the ranking. Choosing a new picker item also calls getRankData, which scrolls the list to
 * the top. One successful response is passed in turn to setTopRank123, setMyInfo and setListRank.
 * mStringMtype and mBooleanIsGetData are shared between the picker callback and the request
 * callbacks.
 */
package com.lz.localgamehnt.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.adapter.RankListAdapter;
import com.lz.localgamehnt.bean.RankBean;
import com.lz.localgamehnt.bean.UserInfoBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.GlideUtils.GlideUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.RequestFailStausUtil;
import com.lz.localgamehnt.utils.ToastUtils;
import com.lz.localgamehnt.utils.UnicodeUtil;
import com.lz.localgamehnt.view.HorizontalPicker;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class FragmentRank extends BaseLazyFragment {
    private boolean mBooleanIsFirstVisible;
    /**
     * True while a ranking request is in flight; getRankData returns early while it is set, so
     * overlapping requests are never started.
     */
    private boolean mBooleanIsGetData;
    /**
     * Ranking type key in the form "hnt_N". It is sent to the server and also used as the
     * shared-preferences key for the user's local best step and time.
     */
    private String mStringMtype;

    private ImageView mImageHeadRank1, mImageHeadRank2, mImageHeadRank3, mImageMyHead;
    private TextView mTextNickRank1, mTextNickRank2, mTextNickRank3, mTextStepRank1, mTextStepRank2, mTextStepRank3,
            mTextTimeRank1, mTextTimeRank2, mTextTimeRank3, mTextMyRank, mTextMyStep, mTextMyTime;
    private RecyclerView mRecyclerView;

    private RankListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changes here only show after
     * notifyDataSetChanged.
     */
    private List<RankBean.ItemsBean> mListData;
    private HorizontalPicker mHorizontalPicker;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visibility change, not just the first, so the version check and both
        // network requests repeat each time the page is shown.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        if (mBooleanIsFirstVisible) {
            mBooleanIsFirstVisible = false;
        }
        getUserData();
        // Passes false so the list keeps its scroll position when the page is revisited.
        getRankData(false);
    }

    @Override
    protected void initView(View view) {
        mBooleanIsFirstVisible = true;
        // Must come before the picker setup below, because the saved key is parsed to choose the
        // initial picker item.
        mStringMtype = SharedPreferencesUtil.getInstance(mActivity).getRankListMtype();

        mImageHeadRank1 = view.findViewById(R.id.iv_head_rank1);
        mImageHeadRank2 = view.findViewById(R.id.iv_head_rank2);
        mImageHeadRank3 = view.findViewById(R.id.iv_head_rank3);
        mTextNickRank1 = view.findViewById(R.id.tv_nickname_rank1);
        mTextNickRank2 = view.findViewById(R.id.tv_nickname_rank2);
        mTextNickRank3 = view.findViewById(R.id.tv_nickname_rank3);
        mTextStepRank1 = view.findViewById(R.id.tv_step_rank1);
        mTextStepRank2 = view.findViewById(R.id.tv_step_rank2);
        mTextStepRank3 = view.findViewById(R.id.tv_step_rank3);
        mTextTimeRank1 = view.findViewById(R.id.tv_time_rank1);
        mTextTimeRank2 = view.findViewById(R.id.tv_time_rank2);
        mTextTimeRank3 = view.findViewById(R.id.tv_time_rank3);
        mTextMyRank = view.findViewById(R.id.tv_my_rank);
        mTextMyStep = view.findViewById(R.id.tv_my_step);
        mTextMyTime = view.findViewById(R.id.tv_my_time);
        mImageMyHead = view.findViewById(R.id.iv_my_head);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListData = new ArrayList<>();
        mAdapter = new RankListAdapter(mActivity, R.layout.item_rank, mListData);
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        mHorizontalPicker = view.findViewById(R.id.picker);
        // Kept disabled until the first ranking response arrives; getRankData enables it again in
        // both callbacks.
        mHorizontalPicker.setEnabled(false);
        // Strips the prefix and maps the number to a picker index, e.g. "hnt_5" becomes 5 - 3 =
        // index 2. A saved value without a numeric suffix would make Integer.parseInt throw here.
        mHorizontalPicker.setSelectedItem(Integer.parseInt(mStringMtype.replace("hnt_", "")) - 3);//内置了偏移
        mHorizontalPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                // Reverses the mapping above, e.g. index 2 gives "hnt_5".
                String type = "hnt_" + (index + 3);

                // Reselecting the current type does not start a new request.
                if (mStringMtype.equals(type)) {
                    return;
                }
                mStringMtype = type;
                getRankData(true);
            }
        });
    }

    /**
     * Loads the ranking for mStringMtype, with isScrollToTop choosing whether the list jumps back
     * to its first row after the update.
     */
    private void getRankData(final boolean isScrollToTop) {
        if (mBooleanIsGetData) {
            return;
        }
        mBooleanIsGetData = true;
        // The picker stays disabled during the request, so mStringMtype cannot change before the
        // response is rendered against it.
        mHorizontalPicker.setEnabled(false);
        // Saved before the request is sent, so the next initView restores this type even if the
        // request fails.
        SharedPreferencesUtil.getInstance(mActivity).setRankListMtype(mStringMtype);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "queryRank");
        paramsMap.put("mtype", mStringMtype);
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.puzzlegame.example//miniapp/hnt/hnt.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                RankBean bean = mGson.fromJson(result, RankBean.class);
                // A status of 0 means success; any other status is passed to RequestFailStausUtil
                // with the raw response text.
                if (bean.getStatus() == 0) {
                    //top123
                    setTopRank123(bean);
                    setMyInfo(bean);
                    setListRank(bean, isScrollToTop);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
                // The flag is cleared and the picker re-enabled on both success and failure, which
                // lets the next getRankData call go through.
                mBooleanIsGetData = false;
                mHorizontalPicker.setEnabled(true);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
                mBooleanIsGetData = false;
                mHorizontalPicker.setEnabled(true);
            }
        });
    }


    /**
     * Fills the user's own row. The defaults come from the locally stored best step and best time
     * for this mtype, and the rank text starts as not-ranked.
     */
    private void setMyInfo(RankBean bean) {
        String myrank = "未上榜";
        String mystep = SharedPreferencesUtil.getInstance(mActivity).getHntBestStep(mStringMtype) + "步";
        // The stored time is turned into a string here so it can be replaced by the server's
        // string value, then parsed back as a long below.
        String mytime = SharedPreferencesUtil.getInstance(mActivity).getHntBestTime(mStringMtype) + "";
        String userid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
        List<RankBean.ItemsBean> listData = bean.getItems();

        if (listData != null) {
            // Matches the stored user id against every returned entry. The first match replaces
            // each default that has a non-empty server value; empty server fields keep their local
            // defaults.
            for (RankBean.ItemsBean bean1 : listData) {
                if (userid.equals(bean1.getUserid())) {
                    if (!TextUtils.isEmpty(bean1.getRank())) {
                        myrank = bean1.getRank() + "名";
                    }
                    if (!TextUtils.isEmpty(bean1.getStep())) {
                        mystep = bean1.getStep() + "步";
                    }
                    if (!TextUtils.isEmpty(bean1.getTimesec())) {
                        mytime = bean1.getTimesec();
                    }
                    break;
                }

            }
        }

        mTextMyRank.setText(myrank);
        mTextMyStep.setText(mystep);
        // mytime must hold whole seconds in decimal form; Long.parseLong throws on anything else,
        // including an empty server value that got past the check above.
        mTextMyTime.setText(second2TimeSecond(Long.parseLong(mytime)));
    }

    /**
     * Fills slots 1 to 3 from entries 0 to 2. Any slot with no matching entry is cleared, so
     * values from an earlier mtype never stay on screen.
     */
    private void setTopRank123(RankBean bean) {
        List<RankBean.ItemsBean> listData = bean.getItems();
        if (listData != null && listData.size() > 0) {
            RankBean.ItemsBean itemsBean = listData.get(0);
            String headUrl = itemsBean.getHeadurl();
            String nickname = itemsBean.getNickname();
            String step = itemsBean.getStep();
            String timesec = itemsBean.getTimesec();

            if (!TextUtils.isEmpty(headUrl)) {
                // The head URL arrives URL-encoded. The single-argument URLDecoder.decode uses the
                // platform default charset.
                GlideUtil.loadCircleBitmap(mActivity, mImageHeadRank1, URLDecoder.decode(headUrl));
            } else {
                mImageHeadRank1.setImageDrawable(null);
            }
            // Nicknames are URL-decoded first and then passed through UnicodeUtil.unicodeToString
            // before display.
            mTextNickRank1.setText(TextUtils.isEmpty(nickname) ? "" : UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
            mTextStepRank1.setText(TextUtils.isEmpty(step) ? "" : step + "步");
            // Empty times show as blank; otherwise the value is parsed as seconds and formatted,
            // e.g. "95" shows as "01:35".
            mTextTimeRank1.setText(TextUtils.isEmpty(timesec) ? "" : second2TimeSecond(Long.parseLong(timesec)));
            if (listData.size() > 1) {
                RankBean.ItemsBean itemsBean1 = listData.get(1);
                String headUrl1 = itemsBean1.getHeadurl();
                String nickname1 = itemsBean1.getNickname();
                String step1 = itemsBean1.getStep();
                String timesec1 = itemsBean1.getTimesec();

                if (!TextUtils.isEmpty(headUrl1)) {
                    GlideUtil.loadCircleBitmap(mActivity, mImageHeadRank2, URLDecoder.decode(headUrl1));
                } else {
                    mImageHeadRank2.setImageDrawable(null);
                }
                mTextNickRank2.setText(TextUtils.isEmpty(nickname1) ? "" : UnicodeUtil.unicodeToString(URLDecoder.decode(nickname1)));
                mTextStepRank2.setText(TextUtils.isEmpty(step1) ? "" : step1 + "步");
                mTextTimeRank2.setText(TextUtils.isEmpty(timesec1) ? "" : second2TimeSecond(Long.parseLong(timesec1)));
            } else {
                mImageHeadRank2.setImageDrawable(null);
                mTextNickRank2.setText("");
                mTextStepRank2.setText("");
                mTextTimeRank2.setText("");
            }

            if (listData.size() > 2) {
                RankBean.ItemsBean itemsBean2 = listData.get(2);
                String headUrl2 = itemsBean2.getHeadurl();
                String nickname2 = itemsBean2.getNickname();
                String step2 = itemsBean2.getStep();
                String timesec2 = itemsBean2.getTimesec();

                if (!TextUtils.isEmpty(headUrl2)) {
                    GlideUtil.loadCircleBitmap(mActivity, mImageHeadRank3, URLDecoder.decode(headUrl2));
                } else {
                    mImageHeadRank3.setImageDrawable(null);
                }
                mTextNickRank3.setText(TextUtils.isEmpty(nickname2) ? "" : UnicodeUtil.unicodeToString(URLDecoder.decode(nickname2)));
                mTextStepRank3.setText(TextUtils.isEmpty(step2) ? "" : step2 + "步");
                mTextTimeRank3.setText(TextUtils.isEmpty(timesec2) ? "" : second2TimeSecond(Long.parseLong(timesec2)));
            } else {
                mImageHeadRank3.setImageDrawable(null);
                mTextNickRank3.setText("");
                mTextStepRank3.setText("");
                mTextTimeRank3.setText("");
            }
        } else {
            mImageHeadRank1.setImageDrawable(null);
            mImageHeadRank2.setImageDrawable(null);
            mImageHeadRank3.setImageDrawable(null);
            mTextNickRank1.setText("");
            mTextNickRank2.setText("");
            mTextNickRank3.setText("");
            mTextStepRank1.setText("");
            mTextStepRank2.setText("");
            mTextStepRank3.setText("");
            mTextTimeRank1.setText("");
            mTextTimeRank2.setText("");
            mTextTimeRank3.setText("");
        }

    }

    /**
     * Shows only the entries after the podium, e.g. 10 returned items give 7 list rows starting at
     * the fourth entry.
     */
    private void setListRank(RankBean bean, boolean isScrollToTop) {
        List<RankBean.ItemsBean> listData = bean.getItems();
        // Cleared on every response, even when there are three or fewer items, so the list empties
        // instead of keeping rows from the previous type.
        mListData.clear();
        if (listData != null && listData.size() > 3) {
            // subList is a view of the response list, but addAll copies its elements, so mListData
            // does not depend on the response after this line.
            mListData.addAll(listData.subList(3, listData.size()));
            mAdapter.notifyDataSetChanged();
            if (isScrollToTop) {
                // Only picker changes pass true; refreshing on page visibility keeps the current
                // scroll position.
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // mAntiShake.check returning true means the click is dropped.
        if (mAntiShake.check(v)) {
            return;
        }

        v.getId();
    }

    /**
     * Fetches the user's profile and only updates the avatar in the user's own row; a network
     * failure leaves the avatar unchanged.
     */
    public void getUserData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.puzzlegame.example//webservice/account/UserInfo.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body is skipped before Gson parsing, so no status handling or error
                // dialog runs for it.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        // An empty head URL keeps whatever avatar is already shown instead of
                        // clearing it.
                        GlideUtil.loadCircleBitmap(mActivity, mImageMyHead, URLDecoder.decode(headurl));
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Formats a count of seconds as mm:ss when under an hour and as hh:mm:ss otherwise. Each field
     * is zero-padded to two digits.
     */
    private String second2TimeSecond(long second) {
        // Worked example for 3725 seconds: hours = 1, minutes = 125 % 60 = 2, seconds = 5, which
        // gives "01:02:05". For 125 seconds, hours = 0, so the result is "02:05".
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;

        String hoursStr;
        String minutesStr;
        String secondsStr;
        // Hours of 10 or more are printed as they are without a limit, e.g. 40000 seconds gives
        // "11:06:40".
        if (hours < 10) {
            if (hours == 0) {
                hoursStr = "00";
            } else {
                hoursStr = "0" + String.valueOf(hours);
            }

        } else {
            hoursStr = String.valueOf(hours);
        }
        if (minutes < 10) {
            if (minutes == 0) {
                minutesStr = "00";
            } else {
                minutesStr = "0" + String.valueOf(minutes);
            }
        } else {
            minutesStr = String.valueOf(minutes);
        }
        if (seconds < 10) {
            if (seconds == 0) {
                secondsStr = "00";
            } else {
                secondsStr = "0" + String.valueOf(seconds);
            }
        } else {
            secondsStr = String.valueOf(seconds);
        }

        // The hour field is dropped whenever hours is zero, so the string has two parts under an
        // hour and three parts otherwise.
        if (hours <= 0) {
            return minutesStr + ":" + secondsStr;
        } else {
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        }
    }

}
