/*
 * Draws a round tick box and flips its checked state on each click before the click listeners run,
 * so a listener reading isChecked sees the new value. The circle fits the smaller side of the
 * padded area, and every state change calls invalidate so onDraw repaints from mBooleanChecked.
 */
package com.lz.localgamehnt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamehnt.utils.ScreenUtils;

/**
 * Agreement tick box. A tap toggles it; unchecked it is a grey ring, checked a filled blue circle
 * with a white tick.
 */
public class CheckBoxView extends View {
    private boolean mBooleanChecked;
    private Paint mPaint;
    private Path mPathTick;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One Paint and one Path are reused on every draw, with style, width and colour set again
        // each time, so onDraw allocates nothing.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathTick = new Path();
        // Clickable so taps reach performClick even when no listener is set.
        setClickable(true);
    }

    public boolean isChecked() {
        return mBooleanChecked;
    }

    public void setChecked(boolean checked) {
        // Changes the state and redraws but notifies no one; only the click path reaches
        // listeners.
        mBooleanChecked = checked;
        invalidate();
    }

    /**
     * 点击切换选中状态
     */
    @Override
    public boolean performClick() {
        // The toggle comes before super.performClick so listeners already see the new state.
        setChecked(!mBooleanChecked);
        return super.performClick();
    }

    /**
     * wrap_content gives a 16dp (fitted) box.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 16);
        // resolveSize keeps the 16dp default under wrap_content unless the parent's limit is
        // smaller, and uses the given size for an exact spec.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. a 48x40 px padded area gives size 40, radius 20 and a stroke of max(1, 40/12) ≈
        // 3.33 px.
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width * 0.5f;
        float cy = getPaddingTop() + height * 0.5f;
        float strokeWidth = Math.max(1f, size / 12f);
        float radius = size * 0.5f;
        if (mBooleanChecked) {
            //选中: 蓝色实心圆 + 白色对勾
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#267eff"));
            canvas.drawCircle(cx, cy, radius, mPaint);

            mPathTick.reset();
            // Tick points are fractions of the radius from the centre; with radius 20 it starts at
            // (cx-9, cy+0.4), bends at (cx-2.4, cy+7) and ends at (cx+9.6, cy-6).
            mPathTick.moveTo(cx - radius * 0.45f, cy + radius * 0.02f);
            mPathTick.lineTo(cx - radius * 0.12f, cy + radius * 0.35f);
            mPathTick.lineTo(cx + radius * 0.48f, cy - radius * 0.3f);
            mPaint.setStyle(Paint.Style.STROKE);
            // The tick is 1.4 times the ring's stroke; round caps and joins soften its ends and
            // bend.
            mPaint.setStrokeWidth(strokeWidth * 1.4f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mPathTick, mPaint);
        } else {
            //未选中: 灰色圆环
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(Color.parseColor("#b3b3b3"));
            // Insetting the radius by half the stroke keeps the ring's outer edge inside the box
            // so it is not clipped.
            canvas.drawCircle(cx, cy, radius - strokeWidth * 0.5f, mPaint);
        }
    }
}
