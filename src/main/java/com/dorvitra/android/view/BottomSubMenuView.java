/*
 * A horizontally scrolling strip of channel tabs with an indicator line. Callers fill the panel
 * from getChannelPanel() and call computeItemWidth. selectChannel then uses the stored itemWidth
 * and lineWidth to centre the chosen tab on screen and place the line under it. The scroll view,
 * panel and line are looked up in onFinishInflate, and each method checks for them before use.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.widget.MRHorizontalScrollView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class BottomSubMenuView extends RelativeLayout {

    private MRHorizontalScrollView scrollView;
    private LinearLayout channelPanel;
    private ChannelTabItemView selectedTab;
    private int itemWidth = 0;
    private int lineWidth = 0;
    private View lineView;

    public BottomSubMenuView(Context a_context) {
        super(a_context);
    }

    public BottomSubMenuView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public BottomSubMenuView(Context a_context, AttributeSet a_attrs, int a_defStyle) {
        super(a_context, a_attrs, a_defStyle);
    }

    /**
     * With a_flag set, divides the screen width evenly and rounds to the nearest pixel: 1080 px
     * over 7 tabs is 154.29, plus 0.5, cast to 154. Otherwise it uses the fixed dp_132 width.
     * a_total must be positive when a_flag is set. It also sizes the line to dp_80 by dp_8.
     */
    public final int computeItemWidth(int a_total, boolean a_flag) {
        int itemWidth = 0;
        if (a_flag) {
            float itemS = Utility.getWidth() * 1.0f;
            itemWidth = (int) (itemS / a_total + 0.5d);
        } else {
            itemWidth = getResources().getDimensionPixelOffset(R.dimen.dp_132);
        }
        if (lineView != null) {
            lineWidth = getResources().getDimensionPixelOffset(R.dimen.dp_80);
            lineView.setLayoutParams(new LayoutParams(lineWidth,
                    getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        }
        // Stored for selectChannel, which needs it before the tabs are laid out.
        this.itemWidth = itemWidth;
        return itemWidth;
    }

    public final void clearChannels() {
        // Errors from removal and from scrolling are swallowed separately, so a failure in one
        // step still lets the other run.
        if (channelPanel != null && channelPanel.getChildCount() > 0) {
            try {
                channelPanel.removeAllViews();
            } catch (Throwable e) {

            }
        }
        if (scrollView != null) {
            try {
                scrollView.scrollTo(0, 0);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Lays the tabs out again and scrolls the selected one back to the centre.
     */
    public final void refresh() {
        if (channelPanel != null) {
            // Lays the panel out again, then re-centres the selected tab without animation at its
            // current index.
            channelPanel.requestLayout();
            if (selectedTab != null) {
                selectChannel(channelPanel.indexOfChild(selectedTab), false);
            }
        }
    }

    public final LinearLayout getChannelPanel() {
        return channelPanel;
    }

    /**
     * Deselects the previous tab before looking up a_index. An index with no child therefore
     * leaves no tab styled, while selectedTab still names the old tab.
     */
    public final void selectChannel(int a_index, boolean a_animation) {
        if (channelPanel != null && scrollView != null) {
            if (selectedTab != null) {
                selectedTab.setSelectedStyle(false);
            }
            ChannelTabItemView _view = (ChannelTabItemView) channelPanel.getChildAt(a_index);
            if (_view != null) {
                int _left = _view.getLeft();
                // Not laid out yet: derive the position from the fixed item width
                if (a_index != 0 && _left == 0) {
                    _left = itemWidth * a_index;
                }
                int x = _left;
                // _left becomes the tab's centre. With itemWidth 270, index 3 and no layout yet,
                // left is 810 and the centre is 945. On a 1080 px screen the scroll target is 945
                // minus 540, which is 405.
                _left = x + (itemWidth / 2);
                scrollView.smoothScrollTo(_left - (Utility.getWidth() / 2), 0);
                if (lineView != null) {
                    Animation animation = lineView.getAnimation();
                    if (animation != null) {
                        animation.setAnimationListener(null);
                    }
                    lineView.clearAnimation();
                    if (a_animation) {
                        // The animated path moves the line's x from its current value over 200 ms,
                        // while the other path sets translationX directly. Both aim to centre a
                        // lineWidth-wide line on the tab centre.
                        float oldValue = ViewHelper.getX(lineView);
                        ObjectAnimator.ofFloat(lineView, "x", oldValue,
                                _left - (lineWidth / 2)).setDuration(200).start();
                    } else {
                        ViewHelper.setTranslationX(lineView, _left - (lineWidth / 2));
                    }
                }
                _view.setSelectedStyle(true);
                selectedTab = _view;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The views looked up in onFinishInflate are kept for a later attach.
        if (channelPanel != null) {
            channelPanel.removeAllViews();
        }
        if (lineView != null) {
            lineView.clearAnimation();
        }
        // selectedTab is dropped along with the removed children, so tabs must be added and
        // selected again after reattaching.
        selectedTab = null;
        if (scrollView != null) {
            scrollView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            scrollView = (MRHorizontalScrollView) findViewById(R.id.subMenuScrollView);
            channelPanel = (LinearLayout) findViewById(R.id.subMenuChannelPanel);
            lineView = findViewById(R.id.line);
        }
    }
}
