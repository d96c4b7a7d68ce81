/*
 * Opens the side menu when LeftView's info control is clicked, by calling toggleMenu(true) on the
 * hosting activity. The view's context must be an EightDegreeinfomationActivity, or the cast
 * throws.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.dorvitra.android.activity.EightDegreeinfomationActivity;

final class InfoClickListener implements View.OnClickListener {

    final LeftView leftView;

    InfoClickListener(final LeftView leftView) {
        this.leftView = leftView;
    }

    public final void onClick(View view) {
    	EightDegreeinfomationActivity activity = (EightDegreeinfomationActivity) this.leftView.getContext();
        activity.toggleMenu(true);
    }
    
}
