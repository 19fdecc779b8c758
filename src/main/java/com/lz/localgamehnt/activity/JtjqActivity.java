/*
 * Hosts three fragment pages in a ViewPager under a row of three tappable titles and keeps the
 * titles in step with the page shown. initView builds the fragments in a fixed order, so list
 * index 0, 1 and 2 is both the pager position and the case handled by setTitleStatus. Swiping
 * reaches setTitleStatus through the page-change listener. Tapping a title goes through the shared
 * click listener to onPageViewClick, which only moves the pager and lets that same listener
 * restyle the titles. initView must run after setContentView, since every view field it fills
 * comes from findViewById.
 */
package com.lz.localgamehnt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.fragment.fragment_jtjq.BaseLazyFragmentJtjq;
import com.lz.localgamehnt.fragment.fragment_jtjq.FragmentGzbj;
import com.lz.localgamehnt.fragment.fragment_jtjq.FragmentJtgl;
import com.lz.localgamehnt.fragment.fragment_jtjq.FragmentSfjj;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehnt.view.FitSizeTextView;

import java.util.ArrayList;

public class JtjqActivity extends BaseActivity {


    private ViewPager mViewpager;

    private FitSizeTextView mTextTitleGzbj;
    private FitSizeTextView  mTextTitleJtgl;
    private FitSizeTextView  mTextTitleSfjj;
    private View mViewLineTitleGzbj;
    private View mViewLineTitleJtgl;
    private View mViewLineTitleSfjj;

    /**
     * One listener instance serves the back icon and all three title rows, and it hands every
     * click to onPageViewClick, which tells them apart by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Pager pages in display order; the adapter holds this same list, so the order of this list
     * fixes which position each fragment gets.
     */
    private ArrayList<BaseLazyFragmentJtjq> fragments = new ArrayList<>();
    private FragmentGzbj mFragmentGzbj;
    private FragmentJtgl mFragmentJtgl;
    private FragmentSfjj mFragmentSfjj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jtjq);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        mTextTitleGzbj = findViewById(R.id.tv_title_gzbj);
        mTextTitleJtgl= findViewById(R.id.tv_title_jtgl);
        mTextTitleSfjj = findViewById(R.id.tv_title_sfjj);
        mViewLineTitleGzbj = findViewById(R.id.view_title_line_gzbj);
        mViewLineTitleJtgl = findViewById(R.id.view_title_line_jtgl);
        mViewLineTitleSfjj = findViewById(R.id.view_title_line_sfjj);

        mViewpager = findViewById(R.id.viewpager);
        RelativeLayout mRelativeLayoutTitleGzbj= findViewById(R.id.rl_title_gzbj);
        RelativeLayout mRelativeLayoutTitleJtgl = findViewById(R.id.rl_title_jtgl);
        RelativeLayout mRelativeLayoutTitleSfjj = findViewById(R.id.rl_title_sfjj);

        // The order in which fragments are added is the page order: Gzbj at 0, Jtgl at 1, Sfjj at
        // 2. This matches the cases in setTitleStatus and onPageViewClick.
        mFragmentGzbj = new FragmentGzbj();
        mFragmentJtgl = new FragmentJtgl();
        mFragmentSfjj = new FragmentSfjj();
        fragments.add(mFragmentGzbj);
        fragments.add(mFragmentJtgl);
        fragments.add(mFragmentSfjj);

        FragmentManager manager = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(manager, new String[]{"1", "2"}, fragments);
        mViewpager.setAdapter(adapter);
        // With three fragments the limit is 3 - 1 = 2, so from any page the other two stay created
        // and none is rebuilt when switching.
        mViewpager.setOffscreenPageLimit(fragments.size()-1);
        ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // This fires both for swipes and for setCurrentItem calls from title taps, so it is
            // the single place where the title highlight follows the page.
            @Override
            public void onPageSelected(int position) {
                setTitleStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewpager.addOnPageChangeListener(mListener);
        mViewpager.setCurrentItem(0);
        // Selecting item 0 on a pager that starts at 0 does not report a page selection, so the
        // highlight for page 0 is applied directly here.
        setTitleStatus(0);

        mRelativeLayoutTitleGzbj.setOnClickListener(mClickListener);
        mRelativeLayoutTitleJtgl.setOnClickListener(mClickListener);
        mRelativeLayoutTitleSfjj.setOnClickListener(mClickListener);
    }

    /**
     * Resets all three titles to 17dip with their underlines gone, then enlarges the title at
     * position i to 20dip and shows its line. For example, i = 1 leaves Gzbj and Sfjj at 17 and
     * marks Jtgl. A position outside 0 to 2 leaves every title in the reset state.
     */
    private void setTitleStatus(int i) {
        mTextTitleGzbj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTextTitleJtgl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTextTitleSfjj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mViewLineTitleGzbj.setVisibility(View.GONE);
        mViewLineTitleJtgl.setVisibility(View.GONE);
        mViewLineTitleSfjj.setVisibility(View.GONE);

        switch (i){
            case 0:
                mTextTitleGzbj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mViewLineTitleGzbj.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTextTitleJtgl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mViewLineTitleJtgl.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTextTitleSfjj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mViewLineTitleSfjj.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Serves pages straight from the shared fragment list: getCount is the list size, and getItem
     * returns the prebuilt instance rather than creating a new one.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        ArrayList<BaseLazyFragmentJtjq> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseLazyFragmentJtjq> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        /**
         * This override does not call super, so a page leaving the offscreen range keeps its
         * fragment attached instead of being detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * A click for which mAntiShake.check returns true is ignored before any id test. Each title
     * branch returns early when the pager is missing or already on that page; otherwise it moves
     * the pager, whose listener then updates the titles. For example, tapping the second title
     * while on page 0 calls setCurrentItem(1) and ends in setTitleStatus(1).
     */
    private void onPageViewClick(View v) {
        if( mAntiShake.check(v) ){
            return;
        }
        int id = v.getId();

        if(id == R.id.iv_back){
            this.finish();
        }

        if(id==R.id.rl_title_gzbj){
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==0){
                return;
            }
            mViewpager.setCurrentItem(0);
            return;
        }
        if(id==R.id.rl_title_jtgl){
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==1){
                return;
            }
            mViewpager.setCurrentItem(1);
            return;
        }
        if(id==R.id.rl_title_sfjj){
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==2){
                return;
            }
            mViewpager.setCurrentItem(2);
            return;
        }
    }

}
