/*
 * Before the subclass's onViewClick runs, it reports a tap statistic. It builds a path for the
 * clicked view from its activity's simple class name and the chain of ancestors up to the content
 * root. It asks IndexActivity, found through AppManager, for a TjPointBean matching that path, and
 * posts the bean's id as form data. Each missing piece silently skips only the upload. Returning
 * true from interceptViewClick skips both the upload and the handler.
 */
package com.lz.localgamehnt.interfac;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.bean.TjPointBean;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;

import java.util.HashMap;

public abstract class CustClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (interceptViewClick(v)) {
            return;
        }
        uploadTj(v);
        onViewClick(v);
    }

    private void uploadTj(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // No upload happens unless AppManager holds an IndexActivity instance, whichever activity
        // the click came from.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity == null) {
            return;
        }
        TjPointBean tjPointBean = ((IndexActivity) activity).getTjPointBnea(getViewPath(v));
        if (tjPointBean == null) {
            return;
        }
        String tapid = tjPointBean.getTjid();
        if (TextUtils.isEmpty(tapid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addTapTj");
        params.put("tapid", tapid);
        // The request is started before onViewClick, so statistics go out even if the handler
        // later fails.
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/game/tongji.ashx", params, "", null);
    }

    /**
     * 拼接控件地址
     */
    private String getViewPath(View v) {
        Activity activity = getActivity(v);
        if (activity == null) {
            return "";
        }
        // Example: a Button that is the second Button child of a LinearLayout set as the content
        // view yields "ActivityName:LinearLayout/Button[1]".
        return activity.getClass().getSimpleName() + ":" + getViewId(v);
    }

    private Activity getActivity(View v) {
        Context context = v.getContext();
        // Unwraps wrappers such as a themed context down to the Activity; an application context
        // yields null, and the path becomes "".
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                //找到Activity
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }


    /**
     * 拼接viewId
     */
    private String getViewId(View v) {
        StringBuilder stringBuilder = new StringBuilder();
        ViewParent parent = v.getParent();
        // Climbs one ancestor per pass, prepending "/Class[index]"; without a content ancestor it
        // stops at the first parent that is not a ViewGroup.
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (((View) v.getParent()).getId() == android.R.id.content) {
                // 父控件为android.R.id.content时，说明v为根控件，只获取自己的ClassName
                stringBuilder.insert(0, v.getClass().getSimpleName());
                break;
            }
            int index = getChildIndex(parentGroup, v);
            // An index of -1 is written as "-".
            String temp = "/" + v.getClass().getSimpleName() + "[" + (index == -1 ? "-" : index) + "]";
            stringBuilder.insert(0, temp);

            parent = parentGroup.getParent();
            v = parentGroup;
        }
        return stringBuilder.toString();
    }

    /**
     * 获取控件是父控件下面第几个
     */
    private int getChildIndex(ViewGroup vp, View view) {
        if (vp == null) {
            return -1;
        }
        if (view == null) {
            return -1;
        }
        // Only siblings of the exact same runtime class are counted, e.g. children TextView,
        // Button, Button give the second Button index 1.
        String className = view.getClass().getName();
        int count = 0;
        for (int i = 0; i < vp.getChildCount(); i++) {
            View childView = vp.getChildAt(i);
            if (!childView.getClass().getName().equals(className)) {
                continue;
            }
            if (childView == view) {
                return count;
            }
            count++;
        }
        return -1;
    }

    /**
     * Default false lets every click through; subclasses override it to suppress both the
     * statistic and onViewClick.
     */
    protected boolean interceptViewClick(View v) {
        return false;
    }

    protected abstract void onViewClick(View v);

}
