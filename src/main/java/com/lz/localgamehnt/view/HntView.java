/*
 * Shows a three-column stacking puzzle: numbered tiles, ids 1 to 11, sit in stacks on three
 * columns. The player clicks a source column and then a target column, and the top tile animates
 * across. setLevel clears the board, waits until the columns have been laid out, then places the
 * tiles from the level bean. After each move, per-column item lists and id lists are updated
 * together and reported to IAnswerHntStatus. mBooleanCanClick blocks input while a load or
 * animation is pending. The puzzle counts as solved once columns 1 and 2 are both empty.
 */
package com.lz.localgamehnt.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.HntLevelBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IAnswerHntStatus;
import com.lz.localgamehnt.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HntView extends FrameLayout {
    private FrameLayout mFrameZhuZi1 ;
    private FrameLayout mFrameZhuZi2 ;
    private FrameLayout mFrameZhuZi3 ;
    private FitSizeView mViewZhuZi1 ;
    private FitSizeView mViewZhuZi2 ;
    private FitSizeView mViewZhuZi3 ;
    //位移终点为竹子的正中心
    private int mIntCenterXZhuZi1 ;
    private int mIntCenterXZhuZi2 ;
    private int mIntCenterXZhuZi3 ;
    /**
     * The lift height a moving tile rises to before it slides sideways.
     */
    private int mIntMinTranslationY ;
    /**
     * The translationY of the bottom slot; each slot above it sits one tile height higher.
     */
    private int mIntMaxTranslationY ;
    private LinearLayout mLinearChongZhi ;
    /**
     * Index 0 of each item list is the top of that column's stack.
     */
    private List<QQItem> mListZhu1Item ;
    private List<QQItem> mListZhu2Item ;
    private List<QQItem> mListZhu3Item ;
    /**
     * These mirror the item lists id for id in the same order, and are the lists passed to
     * onStepAdd.
     */
    private List<Integer> mListZhu1Id ;
    private List<Integer> mListZhu2Id ;
    private List<Integer> mListZhu3Id ;
    /**
     * Holds 0 when no column is selected, otherwise the selected column number from 1 to 3.
     */
    private int mIntSelectZhuZiId ;
    /**
     * Input gate: false until a level has loaded, while any animation runs, after reset and after
     * success.
     */
    private boolean mBooleanCanClick ;
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private IAnswerHntStatus iAnswerHntStatus;

    /**
     * A fixed pool of eleven tiles, one per id, reused by every level; clearLevel hides all of
     * them.
     */
    private QQItem qqItem1;
    private QQItem qqItem2;
    private QQItem qqItem3;
    private QQItem qqItem4;
    private QQItem qqItem5;
    private QQItem qqItem6;
    private QQItem qqItem7;
    private QQItem qqItem8;
    private QQItem qqItem9;
    private QQItem qqItem10;
    private QQItem qqItem11;

    /**
     * Set once the current level has been placed, so repeated runs of the load runnable do
     * nothing.
     */
    private boolean hasLoadLevel;
    //最近一次setLevel的关卡
    private HntLevelBean mHntLevelBeanLast;
    private Handler mHandler=new Handler(Looper.getMainLooper());

    /**
     * The callback's height is read in a posted runnable so that it runs after layout, when
     * getBottom reports the reset bar's real position.
     */
    public void setiAnswerHntStatus(final IAnswerHntStatus iAnswerHntStatus) {
        this.iAnswerHntStatus = iAnswerHntStatus;
        if (mLinearChongZhi != null) {
            mLinearChongZhi.post(new Runnable() {
                @Override
                public void run() {
                    int bottom =mLinearChongZhi.getBottom() ;
                    if (iAnswerHntStatus != null) {
                        iAnswerHntStatus.onGetHntHeight(bottom);
                    }
                }
            });
        }
    }

    public HntView(Context context) {
        this(context,null) ;
    }

    public HntView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HntView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView() ;
    }

    private void initView(){
        mListZhu1Item=new ArrayList<>() ;
        mListZhu2Item=new ArrayList<>() ;
        mListZhu3Item=new ArrayList<>() ;
        mListZhu1Id=new ArrayList<>() ;
        mListZhu2Id=new ArrayList<>() ;
        mListZhu3Id=new ArrayList<>() ;
        // Inflated without a parent; it is attached to this view by the addView at the end of this
        // method.
        View inflate = View.inflate(getContext(), R.layout.view_hnt, null);
        mLinearChongZhi= inflate.findViewById(R.id.ll_chongzhi);
        mLinearChongZhi.setOnClickListener(mClickListener);

        TextView textView1 = inflate.findViewById(R.id.tv_hnt_1);
        TextView textView2 = inflate.findViewById(R.id.tv_hnt_2);
        TextView textView3 = inflate.findViewById(R.id.tv_hnt_3);
        TextView textView4 = inflate.findViewById(R.id.tv_hnt_4);
        TextView textView5 = inflate.findViewById(R.id.tv_hnt_5);
        TextView textView6 = inflate.findViewById(R.id.tv_hnt_6);
        TextView textView7 = inflate.findViewById(R.id.tv_hnt_7);
        TextView textView8 = inflate.findViewById(R.id.tv_hnt_8);
        TextView textView9 = inflate.findViewById(R.id.tv_hnt_9);
        TextView textView10 = inflate.findViewById(R.id.tv_hnt_10);
        TextView textView11 = inflate.findViewById(R.id.tv_hnt_11);
        // Every tile shares one size, and setLevel and clickZhuZi stack tiles by multiples of this
        // height.
        int height = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 33);
        int width =ScreenUtils.getFitScreenSizeDp2Px(getContext(), 108);
        qqItem1=new QQItem(textView1,1,width,height);
        qqItem2=new QQItem(textView2,2,width,height);
        qqItem3=new QQItem(textView3,3,width,height);
        qqItem4=new QQItem(textView4,4,width,height);
        qqItem5=new QQItem(textView5,5,width,height);
        qqItem6=new QQItem(textView6,6,width,height);
        qqItem7=new QQItem(textView7,7,width,height);
        qqItem8=new QQItem(textView8,8,width,height);
        qqItem9=new QQItem(textView9,9,width,height);
        qqItem10=new QQItem(textView10,10,width,height);
        qqItem11=new QQItem(textView11,11,width,height);

        mFrameZhuZi1= inflate.findViewById(R.id.fl_zhuzi1);
        mFrameZhuZi2= inflate.findViewById(R.id.fl_zhuzi2);
        mFrameZhuZi3= inflate.findViewById(R.id.fl_zhuzi3);
        mViewZhuZi1=inflate.findViewById(R.id.view_zhuzi1);
        mViewZhuZi2=inflate.findViewById(R.id.view_zhuzi2);
        mViewZhuZi3=inflate.findViewById(R.id.view_zhuzi3);
        // Each listener removes itself on its first callback, so it computes the column center
        // once, in this parent's coordinates, as left plus half the width.
        mFrameZhuZi1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFrameZhuZi1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mIntCenterXZhuZi1 = (int) (mFrameZhuZi1.getLeft()+mFrameZhuZi1.getWidth() * 0.5f);
            }
        });
        mFrameZhuZi2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFrameZhuZi2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mIntCenterXZhuZi2 = (int) (mFrameZhuZi2.getLeft()+mFrameZhuZi2.getWidth() * 0.5f);
            }
        });
        mFrameZhuZi3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFrameZhuZi3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mIntCenterXZhuZi3 = (int) (mFrameZhuZi3.getLeft()+mFrameZhuZi3.getWidth() * 0.5f);
            }
        });
        mFrameZhuZi1.setOnClickListener(mClickListener);
        mFrameZhuZi2.setOnClickListener(mClickListener);
        mFrameZhuZi3.setOnClickListener(mClickListener);
        mIntMinTranslationY=ScreenUtils.getFitScreenSizeDp2Px(getContext(),10);
        mIntMaxTranslationY=ScreenUtils.getFitScreenSizeDp2Px(getContext(),426);
        this.addView(inflate,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * After clearLevel, a null bean leaves all tiles hidden and clicks disabled.
     */
    public void setLevel(final HntLevelBean hntLevelBean){
        clearLevel();
        mHntLevelBeanLast = hntLevelBean;
        if (hntLevelBean == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The load needs all three centers, because tiles are positioned relative to them.
                if (mIntCenterXZhuZi1 <= 0||mIntCenterXZhuZi2 <= 0||mIntCenterXZhuZi3<=0) {
                    return;
                }
                // Prevents a second load when the runnable is reached more than once after the
                // same clearLevel, and a load of a bean that a later setLevel replaced. Only
                // clearLevel resets the flag.
                if (hasLoadLevel || hntLevelBean != mHntLevelBeanLast) {
                    return;
                }
                hasLoadLevel = true;
                List<Integer> listTa1Data = hntLevelBean.getListTa1Data();
                if (listTa1Data != null&&listTa1Data.size()>0) {
                    // Walks each list from its last element, so the last id lands at the bottom
                    // slot and the first id ends at index 0 as the top. For example, [3,5,7] puts
                    // 7 at max, 5 at max-h and 3 at max-2h. Every id must be between 1 and 11,
                    // since getQQItem has no tile for other values.
                    for (int i = listTa1Data.size() - 1; i >= 0; i--) {
                        QQItem qqItem = getQQItem(listTa1Data.get(i));
                        qqItem.textView.setVisibility(View.VISIBLE);
                        qqItem.textView.setTranslationX(mIntCenterXZhuZi1 - qqItem.width * 0.5f);
                        qqItem.textView.setTranslationY(mIntMaxTranslationY - qqItem.height * (listTa1Data.size() - 1 - i));
                        mListZhu1Item.add(0, qqItem);
                        mListZhu1Id.add(0, listTa1Data.get(i));
                    }
                }
                List<Integer> listTa2Data = hntLevelBean.getListTa2Data();
                if (listTa2Data != null&&listTa2Data.size()>0) {
                    for (int i = listTa2Data.size() - 1; i >= 0; i--) {
                        QQItem qqItem = getQQItem(listTa2Data.get(i));
                        qqItem.textView.setVisibility(View.VISIBLE);
                        qqItem.textView.setTranslationX(mIntCenterXZhuZi2 - qqItem.width * 0.5f);
                        qqItem.textView.setTranslationY(mIntMaxTranslationY - qqItem.height * (listTa2Data.size() - 1 - i));
                        mListZhu2Item.add(0, qqItem);
                        mListZhu2Id.add(0, listTa2Data.get(i));
                    }
                }
                List<Integer> listTa3Data = hntLevelBean.getListTa3Data();
                if (listTa3Data != null&&listTa3Data.size()>0) {
                    for (int i = listTa3Data.size() - 1; i >= 0; i--) {
                        QQItem qqItem = getQQItem(listTa3Data.get(i));
                        qqItem.textView.setVisibility(View.VISIBLE);
                        qqItem.textView.setTranslationX(mIntCenterXZhuZi3 - qqItem.width * 0.5f);
                        qqItem.textView.setTranslationY(mIntMaxTranslationY - qqItem.height * (listTa3Data.size() - 1 - i));
                        mListZhu3Item.add(0, qqItem);
                        mListZhu3Id.add(0, listTa3Data.get(i));
                    }
                }
                mBooleanCanClick=true;
            }
        };
        // When a center is unknown, each column posts its own measurement and then runs the
        // loader. Only the call that finds all three centers set, and the bean still current, does
        // the placement.
        if (mIntCenterXZhuZi1 <= 0||mIntCenterXZhuZi2 <= 0||mIntCenterXZhuZi3<=0) {
            mFrameZhuZi1.post(new Runnable() {
                @Override
                public void run() {
                    mIntCenterXZhuZi1=(int) (mFrameZhuZi1.getLeft()+mFrameZhuZi1.getWidth() * 0.5f);
                    runnable.run();
                }
            });
            mFrameZhuZi2.post(new Runnable() {
                @Override
                public void run() {
                    mIntCenterXZhuZi2=(int) (mFrameZhuZi2.getLeft()+mFrameZhuZi2.getWidth() * 0.5f);
                    runnable.run();
                }
            });
            mFrameZhuZi3.post(new Runnable() {
                @Override
                public void run() {
                    mIntCenterXZhuZi3 = (int) (mFrameZhuZi3.getLeft()+mFrameZhuZi3.getWidth() * 0.5f);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }

    }


    /**
     * Resets selection, column images, tile positions and all six lists. It does not clear
     * mHntLevelBeanLast, which setLevel assigns right after this call.
     */
    private void clearLevel(){
        mBooleanCanClick=false;
        hasLoadLevel=false;
        mIntSelectZhuZiId=0;
        mViewZhuZi1.setBackgroundResource(R.mipmap.play_zz_normal);
        mViewZhuZi2.setBackgroundResource(R.mipmap.play_zz_normal);
        mViewZhuZi3.setBackgroundResource(R.mipmap.play_zz_normal);
        qqItem1.clearLevel();
        qqItem2.clearLevel();
        qqItem3.clearLevel();
        qqItem4.clearLevel();
        qqItem5.clearLevel();
        qqItem6.clearLevel();
        qqItem7.clearLevel();
        qqItem8.clearLevel();
        qqItem9.clearLevel();
        qqItem10.clearLevel();
        qqItem11.clearLevel();
        mListZhu1Item.clear();
        mListZhu2Item.clear();
        mListZhu3Item.clear();
        mListZhu1Id.clear();
        mListZhu2Id.clear();
        mListZhu3Id.clear();
    }

    private void onPageViewClick(View view){
        int id = view.getId();
        // Reset disables clicks and only notifies the listener. Nothing here enables clicks again
        // until setLevel loads a level.
        if(id==R.id.ll_chongzhi){
            if(!mBooleanCanClick){
                return ;
            }
            mBooleanCanClick=false;
            if(iAnswerHntStatus!=null){
                iAnswerHntStatus.onChongZhi();
            }
            return ;
        }
        if(id==R.id.fl_zhuzi1){
            clickZhuZi(1);
            return ;
        }
        if(id==R.id.fl_zhuzi2){
            clickZhuZi(2);
            return ;
        }
        if(id==R.id.fl_zhuzi3){
            clickZhuZi(3);
            return ;
        }
    }

    /**
     * Three cases: a first click selects a column; a second click on the same column cancels; a
     * click on another column tries to move the selected column's top tile there.
     */
    private void clickZhuZi(int clickId){
        if(!mBooleanCanClick){
            return ;
        }
        // Closed before any branch so a second click cannot start a move while this one is still
        // deciding or animating. Every early return sets it back.
        mBooleanCanClick=false;
        final FitSizeView clickedZhuZi = getZhuZiFromId(clickId);
        // Only happens for a clickId outside 1 to 3.
        if(clickedZhuZi==null){
            mBooleanCanClick=true;
            return ;
        }

        if(mIntSelectZhuZiId==clickId){
            //点击取消
            clickedZhuZi.setBackgroundResource(R.mipmap.play_zz_normal);
            mIntSelectZhuZiId=0;
            mBooleanCanClick=true;
            return ;
        }

        if(mIntSelectZhuZiId>0&&mIntSelectZhuZiId<=3){
            List<QQItem> selectZhuZiList;
            if(mIntSelectZhuZiId==1){
                selectZhuZiList=mListZhu1Item;
            }else if(mIntSelectZhuZiId==2){
                selectZhuZiList=mListZhu2Item;
            }else{
                selectZhuZiList=mListZhu3Item;
            }
            // An empty column can still be selected, as the last branch does not check its size.
            // The attempted move out of it just clears the selection.
            if(selectZhuZiList.size()<=0){
                FitSizeView selectZhuZi = getZhuZiFromId(mIntSelectZhuZiId);
                if(selectZhuZi!=null){
                    selectZhuZi.setBackgroundResource(R.mipmap.play_zz_normal);
                }
                mIntSelectZhuZiId=0;
                mBooleanCanClick=true;
                return ;
            }
            final QQItem needTanslateQq = selectZhuZiList.get(0);
            List<QQItem> tanslateToZhuZiList;
            if(clickId==1){
                tanslateToZhuZiList=mListZhu1Item;
            }else if(clickId==2){
                tanslateToZhuZiList=mListZhu2Item;
            }else{
                tanslateToZhuZiList=mListZhu3Item;
            }
            // A tile may only land on an empty column or on a tile with a larger id. Moving id 5
            // onto a top of 3 shakes; onto a top of 7 it moves.
            if(tanslateToZhuZiList.size()>0&&tanslateToZhuZiList.get(0).id<needTanslateQq.id){
                //往上加太大的数，晃一下
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(needTanslateQq.textView, "translationY", needTanslateQq.textView.getTranslationY(),needTanslateQq.textView.getTranslationY()-ScreenUtils.getFitScreenSizeDp2Px(getContext(),30),needTanslateQq.textView.getTranslationY());
                objectAnimator.setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FitSizeView selectZhuZi = getZhuZiFromId(mIntSelectZhuZiId);
                        if(selectZhuZi!=null){
                            selectZhuZi.setBackgroundResource(R.mipmap.play_zz_normal);
                        }
                        mIntSelectZhuZiId=0;
                        mBooleanCanClick=true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
                return ;
            }

            //根据选中的竹子和点击的竹子计算偏移值
            clickedZhuZi.setBackgroundResource(R.mipmap.play_zz_over);
            int fromCenter;
            int toCenter ;
            if(mIntSelectZhuZiId==1){
                fromCenter=mIntCenterXZhuZi1;
            }else if(mIntSelectZhuZiId==2){
                fromCenter=mIntCenterXZhuZi2;
            }else{
                fromCenter=mIntCenterXZhuZi3;
            }
            if(clickId==1){
                toCenter=mIntCenterXZhuZi1;
            }else if(clickId==2){
                toCenter=mIntCenterXZhuZi2;
            }else{
                toCenter=mIntCenterXZhuZi3;
            }

            // Three steps run one after another: lift to the minimum Y in 150 ms, slide by the
            // distance between the two centers in 70 ms, then drop in 150 ms. The drop lands one
            // slot above the target's current top. For example, a target holding 2 tiles gives max
            // - 2h.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(needTanslateQq.textView, "translationY", needTanslateQq.textView.getTranslationY(), mIntMinTranslationY);
            objectAnimator1.setDuration(150);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(needTanslateQq.textView, "translationX", needTanslateQq.textView.getTranslationX(), needTanslateQq.textView.getTranslationX() + (toCenter - fromCenter));
            objectAnimator2.setDuration(70);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(needTanslateQq.textView, "translationY", mIntMinTranslationY, mIntMaxTranslationY - needTanslateQq.height * tanslateToZhuZiList.size());
            objectAnimator3.setDuration(150);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The lists change only after the animation finishes, so they always describe
                    // settled positions. remove(0) on the id list matches the moved tile, which
                    // was item index 0.
                    selectZhuZiList.remove(needTanslateQq);
                    tanslateToZhuZiList.add(0,needTanslateQq);
                    if(selectZhuZiList==mListZhu1Item){
                        mListZhu1Id.remove(0);
                    }else if(selectZhuZiList==mListZhu2Item){
                        mListZhu2Id.remove(0);
                    }else if(selectZhuZiList==mListZhu3Item){
                        mListZhu3Id.remove(0);
                    }
                    if(tanslateToZhuZiList==mListZhu1Item){
                        mListZhu1Id.add(0,needTanslateQq.id);
                    }else if(tanslateToZhuZiList==mListZhu2Item){
                        mListZhu2Id.add(0,needTanslateQq.id);
                    }else if(tanslateToZhuZiList==mListZhu3Item){
                        mListZhu3Id.add(0,needTanslateQq.id);
                    }
                    if(iAnswerHntStatus!=null){
                        // The live id lists are passed, not copies, so they keep changing with
                        // later moves.
                        iAnswerHntStatus.onStepAdd(mListZhu1Id,mListZhu2Id,mListZhu3Id);
                    }

                    FitSizeView selectZhuZi = getZhuZiFromId(mIntSelectZhuZiId);
                    if(selectZhuZi!=null){
                        selectZhuZi.setBackgroundResource(R.mipmap.play_zz_normal);
                    }
                    clickedZhuZi.setBackgroundResource(R.mipmap.play_zz_normal);
                    // When columns 1 and 2 are both empty, every tile sits on column 3. Clicks
                    // then stay disabled and onAnswerSuccess is called instead.
                    if(mListZhu1Item.size()>0||mListZhu2Item.size()>0){
                        mIntSelectZhuZiId=0;
                        mBooleanCanClick=true;
                    }else{
                        if(iAnswerHntStatus!=null){
                            iAnswerHntStatus.onAnswerSuccess();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }else{
            // Selecting marks the column with play_zz_openning. Selection is allowed even on an
            // empty column.
            clickedZhuZi.setBackgroundResource(R.mipmap.play_zz_openning);
            mIntSelectZhuZiId=clickId;
            mBooleanCanClick=true;
        }
    }

    /**
     * Maps 1 to 3 to the column's background view; any other value gives null.
     */
    private FitSizeView getZhuZiFromId(int id){
        FitSizeView fitSizeView = null;
        if(id==1){
            fitSizeView=mViewZhuZi1;
        }else if(id==2){
            fitSizeView=mViewZhuZi2;
        }else if(id==3){
            fitSizeView=mViewZhuZi3;
        }
        return fitSizeView;
    }

    /**
     * Maps an id from 1 to 11 to its pooled tile; any other value gives null.
     */
    private QQItem getQQItem(int id){
        if(id==1){
            return qqItem1;
        }else if(id==2){
            return qqItem2;
        }else if(id==3){
            return qqItem3;
        }else if(id==4){
            return qqItem4;
        }else if(id==5){
            return qqItem5;
        }else if(id==6){
            return qqItem6;
        }else if(id==7){
            return qqItem7;
        }else if(id==8){
            return qqItem8;
        }else if(id==9){
            return qqItem9;
        }else if(id==10){
            return qqItem10;
        }else if(id==11){
            return qqItem11;
        }
        return null ;
    }

    /**
     * Drops every callback and message queued on mHandler.
     */
    public void release(){
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A tile: its view, its id (which also sets the stacking order), and its size in pixels.
     */
    class QQItem{
        TextView textView;
        int id;
        int width;
        int height;

        public QQItem(TextView textView, int id, int width, int height) {
            this.textView = textView;
            this.id = id;
            this.width = width;
            this.height = height;
        }
        /**
         * Hides the tile and moves it back to its layout position so the next level places it from
         * zero offsets.
         */
        public void clearLevel(){
            textView.setVisibility(View.INVISIBLE);
            textView.setTranslationX(0);
            textView.setTranslationY(0);
        }
    }

}
