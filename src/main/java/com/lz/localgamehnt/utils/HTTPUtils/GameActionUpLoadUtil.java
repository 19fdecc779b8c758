/*
 * Builds the ad-action form and sends it through HttpUtil, ignoring the response.
 */
package com.lz.localgamehnt.utils.HTTPUtils;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports game actions (ads played) to the statistics address.
 */
public class GameActionUpLoadUtil {

    /**
     * 上报广告播放
     */
    public static void submitAdAction(Context context, String scene, String type, String codeid, int clickCnt) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addAdAction");
        params.put("scene", scene);
        params.put("type", type);
        params.put("codeid", codeid);
        params.put("clickcnt", clickCnt + "");
        // Empty tag and null callback, so both the result and any failure are dropped. HttpUtil
        // adds the stored userid.
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/game/tongji.ashx", params, "", null);
    }
}
