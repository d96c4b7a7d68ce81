/*
 * Handles font-size submenu picks. The clicked view's id chooses a size level from 0 (small) to 3
 * (largest), and that level is saved as config_font_size after an analytics event is logged. The
 * selection highlight then moves from the menu's previous item to the clicked one. Finally the
 * click is passed to an optional delegate.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;

final class FontSizeListener implements View.OnClickListener {

    final BottomMenuView menuView;

    final View.OnClickListener delegate;

    FontSizeListener(final BottomMenuView menuView, final View.OnClickListener delegate) {
        this.menuView = menuView;
        this.delegate = delegate;
    }

    @Override
    public void onClick(final View v) {
        // The ids compared here are string resource ids, so the submenu items must carry those
        // ids. An unmatched id saves nothing, but the highlight still moves and the delegate is
        // still called.
        switch (v.getId()) {
        case R.string.submenu_item_fontsize_small:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_setfonttype",
                    "\u0421\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            // The level is stored as a decimal string; for example, the normal size saves "1".
            UpgradeSettings.setConfig("config_font_size", String.format("%d", 0));
            break;
        case R.string.submenu_item_fontsize_normal:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_setfonttype",
                    "\ufffd\u0435\ufffd\ufffd\ufffd\ufffd\ufffd");
            UpgradeSettings.setConfig("config_font_size", String.format("%d", 1));
            break;
        case R.string.submenu_item_fontsize_larger:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_setfonttype",
                    "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            UpgradeSettings.setConfig("config_font_size", String.format("%d", 2));
            break;
        case R.string.submenu_item_fontsize_moster:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_setfonttype",
                    "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            UpgradeSettings.setConfig("config_font_size", String.format("%d", 3));
            break;

        }
        // Deselecting the old item first keeps only one item shown as selected.
        if (this.menuView.selectedItem != null) {
            this.menuView.selectedItem.setSelected(false);
        }
        this.menuView.selectedItem = v;
        if (this.menuView.selectedItem != null) {
            this.menuView.selectedItem.setSelected(true);
        }
        // The delegate runs last, after the setting has been saved and the highlight moved.
        if (this.delegate != null) {
            this.delegate.onClick(v);
        }
    }

}
