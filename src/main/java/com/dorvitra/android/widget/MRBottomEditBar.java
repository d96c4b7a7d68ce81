/*
 * Keeps a list of all items and a list of selected ones for a bottom bar with select-all and
 * delete actions. Clicks on the select-all and delete containers go to listener objects that are
 * given this bar. Every selection change sets the select-all image's selected state to whether
 * every item is chosen. The callback, when set, is asked to refresh after select-all and is handed
 * a copy of the selection to delete.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitra.android.R;

import java.util.ArrayList;

/**
 * 底部编辑栏：全选、删除
 */
public class MRBottomEditBar extends LinearLayout {
    /**
     * Selection uses contains() and remove(), so items are matched with equals().
     */
    private ArrayList<Object> allItems;
    public DragGridCallback callback;
    private Context context;
    private boolean doneMode;
    private ArrayList<Object> selectedItems;
    private int textAppearance;
    private int backgroundResId;
    private int backgroundColor;

    public MRBottomEditBar(Context context) {
        super(context);
        this.callback = null;
        this.context = context;
        this.doneMode = false;
        // doneMode is false here, so the bottom_edit layout is inflated and the done button gets
        // no listener.
        LayoutInflater.from(this.context).inflate(this.doneMode ? R.layout.bottom_edit_done : R.layout.bottom_edit, this, true);
        this.allItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        bindClickListeners();
    }

    public MRBottomEditBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.callback = null;
        this.context = context;
        this.doneMode = false;
        // Unlike the one-argument constructor, this one binds no listeners; onFinishInflate() does
        // that when the bar comes from XML.
        LayoutInflater.from(this.context)
                .inflate(
                        this.doneMode ? R.layout.bottom_edit_done
                                : R.layout.bottom_edit, this, true);
        this.allItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    private void bindClickListeners() {
        if (!isInEditMode()) {
            findViewById(R.id.AllSelectContainer).setOnClickListener(
                    new BottomEditBarFirstClickListener(this));
            findViewById(R.id.DeleteContainer).setOnClickListener(
                    new BottomEditBarSecondClickListener(this));
            if (this.doneMode) {
                findViewById(R.id.DoneButton).setOnClickListener(
                        new BottomEditBarNoopClickListener(this));
            }
        }
    }

    /**
     * 全选或取消全选
     */
    public final void toggleSelectAll() {
        if (this.callback == null) {
            return;
        }
        // Size equality decides the toggle. With 3 items, 3 selected clears all, while 2 selected
        // selects all 3. With no items both sizes are 0, so it counts as all selected and stays
        // empty.
        boolean isAllSelected = selectedItems.size() == allItems.size();
        selectedItems.clear();
        if (!isAllSelected) {
            selectedItems.addAll(this.allItems);
        }
        findViewById(R.id.AllSelectImageView).setSelected(!isAllSelected);
        this.callback.refresh();
    }

    /**
     * @param item
     * @param selected
     * 选择或取消选择item项目的时候
     */
    public final void setItemSelected(Object item, boolean selected) {
        // An item already chosen is not added twice, and deselecting an absent item changes
        // nothing.
        if ((selected) && (!this.selectedItems.contains(item))) {
            this.selectedItems.add(item);
        } else if (!selected) {
            this.selectedItems.remove(item);
        }
        // Updates only the select-all image; the callback is not told.
        boolean isAllSelected = this.selectedItems.size() == this.allItems.size();
        findViewById(R.id.AllSelectImageView).setSelected(isAllSelected);
    }

    /**
     * @param items 设置全部items，并清空已选项
     */
    public final void setItems(ArrayList<?> items) {
        this.allItems.clear();
        this.selectedItems.clear();
        // A null argument leaves the bar with no items. The given list is copied, so later changes
        // to it are not seen here.
        if (items != null) {
            this.allItems.addAll(items);
        }
        findViewById(R.id.AllSelectImageView).setSelected(false);
    }

    public final void setBarVisible(boolean visible) {
        // Showing or hiding always drops the current selection.
        this.selectedItems.clear();
        findViewById(R.id.AllSelectImageView).setSelected(false);
        getHeight();
        // Cancels any running animation before the visibility is set.
        clearAnimation();
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param item
     * @return
     * 判断item项目是否选中
     */
    public final boolean isItemSelected(Object item) {
        return this.selectedItems.contains(item);
    }

    /**
     * 把选中的项交给回调处理
     */
    public final void deleteSelected() {
        // Nothing happens without a callback or with an empty selection. The callback gets a
        // shallow copy, and the bar's own selection is left as it was.
        if ((this.callback != null) && (this.selectedItems.size() > 0))
            this.callback.updateItems((ArrayList) this.selectedItems.clone());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup container=null;
        // Binds listeners for bars inflated from XML; bindClickListeners() itself skips this in
        // the layout editor.
        bindClickListeners();
        if (isInEditMode())
            return;
        // A non-zero text appearance is applied to direct TextView children of both containers.
        // Nested views are not reached.
        if (this.textAppearance != 0) {
            container = (ViewGroup)  findViewById(R.id.AllSelectContainer);
            if (container != null) {
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView=container.getChildAt(i);
                    if ((childView instanceof TextView)) {
                        ((TextView)childView).setTextAppearance(context, this.textAppearance);
                    }
                }
            }
            container = (ViewGroup) findViewById(R.id.DeleteContainer);
            if (container != null) {
                int j = container.getChildCount();
                for (int k = 0; k < j; k++) {
                    View childView = container.getChildAt(k);
                    if (!(childView instanceof TextView)) { continue; }
                    ((TextView) childView).setTextAppearance(this.context, this.textAppearance);
                }
            }
        }
        // A background resource takes precedence over a background colour. With both at 0, the
        // background is left untouched.
        if (this.backgroundResId != 0) {
            setBackgroundResource(this.backgroundResId);
        } else if (this.backgroundColor != 0) {
            setBackgroundColor(this.backgroundColor);
        }
    }
}
