/*
 * One tab or menu cell with a title and an optional icon, both found in onFinishInflate. Each
 * setter does nothing when the inflated layout lacks its child, and getTitle then returns an empty
 * string.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.IntPair;

public class ChannelTabItemView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;

    public ChannelTabItemView(Context a_context) {
        super(a_context);
    }

    public ChannelTabItemView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public ChannelTabItemView(Context a_context, AttributeSet a_attrs, int a_defStyle) {
        super(a_context, a_attrs, a_defStyle);
    }

    public final String getTitle() {
        return titleView == null ? "" : titleView.getText().toString();
    }

    public final void setTitleRes(int a_title) {
        if (titleView != null) {
            titleView.setText(a_title);
        }
    }

    public final void setChannel(Channel a_data) {
        if (a_data != null && titleView != null) {
            titleView.setText(a_data.getId());
        }
    }

    /**
     * The IntPair's first value is the icon drawable and its second is the title string. The
     * string id is also stored as the tag, so click listeners can identify the cell.
     */
    public final void setItem(IntPair a_data) {
        if (a_data != null) {
            setTag(a_data.getSecond());
            if (titleView != null) {
                titleView.setText(a_data.getSecond());
            }
            if (iconView != null) {
                iconView.setImageResource(a_data.getFirst());
            }
        }
    }

    /**
     * Marks both the cell and its title as selected for state-based drawables, and toggles fake
     * bold on the title paint. Without a title view nothing changes, not even the cell's own
     * selected state.
     */
    public final void setSelectedStyle(boolean a_flag) {
        if (titleView != null) {
            setSelected(a_flag);
            TextPaint paint = titleView.getPaint();
            titleView.setSelected(a_flag);
            if (paint != null) {
                paint.setFakeBoldText(a_flag);
            }
        }
    }

    public final void setIconRes(int a_drawableId) {
        if (iconView != null) {
            iconView.setImageResource(a_drawableId);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.title);
            iconView = (ImageView) findViewById(R.id.icon);
        }
    }
}
