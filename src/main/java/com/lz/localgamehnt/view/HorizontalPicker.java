/*
 * Shows layer counts 3 to 11 as nine equal-width text slots and keeps one selected index. A tap's
 * up event maps its x position to a slot, stores it, redraws and calls the listener;
 * setSelectedItem changes the index from code without calling it. onDraw reads the same index, so
 * both paths show up after invalidate.
 */
package com.lz.localgamehnt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lz.localgamehnt.utils.ScreenUtils;

/**
 * A row of the nine items "3层".."11层" (index = layers - 3), evenly spaced over the width. The
 * selected one is drawn larger and blue. A tap selects the item under the finger and reports it,
 * unless the picker is disabled.
 */
public class HorizontalPicker extends View {
    private static final int ITEM_COUNT = 9;
    /**
     * The label of index i is i + MIN_LAYERS, so index 0 shows 3层 and index 8 shows 11层.
     */
    private static final int MIN_LAYERS = 3;

    private int mIntSelectIndex;
    private Paint mPaint;
    private OnItemSelected mOnItemSelected;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Selects the item at index (clamped to 0..8) without reporting it.
     */
    public void setSelectedItem(int index) {
        mIntSelectIndex = Math.max(0, Math.min(ITEM_COUNT - 1, index));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
    }

    /**
     * wrap_content gives a 40dp (fitted) high row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 40);
        // The width takes the size the parent offers (getDefaultSize returns the spec size for
        // both AT_MOST and EXACTLY); only the height falls back to 40dp under wrap_content.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a width of 900 gives 100 px per slot; before layout the width is 0 and nothing is
        // drawn.
        float itemWidth = getWidth() / (float) ITEM_COUNT;
        if (itemWidth <= 0) {
            return;
        }
        // The Paint is set up again for each item because the selected one differs in size (16 vs
        // 13 fitted dp), weight and colour.
        float normalSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13);
        float selectSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 16);
        for (int i = 0; i < ITEM_COUNT; i++) {
            boolean isSelect = i == mIntSelectIndex;
            mPaint.setTextSize(isSelect ? selectSize : normalSize);
            mPaint.setFakeBoldText(isSelect);
            mPaint.setColor(isSelect ? Color.parseColor("#267eff") : Color.parseColor("#999999"));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            //文字垂直居中
            float baseline = getHeight() * 0.5f - (metrics.ascent + metrics.descent) * 0.5f;
            // x is the slot centre and the Paint aligns text to its centre, e.g. slot 2 is drawn
            // at 250 px with 100 px slots.
            canvas.drawText((i + MIN_LAYERS) + "层", itemWidth * (i + 0.5f), baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁用时点击无效
        if (!isEnabled()) {
            // Consumes the whole gesture while disabled so nothing below gets it; the selection
            // and listener are left alone.
            return true;
        }
        // Only ACTION_UP selects; returning true for the down event is what lets the later up
        // arrive, and a drag ending over another slot selects that slot.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float itemWidth = getWidth() / (float) ITEM_COUNT;
            if (itemWidth > 0) {
                // Clamped because the finger can be lifted outside the view, e.g. x = 950 on a 900
                // px width gives 9, clamped to 8, and a negative x gives 0.
                int index = Math.max(0, Math.min(ITEM_COUNT - 1, (int) (event.getX() / itemWidth)));
                mIntSelectIndex = index;
                invalidate();
                if (mOnItemSelected != null) {
                    // Called even when the tapped index is already the selected one.
                    mOnItemSelected.onItemSelected(index);
                }
            }
        }
        return true;
    }

    /**
     * Told the index of every item picked by a tap.
     */
    public interface OnItemSelected {
        void onItemSelected(int index);
    }
}
