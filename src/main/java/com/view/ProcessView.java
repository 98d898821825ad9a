/*
 * Draws a round-capped progress arc with a whole-number percent label inside it. Callers push
 * values through setProgress, which stores the percentage and the red/green choice and invalidates
 * the view, so the next onDraw repaints from those fields. The view always measures itself as a
 * fixed square of ringInset + ringSize pixels.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.ConvertUtil;
import app.common.DensityUtil;

public class ProcessView extends View {
    public double progress = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean useRedColor;
    public RectF arcBounds = new RectF();
    /**
     * Size and inset are stored in pixels, converted from 40 dp and 8 dp once at construction, so
     * onMeasure and onDraw work in pixels directly.
     */
    public float ringSize = DensityUtil.dip2px(getContext(), 40);
    public float ringInset = DensityUtil.dip2px(getContext(), 8);
    /**
     * Opaque red in ARGB, used only while useRedColor is set; setColorRed replaces it.
     */
    public int redColor = 0xffff0000;
    public OnTipClickListener tipClickListener;

    public ProcessView(Context context) {
        super(context);

        paint.setTextSize(DensityUtil.dip2px(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX = DensityUtil.getScreenWidth(getContext()) / 2;

        arcBounds.set(ringInset, ringInset, ringInset + ringSize, ringInset + ringSize);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setTextSize(DensityUtil.dip2px(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX = DensityUtil.getScreenWidth(getContext()) / 2;

        arcBounds.set(ringInset, ringInset, ringInset + ringSize, ringInset + ringSize);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setTextSize(DensityUtil.dip2px(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX = DensityUtil.getScreenWidth(getContext()) / 2;

        arcBounds.set(ringInset, ringInset, ringInset + ringSize, ringInset + ringSize);
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; both sides are ringInset + ringSize, e.g. 8 + 40
        // = 48 dp worth of pixels.
        setMeasuredDimension(ConvertUtil.ObjectToInt(ringInset + ringSize), ConvertUtil.ObjectToInt(ringInset + ringSize));
    }

    /**
     * Sets the value and the color mode together; invalidate schedules onDraw, which reads both
     * fields.
     */
    public void setProgress(double progress, boolean useRedColor) {
        this.progress = progress;
        this.useRedColor = useRedColor;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(10);

        if (this.useRedColor) {
            paint.setColor(redColor);
        } else {
            paint.setColor(Color.GREEN);
        }
        // Bounds are reset on every draw to run from ringInset to ringSize on both axes, e.g. 8 dp
        // to 40 dp, a circle 32 dp across. The arc starts at -180 degrees, the left side, and
        // sweeps clockwise, so 50 percent gives a 180 degree sweep over the top that ends at the
        // right side.
        arcBounds.set(ringInset, ringInset, ringSize, ringSize);
        // progress is a percentage, 3.6 degrees per percent
        canvas.drawArc(arcBounds, -180, ConvertUtil.ObjectToFloatDef(progress * 3.6, 0), false, paint);

        paint.setShader(null);

        // The label is filled with the same paint color as the arc, so it turns red together with
        // the ring.
        paint.setStyle(Paint.Style.FILL);

        String percent = "" + ConvertUtil.ObjectToIntDef(progress, 0) + "%";
        // The y value is the text baseline, so the label sits just above the vertical middle; the
        // x value is the text's center because the paint aligns text to CENTER.
        canvas.drawText(percent, ringInset/2 + ringSize/2, ringInset + ringSize/2, paint);
    }

    public int centerX;

    /**
     * Only the stored color changes and nothing is invalidated, so the new color appears on the
     * next redraw.
     */
    public void setColorRed(int redColor) {
        this.redColor = redColor;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.tipClickListener = listener;
    }

    public static interface OnTipClickListener {
        void onClick();
    }
}
