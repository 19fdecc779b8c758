/*
 * Binds rank rows from a list of RankBean.ItemsBean into views of the layout id given to the
 * constructor; that layout must contain tv_rank, iv_head, tv_nickname, tv_step and tv_time. Empty
 * fields are shown blank, the step count gets 步 appended, and seconds are formatted by formatTime.
 * Avatars load as circles through GlideUtil, or fall back to the default image. The list is held
 * by reference, so the caller's changes show once it notifies the adapter.
 */
package com.lz.localgamehnt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.RankBean;
import com.lz.localgamehnt.utils.GlideUtils.GlideUtil;
import com.lz.localgamehnt.utils.UnicodeUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the rank list (item_rank): rank, avatar, nickname, steps and time of each entry.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.ViewHolder> {
    private Context mContext;
    private int mIntLayoutId;
    private List<RankBean.ItemsBean> mListData;

    public RankListAdapter(Context context, int layoutId, List<RankBean.ItemsBean> listData) {
        mContext = context;
        mIntLayoutId = layoutId;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mIntLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankBean.ItemsBean itemsBean = mListData.get(position);
        // A null entry returns early, so a reused row keeps whatever it showed last.
        if (itemsBean == null) {
            return;
        }
        String rank = itemsBean.getRank();
        String headurl = itemsBean.getHeadurl();
        String nickname = itemsBean.getNickname();
        String step = itemsBean.getStep();
        String timesec = itemsBean.getTimesec();

        holder.mTextRank.setText(TextUtils.isEmpty(rank) ? "" : rank);
        if (!TextUtils.isEmpty(headurl)) {
            // headurl arrives URL-encoded, so it is decoded before loading.
            GlideUtil.loadCircleBitmap(mContext, holder.mImageHead, URLDecoder.decode(headurl));
        } else {
            // 复用的行可能还有未完成的头像加载, 先取消再放默认头像
            Glide.clear(holder.mImageHead);
            holder.mImageHead.setImageResource(R.mipmap.mine_mrtx);
        }
        // 昵称先URL解码, 再还原unicode转义
        holder.mTextNickname.setText(TextUtils.isEmpty(nickname) ? "" : UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
        // For example, step "15" shows as 15步.
        holder.mTextStep.setText(TextUtils.isEmpty(step) ? "" : step + "步");
        holder.mTextTime.setText(TextUtils.isEmpty(timesec) ? "" : formatTime(timesec));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from an hour on; a value that is not a number is shown as
     * it is.
     */
    private String formatTime(String timesec) {
        long second;
        try {
            // trim lets " 90" parse. Empty values never reach here because the caller checks for
            // them first.
            second = Long.parseLong(timesec.trim());
        } catch (NumberFormatException e) {
            return timesec;
        }
        // Worked examples: 125 gives 0 hours, 2 minutes and 5 seconds, shown as "02:05"; 3725
        // gives 1, 2 and 5, shown as "01:02:05".
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        // % 3600 keeps minutes at 59 or below; under an hour only minutes and seconds are shown.
        if (hours <= 0) {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Finds the five row views once per inflated row, so binding does not search the layout each
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextRank;
        ImageView mImageHead;
        TextView mTextNickname;
        TextView mTextStep;
        TextView mTextTime;

        ViewHolder(View itemView) {
            super(itemView);
            mTextRank = itemView.findViewById(R.id.tv_rank);
            mImageHead = itemView.findViewById(R.id.iv_head);
            mTextNickname = itemView.findViewById(R.id.tv_nickname);
            mTextStep = itemView.findViewById(R.id.tv_step);
            mTextTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
