/*
 * A bottom bar whose main row is torn down and refilled on request with one of three item sets:
 * channel tabs from buildMainMenu, font sizes from showFontSizeMenu, or share targets from
 * showWeiboMenu, the last two also sliding the bar open. toggleMenu flips menuExpanded and moves
 * the bar, animating its y property on API 11 and later and running a TranslateAnimation before
 * that. mainMenu and subMenuContainer are looked up in onFinishInflate, and the builders do
 * nothing until then. showWeiboMenu stores the account and registers for bind-success events,
 * notify then posts a ShareWeiboRunnable, and unbind removes the registration and clears the
 * account.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.SendWeiboMessageActivity;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.model.IntPair;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;

public class BottomMenuView extends LinearLayout implements MRObserver {


    /**
     * True while the bar is shown. It starts from mainMenu's visibility at inflation and every
     * toggleMenu call flips it, so callers test it before toggling to avoid moving the bar the
     * wrong way.
     */
    private boolean menuExpanded = false;
    LinearLayout mainMenu;
    private RelativeLayout subMenuContainer;
    /**
     * Kept so the next toggleMenu can cancel a slide still in progress before starting the
     * opposite one.
     */
    private ObjectAnimator menuAnimator;

    /**
     * Account name and token given to showWeiboMenu. notify ignores events while both are empty,
     * which is the state before showWeiboMenu and after unbind.
     */
    String accountName = null;
    String accountToken = null;
    /**
     * The font size item marked as selected. It is reset on each showFontSizeMenu call so that a
     * stale child from an earlier menu is never reselected.
     */
    View selectedItem = null;

    public BottomMenuView(Context a_context) {
        super(a_context);
    }

    public BottomMenuView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    /**
     * Builds five equal-width tabs (weight 1 each) and returns the one whose title string id
     * equals a_defualtItemId, styled as selected. It returns null when no tab matches or mainMenu
     * is not inflated yet. setItem puts the string id in each tab's tag, so a_listener can tell
     * the tabs apart by getTag().
     */
    public final ChannelTabItemView buildMainMenu(int a_defualtItemId, OnClickListener a_listener) {
        ChannelTabItemView result = null;
        if (mainMenu != null) {
            if (mainMenu.getChildCount() > 0) {
                mainMenu.removeAllViews();
            }
            ArrayList<IntPair> items = new ArrayList<IntPair>();
            items.add(new IntPair(R.drawable.tabbar_news, R.string.news));
            items.add(new IntPair(R.drawable.tabbar_image, R.string.pic));
            items.add(new IntPair(R.drawable.tabbar_video, R.string.video));
            items.add(new IntPair(R.drawable.tabbar_health, R.string.health));
            items.add(new IntPair(R.drawable.tabbar_weibo_sina, R.string.weiboinfomation));

            Context _context = getContext();
            int count = items.size();
            if (count > 0) {
                for (IntPair item : items) {
                    ChannelTabItemView _view = (ChannelTabItemView) LayoutInflater.from(_context).inflate(R.layout.mainmenu_item_layout, null);
                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    _params.weight = 1;
                    _view.setItem(item);
                    // Compared against the title string id, not the drawable: passing
                    // R.string.video selects the third tab.
                    if (a_defualtItemId == item.getSecond()) {
                        _view.setSelectedStyle(true);
                        result = _view;
                    }
                    _view.setOnClickListener(a_listener);
                    mainMenu.addView(_view, _params);
                }
            }
        }
        return result;
    }

    /**
     * Undoes showWeiboMenu. Afterwards bind-success events no longer reach notify, and the emptied
     * account fields make notify return early even if one does arrive.
     */
    public final void unbind() {
        ObserverManager.getInstance().removeObserver(this);
        accountName = null;
        accountToken = null;
    }

    /**
     * Shares through the client for a_weiboType, and only shows a connection error when offline.
     * Unauthorized Sina and Tencent accounts start binding on a_context, which must be a
     * BaseFragmentActivity, and return without sharing. An exception there is swallowed and the
     * share goes ahead. Weixin shares directly, and the other types open SendWeiboMessageActivity
     * with the text and an optional image.
     */
    public final void shareToWeibo(Context a_context, WeiboType a_weiboType, String a_contentText, String a_imgUrl, boolean a_flag) {
        if (!NetworkUtil.checkRealNetwork()) {
            UiHelper.showConnectError();
        } else {
            // Set before the proxy lookup, so the chosen type is recorded even when the factory
            // returns null.
            Utility.setWeiboType(a_weiboType);
            MRWeibo _weiboProxy = WeiboFactory.getWeiboFactory().getMRWeibo(a_weiboType);
            if (_weiboProxy != null) {
                if (a_weiboType == WeiboType.SinaWeibo || a_weiboType == WeiboType.TencetWeibo) {
                    try {
                        if (!_weiboProxy.isAuthorized()) {
                            _weiboProxy.bind((BaseFragmentActivity) a_context);
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
                if (a_weiboType == WeiboType.Weixin) {
                    // a_flag picks the scene value handed to shareMessage: true gives 1 and false
                    // gives 0.
                    int scene = a_flag ? 1 : 0;
                    try {
                        _weiboProxy.shareMessage(a_contentText, a_imgUrl, null, scene);
                    } catch (Exception e) {

                    }
                } else {
                    // Only Sina and Tencent get a platform-specific suffix appended; any other
                    // type is sent as given.
                    String shareContent = a_contentText;
                    if (a_weiboType == WeiboType.SinaWeibo) {
                        shareContent += getContext().getString(R.string.share_sinacontent_suffix);
                    } else if (a_weiboType == WeiboType.TencetWeibo) {
                        shareContent += getContext().getString(R.string.share_tencentcontent_suffix);
                    }

                    Intent intent = new Intent(a_context, SendWeiboMessageActivity.class);
                    intent.putExtra("message", shareContent);
                    intent.putExtra("weiboActionType", 1001);
                    // The image extra is added only for a non-empty URL or path, so a text-only
                    // share carries no imgPath key.
                    if (!StringUtil.stringIsEmpty(a_imgUrl)) {
                        intent.putExtra("imgPath", a_imgUrl);
                    }
                    IntentUtils.startPreviewActivity(a_context, intent, 0);
                }
            }
        }
    }

    /**
     * Replaces the row with four font size items and expands the bar if it is collapsed. Each
     * item's id is its title string id, and clicks go through a FontSizeListener that wraps
     * a_listener.
     */
    public final void showFontSizeMenu(OnClickListener a_listener) {
        if (mainMenu != null) {
            selectedItem = null;
            if (mainMenu.getChildCount() > 0) {
                mainMenu.removeAllViews();
            }
            int items[] = {
                    R.string.submenu_item_fontsize_small,
                    R.string.submenu_item_fontsize_normal,
                    R.string.submenu_item_fontsize_larger,
                    R.string.submenu_item_fontsize_moster
            };
            int count = items.length;
            Context _context = getContext();
            FontSizeListener _callback = new FontSizeListener(this, a_listener);

            for (int i = 0; i < count; i++) {
                int title = items[i];
                ChannelTabItemView _view = (ChannelTabItemView) LayoutInflater.from(_context).inflate(R.layout.channeltab_item, null);
                LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                _params.weight = 1;
                _view.setTitleRes(title);
                _view.setId(title);
                _view.setOnClickListener(_callback);
                mainMenu.addView(_view, _params);
            }

            // The stored setting is a child index with a default of 1, so a stored 2 marks the
            // third item. An index outside 0..3 gives null from getChildAt, and then no item is
            // marked.
            int fontSize = UpgradeSettings.getConfigInt("config_font_size", 1);
            try {
                selectedItem = mainMenu.getChildAt(fontSize);
            } catch (Throwable e) {

            }

            if (selectedItem != null) {
                selectedItem.setSelected(true);
            }
            if (!menuExpanded) {
                toggleMenu(true);
            }
        }
    }

    /**
     * Replaces the sub menu contents with a_view. A null a_view empties and hides the container
     * instead.
     */
    public final void setSubMenuView(View a_view, RelativeLayout.LayoutParams a_params) {
        if (subMenuContainer != null) {
            if (subMenuContainer != null && subMenuContainer.getChildCount() > 0) {
                subMenuContainer.removeAllViews();
            }
            if (a_view != null) {
                subMenuContainer.setVisibility(View.VISIBLE);
                subMenuContainer.addView(a_view, a_params);
            } else {
                subMenuContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the account, registers again for bind-success events and fills the row with four
     * share targets, expanding the bar if it is collapsed.
     */
    public final void showWeiboMenu(String a_name, String a_token) {
        if (mainMenu != null) {
            // The shares read a_token as a picture file; an image URL stands for its file in the
            // image cache.
            File cached = StringUtil.stringIsEmpty(a_token) ? null : ImageLoader.getInstance().getDiskCache().get(a_token);
            if (cached != null && cached.isFile()) {
                a_token = cached.getPath();
            }
            accountName = a_name;
            accountToken = a_token;

            // Removing the observer first keeps repeated calls from registering this view twice.
            ObserverManager.getInstance().removeObserver(this);
            ObserverManager.getInstance().addObserver("notify_weiboaccount_bindsuccess", this);

            if (mainMenu.getChildCount() > 0) {
                mainMenu.removeAllViews();
            }
            int titles[] = {R.string.weibo_sina, R.string.weibo_tencent,
                    R.string.weibo_weixin, R.string.weibo_weixintimeline};
            int drawables[] = {R.drawable.icon_image_share_sinaweibo,
                    R.drawable.icon_image_share_txweibo,
                    R.drawable.icon_image_share_weixin,
                    R.drawable.icon_image_share_wxmoments};

            Context _context = getContext();
            // Built after the token rewrite above, so the listener gets the cached file path when
            // one exists.
            ShareMenuListener _callback = new ShareMenuListener(this, _context, a_name, a_token);
            int count = titles.length;
            for (int i = 0; i < count; i++) {
                ChannelTabItemView _view = (ChannelTabItemView) LayoutInflater.from(_context).inflate(R.layout.detailmenu_item_layout, null);
                LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                _params.weight = 1;
                _view.setTitleRes(titles[i]);
                // The ids are the title string ids, which the listener can switch on.
                _view.setId(titles[i]);
                _view.setIconRes(drawables[i]);
                _view.setOnClickListener(_callback);
                mainMenu.addView(_view, _params);
            }
            if (!menuExpanded) {
                toggleMenu(true);
            }
        }
    }

    /**
     * Flips menuExpanded first and then moves the bar to match. On API 11 and later the y property
     * animates over 400 ms whatever a_animate says, and mainMenu stays visible. Before API 11,
     * a_animate chooses between 400 ms and 0, and the collapsed state also hides mainMenu.
     */
    public final void toggleMenu(boolean a_animate) {
        if (mainMenu != null) {
            menuExpanded = !menuExpanded;
            // Detaching the old listener stops an unfinished collapse from hiding mainMenu after
            // an expand has started.
            Animation animation = getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
            }
            clearAnimation();
            float oldValue = ViewHelper.getY(BottomMenuView.this);
            if (Build.VERSION.SDK_INT >= 11) {
                float offset = getResources().getDimensionPixelOffset(R.dimen.dp_96_3);
                if (menuAnimator != null) {
                    menuAnimator.cancel();
                }
                // base is y with the translation removed, which is the resting position. Expanding
                // ends at base and collapsing ends at base plus offset. For example, at y 1000
                // with no translation and a 300 px offset, collapsing runs from 1000 to 1300, and
                // expanding from there (translation 300) returns to 1000.
                float base = oldValue - ViewHelper.getTranslationY(BottomMenuView.this);
                if (menuExpanded) {
                    menuAnimator = ObjectAnimator.ofFloat(BottomMenuView.this, "y", oldValue, base).setDuration(
                            400);
                } else {
                    menuAnimator = ObjectAnimator.ofFloat(BottomMenuView.this, "y", oldValue, base + offset).setDuration(
                            400);
                }
                menuAnimator.start();
            } else {
                // Older platforms fall back to view animations
                int off = getResources().getDimensionPixelOffset(R.dimen.dp_96);
                float translation = (float) off;
                if (menuExpanded) {
                    // Shown before the slide starts so the animation has something to draw.
                    mainMenu.setVisibility(View.VISIBLE);
                    TranslateAnimation animation2 = new TranslateAnimation(0, 0, translation, 0);
                    animation2.setDuration(a_animate ? 400 : 0);
                    startAnimation(animation2);
                } else {
                    TranslateAnimation animation3 = new TranslateAnimation(0, 0, 0, translation);
                    animation3.setDuration(a_animate ? 400 : 0);
                    animation3.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hidden only once the slide-out finishes, so the bar stays visible
                            // while it moves.
                            mainMenu.setVisibility(View.GONE);
                        }
                    });
                    startAnimation(animation3);
                }
            }
        }
    }

    /**
     * Passes false, so before API 11 the bar collapses instantly, while later platforms still run
     * the slide. Does nothing when the bar is already collapsed.
     */
    public final void hideMenu() {
        if (menuExpanded) {
            toggleMenu(false);
        }
    }

    public final boolean isMenuExpanded() {
        return menuExpanded;
    }

    /**
     * Same as isMenuExpanded.
     */
    public final boolean isShowing() {
        return menuExpanded;
    }

    /**
     * Collapses only when expanded, animated as a_animate says.
     */
    public final void dismiss(boolean a_animate) {
        if (menuExpanded) {
            toggleMenu(a_animate);
        }
    }

    @Override
    public void notify(String a_eventName, Object a_senderObj, Object a_extObj) {
        // Ignores every event while no account is stored.
        if (StringUtil.stringIsEmpty(accountName) && StringUtil.stringIsEmpty(accountToken)) {
            return;
        }
        if ("notify_weiboaccount_bindsuccess".equals(a_eventName)) {
            // Posted so the share runs from the view's message queue rather than inside the
            // notification call.
            post(new ShareWeiboRunnable(this));
        }
    }

    /**
     * Stops any view animation. Observer registration is removed only by unbind.
     */
    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            subMenuContainer = (RelativeLayout) findViewById(R.id.bottomSubMenu);
            mainMenu = (LinearLayout) findViewById(R.id.bottomMainMenu);
            // The initial state comes from mainMenu's visibility in the layout.
            menuExpanded = mainMenu.getVisibility() == View.VISIBLE;
            // On API 11 and later the collapsed state is a downward translation by the same offset
            // toggleMenu uses, with mainMenu left visible. This matches the base-plus-offset
            // position, so the first expand slides back to base.
            if (Build.VERSION.SDK_INT >= 11 && !menuExpanded) {
                ViewHelper.setTranslationY(BottomMenuView.this, getResources().getDimensionPixelOffset(R.dimen.dp_96_3));
                mainMenu.setVisibility(View.VISIBLE);
            }
        }
    }
}
