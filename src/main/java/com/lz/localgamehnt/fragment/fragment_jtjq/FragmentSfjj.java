/*
 * Displays the fragment_sfjj layout unchanged, binding no views and doing nothing on visibility.
 */
package com.lz.localgamehnt.fragment.fragment_jtjq;

import android.view.View;

import com.lz.localgamehnt.R;

public class FragmentSfjj extends BaseLazyFragmentJtjq {
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sfjj;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onPageVisible() {

    }
}
