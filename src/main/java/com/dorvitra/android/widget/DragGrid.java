/*
 * Reorders grid cells by dragging. Each touch-down installs a long-press listener bound to that
 * event, and startDrag() floats a scaled bitmap in its own window. While that float exists and
 * dragPosition is not -1, onTouchEvent() moves it with the finger and slides the cells between the
 * dragged and hovered positions one slot toward the gap with 200 ms translate animations. Release
 * or cancel removes the float and refreshes the EditableChannelAdapter, whose editing mode
 * onDragStarted() switches off. The position arithmetic assumes four columns.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dorvitra.android.adapter.EditableChannelAdapter;

/**
 * 支持长按拖动排序的GridView
 */
public class DragGrid extends MRGridView {

    /**
     * dropPosition is the latest cell under the pointer and dragPosition the cell being moved. A
     * dragPosition of -1 disables drag handling in onTouchEvent.
     */
    int dropPosition;
    public int dragPosition;
    public int touchDownX;
    public int touchDownY;
    public int touchDownRawX;
    public int touchDownRawY;
    /**
     * While true, moves still carry the float, but no cells are reshuffled.
     */
    boolean dragLocked;
    /**
     * Offset subtracted from each pointer position, so the float keeps the same offset from the
     * finger throughout the drag.
     */
    int touchOffsetX;
    int touchOffsetY;
    /**
     * Holds toString() of the animation started on the drop cell, which identifies that animation.
     */
    String animationTag;
    /**
     * Cell size in pixels. These are the divisors for the gap fractions in onTouchEvent, so they
     * must be non-zero before cells animate.
     */
    int itemHeight;
    int itemWidth;
    int targetPosition;

    private int animPosition;
    private View dragView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;

    private final double dragScale = 1.2D;
    /**
     * Starts in dp and is converted to pixels in initDimensions().
     */
    private int horizontalGap = 15;
    private final int verticalGap = 15;
    private final int columnCount = 4;

    public DragGrid(Context context) {
        super(context);
        dragLocked = false;
        initDimensions(context);
    }

    public DragGrid(Context context, AttributeSet attr) {
        super(context, attr);
        dragLocked = false;
        initDimensions(context);
    }

    public DragGrid(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        dragLocked = false;
        initDimensions(context);
    }

    /**
     * dragView and windowManager are set together in startDrag(), so a non-null float always has a
     * manager to remove it from.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    private void initDimensions(Context context) {
        if (isInEditMode()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: density 2.0 gives 15 * 2 + 0.5 = 30.5, truncated to 30. The
        // step is skipped in the layout editor, leaving 15.
        horizontalGap = (int) (horizontalGap * density + 0.5F);
    }


    /**
     * 开始拖动
     * @param bitmap 拖动时显示的图片
     * @param x x坐标
     * @param y y坐标
     */
    public final void startDrag(Bitmap bitmap, int x, int y) {
        // Drops any earlier float first, so at most one drag window exists.
        removeDragView();
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.gravity = 51;
        this.windowParams.x = (x - this.touchOffsetX);
        this.windowParams.y = (y - this.touchOffsetY);
        // The float is 1.2 times the bitmap, so a 100 x 80 bitmap gives 120 x 96.
        this.windowParams.width = ((int) (1.2D * bitmap.getWidth()));
        this.windowParams.height = ((int) (1.2D * bitmap.getHeight()));
        this.windowParams.flags = 408;
        this.windowParams.format = -3;
        this.windowParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        this.windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        this.windowManager.addView(imageView, this.windowParams);
        this.dragView = imageView;
    }


    /**
     * Leaves editing mode while an item is dragged, so a moved item's title stays blank until
     * ACTION_UP or ACTION_CANCEL turns editing back on.
     */
    final void onDragStarted() {
        ((EditableChannelAdapter) getAdapter()).setEditing(false);
    }


    // 按下时记录坐标并设置长按拖动监听
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownX = (int) event.getX();
            this.touchDownY = ((int) event.getY());
            this.touchDownRawX = ((int) event.getX());
            this.touchDownRawY = ((int) event.getY());
            // A fresh listener is built for each touch-down, so the long-press handler gets the
            // event of the current press.
            setOnItemLongClickListener(new DragGridItemLongClickListener(this, event));
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid measures all its rows at full height instead of a
        // bounded, scrolling height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    // 拖动时移动浮层，并对经过的item做位移动画
    public boolean onTouchEvent(MotionEvent event) {
        // Without an active float and a valid dragPosition, the event falls through to the default
        // handling at the end.
        if ((this.dragView != null) && (this.dragPosition != -1)) {
            super.onTouchEvent(event);
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownX = ((int) event.getX());
                    this.touchDownRawX = ((int) event.getX());
                    this.touchDownY = ((int) event.getY());
                    this.touchDownRawY = ((int) event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    if (this.dragView != null) {
                        // The float follows raw screen coordinates because it lives in its own
                        // window, while pointToPosition() below uses view-local x and y.
                        this.windowParams.alpha = 0.6F;
                        this.windowParams.x = (rawX - this.touchOffsetX);
                        this.windowParams.y = (rawY - this.touchOffsetY);
                        this.windowManager.updateViewLayout(
                                this.dragView, this.windowParams);
                    }
                    if (!this.dragLocked) {
                        int position = pointToPosition(x, y);
                        // Indexes 0 to 3, the first row of four, never become drop targets, and
                        // neither does the cell already being dragged.
                        if ((position > 3) && (position != -1) && (position != this.dragPosition)) {
                            this.dropPosition = position;
                            // dragPosition is resynced to targetPosition before the offset is
                            // taken. After this the first test below always holds, so offset is
                            // dropPosition - dragPosition.
                            if (this.dragPosition != this.targetPosition) {
                                this.dragPosition = this.targetPosition;
                            }
                            int offset;
                            if ((this.dragPosition == this.targetPosition) || (this.dragPosition != this.dropPosition)) {
                                offset = this.dropPosition - this.dragPosition;
                            } else {
                                offset = 0;
                            }
                            if (offset != 0) {
                                int distance = Math.abs(offset);
                                if (position != this.dragPosition) {
                                    ((ViewGroup) getChildAt(this.dragPosition))
                                            .setVisibility(View.INVISIBLE);
                                    // Translations are RELATIVE_TO_SELF, so 1.0 moves one cell and
                                    // the gap adds a fraction. For example, horizontalGap 30 and
                                    // itemWidth 150 give switchX 1.2.
                                    float switchX = 1.0F + (float) this.horizontalGap / this.itemWidth;
                                    // switchY adds a fixed 15 pixels to one cell height, not
                                    // scaled by density.
                                    float switchY = 15.0F / this.itemHeight + 1.0F;
                                    for (int i = 0; i < distance; i++) {
                                        float translateX = 0;
                                        float translateY = 0;
                                        // Example moving forward from 5 to 8: cells 6 and 7 share
                                        // row 1 with 5 and slide one cell left. Cell 8 starts row
                                        // 2, so it moves three cells right and one row up into the
                                        // last slot of row 1.
                                        if (offset > 0) {
                                            this.animPosition = (this.dragPosition + i + 1);
                                            if (this.dragPosition / 4 == this.animPosition / 4) {
                                                translateX = -switchX;
                                            } else if (this.animPosition % 4 == 0) {
                                                translateX = 3.0F * switchX;
                                                translateY = -switchY;
                                            } else {
                                                translateX = -switchX;
                                            }
                                        } else {
                                            // Example moving back from 8 to 5: cell 7 ends row 1,
                                            // so it moves three cells left and one row down to
                                            // start row 2. Cells 6 and 5, also in row 1, slide one
                                            // cell right.
                                            this.animPosition = (this.dragPosition - i - 1);
                                            if (this.dragPosition / 4 == this.animPosition / 4) {
                                                translateX = switchX;
                                            } else if ((1 + this.animPosition) % 4 == 0) {
                                                translateX = -3.0F * switchX;
                                                translateY = switchY;
                                            } else {
                                                translateX = switchX;
                                            }
                                        }

                                        ViewGroup childView = (ViewGroup) getChildAt(this.animPosition);
                                        TranslateAnimation animation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0F,
                                                Animation.RELATIVE_TO_SELF, translateX,
                                                Animation.RELATIVE_TO_SELF, 0.0F,
                                                Animation.RELATIVE_TO_SELF, translateY);

                                        // Fill-after keeps each cell at its shifted place once its
                                        // 200 ms animation ends.
                                        animation.setFillAfter(true);
                                        animation.setDuration(200L);
                                        childView.startAnimation(animation);

                                        // Only the animation of the cell at dropPosition is
                                        // tagged.
                                        if (this.animPosition == this.dropPosition)
                                            this.animationTag = animation.toString();
                                        animation.setAnimationListener(new DragGridAnimationListener(this));
                                    }
                                }
                            }
                        }
                    }
                    if (pointToPosition(x, y) != -1) {
                    }
                    break;
                // On release or cancel, the floating image goes and the drop position is read from the
                // pointer. The adapter, which must be an EditableChannelAdapter, is refreshed in
                // editing mode, and parents may intercept touches again.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    this.dropPosition = pointToPosition(x, y);
                    EditableChannelAdapter adapter = ((EditableChannelAdapter) getAdapter());
                    adapter.setEditing(true);
                    adapter.notifyDataSetChanged();
                    requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
