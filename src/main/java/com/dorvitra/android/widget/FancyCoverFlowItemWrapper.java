/*
 * Wraps a single child and paints it through an offscreen bitmap the size of the wrapper. This
 * lets a saturation colour filter apply and, when enabled, a mirrored, fading reflection be drawn
 * beneath the child. onMeasure() shrinks the child to leave room for the gap and reflection, and
 * onLayout() creates the bitmap when the size changes and centres the child at the top.
 * dispatchDraw() renders the child into the bitmap and draws that on the canvas. A layout must
 * come before the first draw so the bitmap exists.
 */
package com.dorvitra.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 完全继承ViewGroup
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {
    private Bitmap reflectionBitmap;
    private Canvas bitmapCanvas;
    /**反射高度大小*/
    private float reflectionRatio;
    private boolean reflectionEnabled = false;
    private float scaleFactor;
    /**饱和度*/
    private float saturation;
    private Paint paint;
    private ColorMatrix colorAdjustment;
    /**倒影与原图之间的间隙*/
    private int reflectionGap;

    public FancyCoverFlowItemWrapper(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public FancyCoverFlowItemWrapper(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        this.paint = new Paint();
        this.colorAdjustment = new ColorMatrix();
        // The saturation field starts at 0, so this first call differs from it and installs the
        // filter.
        setSaturation(1.0F);
    }

    /**
     * @param saturation
     *            例如1.0F
     */
    public final void setSaturation(float saturation) {
        // Equal values return early and skip building a new filter. A value of 1 leaves colours
        // unchanged and 0 gives greyscale.
        if (saturation != this.saturation) {
            this.saturation = saturation;
            this.colorAdjustment.setSaturation(saturation);
            this.paint.setColorFilter(new ColorMatrixColorFilter(
                    this.colorAdjustment));
        }
    }

    @Override
    @TargetApi(11)
    protected void dispatchDraw(Canvas canvas) {
        View child = getChildAt(0);
        if (child != null) {
            // isDirty() needs API 11. Older releases redraw the child into the bitmap on every
            // pass, newer ones only when the child has changed.
            if (Build.VERSION.SDK_INT >= 11) {
                if (child.isDirty()) {
                    child.draw(this.bitmapCanvas);
                    if (this.reflectionEnabled) {
                        int width = this.reflectionBitmap.getWidth();
                        int height = this.reflectionBitmap.getHeight();
                        Matrix flipMatrix = new Matrix();
                        flipMatrix.postScale(1.0F, -1.0F);
                        // Example: height 400 and scaleFactor 0.725 give contentHeight 290. With
                        // reflectionGap 10, the reflection is 400 - 290 - 10 = 100 rows, copied
                        // from rows 190 to 290, flipped vertically and drawn at y 300.
                        int contentHeight = (int) (height * this.scaleFactor);
                        int reflectionHeight = height - contentHeight - this.reflectionGap;
                        Bitmap reflection = Bitmap.createBitmap(
                                this.reflectionBitmap, 0, contentHeight - reflectionHeight, width, reflectionHeight,
                                flipMatrix, true);
                        this.bitmapCanvas.drawBitmap(reflection, 0.0F, contentHeight
                                + this.reflectionGap, null);
                        Paint gradientPaint = new Paint();
                        gradientPaint.setShader(new LinearGradient(0.0F, height
                                * this.reflectionRatio + this.reflectionGap,
                                0.0F, height, 1895825407, 16777215,
                                Shader.TileMode.CLAMP));
                        // DST_IN keeps the pixels already in the bitmap, scaled by the gradient's
                        // alpha, which fades the reflection across the rectangle.
                        gradientPaint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_IN));
                        this.bitmapCanvas.drawRect(0.0F, height * (1.0F - this.reflectionRatio), width, height, gradientPaint);
                    }
                }
            } else {
                child.draw(this.bitmapCanvas);
            }
        }
        // The bitmap is drawn horizontally centred on the child's width, through the saturation
        // paint.
        canvas.drawBitmap(this.reflectionBitmap, (getWidth() - child.getWidth()) / 2, 0.0F, this.paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The bitmap and its canvas are reallocated only when the measured size changes,
            // avoiding an ARGB_8888 allocation on every layout.
            if ((this.reflectionBitmap== null)
                    || (this.reflectionBitmap.getWidth() != width)
                    || (this.reflectionBitmap.getHeight() != height)) {
                this.reflectionBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.bitmapCanvas = new Canvas(this.reflectionBitmap);
            }
            View child = getChildAt(0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childLeft = (width - childWidth) / 2;
            // The child is centred horizontally and pinned to the top, leaving the area below for
            // the reflection.
            child.layout(childLeft, 0, width - childLeft, childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildAt(0) != null) {
            int height = getMeasuredHeight();
            if (this.reflectionEnabled) {
                // Example: height 400, reflectionRatio 0.25 and reflectionGap 10 give (300 - 10) /
                // 400 = 0.725, capping the child at 290 high.
                this.scaleFactor = (((1.0F - this.reflectionRatio) * height - this.reflectionGap) / height);
            } else {
                this.scaleFactor = 1.0F;
            }
            int childHeight = (int) (height * this.scaleFactor);
            int childWidth = (int) (getMeasuredWidth() * this.scaleFactor);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight,  MeasureSpec.AT_MOST);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth,
                    MeasureSpec.AT_MOST);
            getChildAt(0).measure(childWidthSpec, childHeightSpec);
        }
        // With a reflection, the wrapper's own width is also scaled by scaleFactor, while its
        // height keeps the full value.
        if (this.reflectionEnabled)
            setMeasuredDimension(
                    (int) (getMeasuredWidth() * this.scaleFactor),
                    getMeasuredHeight());
    }
}
