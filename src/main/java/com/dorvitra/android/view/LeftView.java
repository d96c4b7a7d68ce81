/*
 * onFinishInflate wires the list to a new LeftMenuAdapter and the back control to an
 * InfoClickListener. loadMenuItems then fills the adapter, and onItemClick dispatches on each
 * item's title string id. Detaching clears the adapter and drops both references, so loadMenuItems
 * does nothing afterwards. The hosting context must be a BaseActivity, since each item click
 * disables its sliding menu.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.AboutActivity;
import com.dorvitra.android.activity.BaseActivity;
import com.dorvitra.android.activity.ChannelManagerActivity;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.activity.OfferLoveActivity;
import com.dorvitra.android.activity.SettingActivity;
import com.dorvitra.android.adapter.LeftMenuAdapter;
import com.dorvitra.android.model.IntPair;
import com.dorvitra.android.widget.BounceListView;

import java.util.ArrayList;

/**
 * Side menu listing channel management, settings, about and offer love. Each click opens the
 * matching activity.
 */
public class LeftView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private BounceListView listView = null;
    private LeftMenuAdapter menuAdapter = null;

    public LeftView(Context a_context) {
        super(a_context);
    }

    public LeftView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }

    public LeftView(Context a_context, AttributeSet a_attrs, int a_defStyle) {
        super(a_context, a_attrs, a_defStyle);
    }

    /**
     * Items are pairs of icon drawable and title string. The string id is what onItemClick
     * switches on, so a new item needs a matching case there.
     */
    public final void loadMenuItems() {
        if (menuAdapter != null) {
            ArrayList<IntPair> items = new ArrayList<IntPair>();
            items.add(new IntPair(R.drawable.icon_more_categorymgr, R.string.categorysetting));
            items.add(new IntPair(R.drawable.icon_more_settings, R.string.setting));
            items.add(new IntPair(R.drawable.icon_more_about, R.string.about));
            items.add(new IntPair(R.drawable.icon_more_offerlove, R.string.offerlove));
            if (items.size() > 0) {
                // Copied into an Object list to match the adapter's item type.
                menuAdapter.setItems(new ArrayList<Object>(items));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (menuAdapter != null) {
            menuAdapter.clearItems();
            menuAdapter = null;
        }
        listView = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            listView = (BounceListView) findViewById(R.id.listview);
            // The layout must contain the list and moreback views, because a missing one throws
            // here instead of being skipped.
            listView.setOnItemClickListener(this);
            menuAdapter = new LeftMenuAdapter();
            listView.setAdapter(menuAdapter);
            findViewById(R.id.moreback).setOnClickListener(new InfoClickListener(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id) {
        IntPair _data = (IntPair) a_parent.getItemAtPosition(a_position);
        if (_data != null) {
            Context _context = getContext();
            switch (_data.getSecond()) {
                case R.string.about:
                    IntentUtils.startPreviewActivity(_context, new Intent(_context, AboutActivity.class), 0);
                    break;
                case R.string.offerlove:
                    IntentUtils.startPreviewActivity(_context, new Intent(_context, OfferLoveActivity.class), 0);
                    break;
                case R.string.setting:
                    IntentUtils.startPreviewActivity(_context, new Intent(_context, SettingActivity.class), 0);
                    break;
                case R.string.categorysetting:
                    Intent intent = new Intent(_context, ChannelManagerActivity.class);
                    // Only this host activity reports whether its loading popup is showing. Other
                    // hosts start the channel manager without the categoryType extra.
                    if (_context instanceof EightDegreeinfomationActivity) {
                        intent.putExtra("categoryType", ((EightDegreeinfomationActivity) _context).isLoadingPopupShowing());
                    }
                    IntentUtils.startPreviewActivity(_context, intent, 0);
                    break;
            }

            // Runs after every click, including ids with no case, and throws ClassCastException
            // when the context is not a BaseActivity.
            BaseActivity _activity = (BaseActivity) _context;
            _activity.setSlidingMenuEnabled(false);
        }
    }
}
