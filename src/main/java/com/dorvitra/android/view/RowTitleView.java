package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One settings row. The layout gives its title (and, for on/off rows, an image whose drawable
 * follows the selected state, which setSelected passes on to the children); the row adds the
 * text of its current value at its right end.
 */
public class RowTitleView extends RelativeLayout {

    private TextView descriptionView;

    public RowTitleView(Context a_context) {
        super(a_context);
    }

    public RowTitleView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public final void setDescription(String a_text) {
        if (descriptionView == null) {
            descriptionView = new TextView(getContext());
            descriptionView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            descriptionView.setPadding(padding, 0, padding, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(descriptionView, params);
        }
        descriptionView.setText(a_text);
    }

    public final void setDescription(int a_resId) {
        setDescription(getContext().getString(a_resId));
    }
}
