/*
 * Shows the solving guide: a mnemonic line and complete move lists for three and four disks, each
 * rendered from inline HTML into its own TextView. Nothing runs when the page becomes visible.
 */
package com.lz.localgamehnt.fragment.fragment_jtjq;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamehnt.R;

public class FragmentJtgl extends BaseLazyFragmentJtjq {
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_jtgl;
    }

    @Override
    protected void initView(View view) {
        TextView tv_des1 = view.findViewById(R.id.tv_des1);
        TextView tv_des2 = view.findViewById(R.id.tv_des2);
        TextView tv_des3 = view.findViewById(R.id.tv_des3);

        // The mnemonic reads: small disk first, odd count to C and even to B, moving in a cycle;
        // the two lists below follow it.
        tv_des1.setText(Html.fromHtml("<font color=#76c36d>核心口诀:</font> <font color=#3c8efc>先小后大，单C双B，循环移动</font>"));

        // Three disks need 2^3−1 = 7 moves; with an odd count, disk 1 goes first to C, and it
        // moves on every odd-numbered step.
        tv_des2.setText(Html.fromHtml(" 步骤1：盘1 <font color=#57a751>→</font> C柱<br/>" +
                "步骤2：盘2 <font color=#57a751>→</font> B柱<br/>" +
                "步骤3：盘1 <font color=#57a751>→</font> B柱<br/>" +
                "步骤4：盘3 <font color=#57a751>→</font> C柱<br/>" +
                "步骤5：盘1 <font color=#57a751>→</font> A柱<br/>" +
                "步骤6：盘2 <font color=#57a751>→</font> C柱<br/>" +
                "步骤7：盘1 <font color=#57a751>→</font> C柱"));

        // Four disks need 2^4−1 = 15 moves; with an even count, disk 1 goes first to B, and the
        // largest disk moves once, at step 8, the midpoint.
        tv_des3.setText(Html.fromHtml("步骤1：盘1 <font color=#57a751>→</font> B柱<br/>" +
                "步骤2：盘2 <font color=#57a751>→</font> C柱<br/>" +
                "步骤3：盘1 <font color=#57a751>→</font> C柱<br/>" +
                "步骤4：盘3 <font color=#57a751>→</font> B柱<br/>" +
                "步骤5：盘1 <font color=#57a751>→</font> A柱<br/>" +
                "步骤6：盘2 <font color=#57a751>→</font> B柱<br/>" +
                "步骤7：盘1 <font color=#57a751>→</font> B柱<br/>" +
                "步骤8：盘4 <font color=#57a751>→</font> C柱<br/>" +
                "步骤9：盘1<font color=#57a751>→</font> C柱<br/>" +
                "步骤10：盘2<font color=#57a751>→</font>A柱<br/>" +
                "步骤11：盘1<font color=#57a751>→</font>A柱<br/>" +
                "步骤12：盘3<font color=#57a751>→</font>C柱<br/>" +
                "步骤13：盘1<font color=#57a751>→</font>B柱<br/>" +
                "步骤14：盘2<font color=#57a751>→</font>C柱<br/>" +
                "步骤15：盘1<font color=#57a751>→</font>C柱"));
    }

    @Override
    protected void onPageVisible() {

    }
}
