/*
 * Shows the rules page: the intro text is set as styled HTML, and page visibility triggers
 * nothing.
 */
package com.lz.localgamehnt.fragment.fragment_jtjq;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamehnt.R;

public class FragmentGzbj extends BaseLazyFragmentJtjq {
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_gzbj;
    }

    @Override
    protected void initView(View view) {
        TextView tv_des1 = view.findViewById(R.id.tv_des1);

        // Html.fromHtml turns the font, big and b tags into colored, enlarged and bold spans, so
        // A, B and C stand out in blue.
        tv_des1.setText(Html.fromHtml("<font color=#267eff><big><b>汉诺塔</b></big></font> 源于印度传说，三根柱子上堆叠由大到小的圆盘，三根柱子分别为：<font color=#267eff>A</font>（起始柱）、<font color=#267eff>B</font>（辅助柱）、<font color=#267eff>C</font>（目标柱），目标是将所有圆盘从A柱移动到C柱，规则如下："));
    }

    @Override
    protected void onPageVisible() {

    }
}
