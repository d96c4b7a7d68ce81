/*
 * Hides the bottom menu's main menu once the menu's animation has finished.
 */
package com.dorvitra.android.view;

import android.view.View;
import android.view.animation.Animation;

    final class MenuAnimationListener implements Animation.AnimationListener {

        final BottomMenuView menuView;

        MenuAnimationListener(final BottomMenuView menuView) {
            this.menuView = menuView;
        }

        /**
         * The listener is detached and the animation cleared from the view before mainMenu is
         * hidden. If mainMenu is null, only those first two steps happen.
         */
        public final void onAnimationEnd(Animation animation) {
            animation.setAnimationListener(null);
            this.menuView.clearAnimation();
            if (this.menuView.mainMenu != null) {
                this.menuView.mainMenu.setVisibility(View.GONE);
            }
        }

        
        public void onAnimationRepeat(Animation animation) {}

        
        public void onAnimationStart(Animation animation) {}

    }
