/*
 * On click, casts the top view's context to an Activity and finishes it, closing the screen that
 * hosts the top bar. A context that is not an Activity makes the cast throw.
 */
package com.dorvitra.android.view;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final CustomTopView topView;
    CloseClickListener(final CustomTopView view) {
        this.topView = view;
    }
    public final void onClick(View view) {
        Activity activity = (Activity) this.topView.getContext();
        if (activity != null) 
            activity.finish();
    }
}
