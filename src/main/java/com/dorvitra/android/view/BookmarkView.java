/*
 * Bookmark list page pushed onto a BookmarkContainer. Mode 0 lists bookmarks under parentId
 * through Bookmark.listChildren, and mode 1 lists History rows from bookmark.db with that
 * ParentId. show attaches the page and binds the top bar, list and bottom edit bar; reload then
 * fetches items, sets a new BookmarkAdapter and rewrites the header. toggleEdit flips editing,
 * which changes the button labels, tags and bottom bars. As the edit bar's DragGridCallback,
 * refresh redraws the list and updateItems asks for delete confirmation.
 */
package com.dorvitra.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.db.NewsDbHelper;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.widget.DialogBuilder;
import com.dorvitra.android.widget.DragGridCallback;
import com.dorvitra.android.widget.MRBottomEditBar;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkView extends RelativeLayout implements DragGridCallback {
	BookmarkContainer container;

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	public ListView listView;
	MRBottomEditBar bottomBar;

	/**
	 * 0 shows bookmarks and 1 shows history. The constructors set 0, so history mode must be set
	 * before show.
	 */
	public int mode;
	/**
	 * BookmarkContainer.popView also reads this to set the parent's bottom bar visibility.
	 */
	public boolean editing;
	public int parentId;
	public ArrayList<Bookmark> items;

	public BookmarkView(Context context) {
		super(context);
		mode = 0;
		editing = false;
		parentId = 0;

		clickListener = new BookmarkActionListener(this);
	}

	public BookmarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mode = 0;
		editing = false;
		parentId = 0;

		clickListener = new BookmarkActionListener(this);
	}

	public BookmarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mode = 0;
		editing = false;
		parentId = 0;

		clickListener = new BookmarkActionListener(this);
	}

	/**
	 * Sets the title and top-bar buttons from parentId, mode, editing and the container's active
	 * flag. It needs show to have bound the views first.
	 */
	private void updateHeader() {
		if (parentId == 0) {
			if (mode == 1)
				titleView.setText(getContext().getString(R.string.bk_history));
			else
				titleView.setText(getContext().getString(R.string.bookmark));
		} else {
			// For a nested folder, the title is the parent's name, taken from the bookmark store
			// in mode 0 or from the History row in mode 1. If no item is found, the previous title
			// stays.
			Bookmark item = null;
	        if (mode == 0) {
	    		item = Bookmark.getBookmark(parentId);
	        } else {
	        	int parentId = this.parentId;
		        NewsDbHelper db = NewsDbHelper.open("bookmark.db");
		        if (db != null) {
		        	// %d formats an int, so only digits enter the query.
		        	String sql = String.format("select Id,Name,Url,Type,UpdateTime from History where Id=%d",
		        			parentId);
		        	ArrayList<HashMap<String, Object>> results = db.query(sql);
		        	db.close();
			        if (results != null && results.size() != 0) {
			        	item = Bookmark.fromMap(results.get(0), true);
			        }
		        }
	        }
			
			if (item != null)
				titleView.setText(item.name);
		}

        boolean active = container.isActive();
	    // In an inactive container the left button reads Back in every mode, unless edit mode
	    // relabels it below.
	    if (!active)
	    	leftButton.setText(R.string.back);

		// Each label is paired with a tag, and both buttons share clickListener.
		rightButton.setSelected(editing);
        if (mode == 0 && editing) {
        	rightButton.setText(R.string.finish);
        	rightButton.setTag(21);
        	leftButton.setText(R.string.bk_add_folder);
        	leftButton.setTag(22);
        	leftButton.setVisibility(View.VISIBLE);
        } else if (mode == 0 && !editing) {
        	rightButton.setText(R.string.edit);
        	rightButton.setTag(20);
        	if (active)
            	leftButton.setText(R.string.back);
        	leftButton.setTag(23);
			// At the root of an active container the left button is hidden but keeps its space,
			// because it is INVISIBLE rather than GONE.
			if (parentId == 0 && active)
	        	leftButton.setVisibility(View.INVISIBLE);
	        else
        		leftButton.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
        	// History mode offers clearing. reload disables this button when no rows load.
        	rightButton.setText(R.string.bk_clearHistory);
        	rightButton.setTag(24);
        	if (active)
	        	leftButton.setText(R.string.back);
        	leftButton.setTag(23);
        	leftButton.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Created in each constructor and shared by both top-bar buttons.
	 */
	View.OnClickListener clickListener;

	/**
	 * Pushes this view onto the container, binds its bars and list, then loads the folder.
	 */
	public final void show(BookmarkContainer container, int parentId) {
		this.container = container;
		this.parentId = parentId;
		// Read before pushing, so the previous page is the one hidden.
		View prevView = container.getTopView();
		if (container.viewStack != null)
			container.viewStack.add(this);
		container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (prevView != null)
			prevView.setVisibility(View.GONE);

		View topView = findViewById(R.id.TopBarView);
		if (container.isActive())
			topView.setBackgroundColor(getResources().getColor(R.color.color_black));
		titleView = (TextView)topView.findViewById(R.id.topTitleView);
		leftButton = (Button)topView.findViewById(R.id.topLeftView);
		rightButton = (Button)topView.findViewById(R.id.topRightView);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		listView = (ListView)findViewById(R.id.bookmark_listview);
		listView.setOnItemClickListener(new BookmarkOpenListener(this));
		bottomBar = (MRBottomEditBar)findViewById(R.id.bookmark_editbar);
		// Registers this view as the edit bar's DragGridCallback.
		bottomBar.callback = this;
		// Must come last, because reload uses listView, bottomBar and the header views bound
		// above.
		reload();
	}

	private void refreshList() {
		if (listView != null) {
			// adapter
			ListAdapter adapter = listView.getAdapter();
			// A list with headers or footers wraps its adapter in HeaderViewListAdapter, so it is
			// unwrapped before the BookmarkAdapter check. Any other adapter is left alone.
			if (adapter != null && (adapter instanceof HeaderViewListAdapter)) {
				adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			}

			if (adapter != null && (adapter instanceof BookmarkAdapter)) {
				((BookmarkAdapter)adapter).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Pops this page when more than one page is stacked. On the last page, an inactive container
	 * finishes the hosting Activity, while an active one does nothing. A null stack counts as
	 * depth 0.
	 */
	public final void goBack() {
		if (container != null) {
			int depth = 0;
			if (container.viewStack != null)
				depth = container.viewStack.size();
			if (depth > 1) {
				container.popView();
			} else {
				if (!container.isActive()) {
					((Activity)getContext()).finish();
				}
			}
		}
	}

	@Override
	public final void updateItems(ArrayList<Object> array) {
		DialogBuilder alert = new DialogBuilder(getContext());
		alert.setTitle(R.string.bookmark_dialog_delete_title);
		alert.setContentId(R.string.bookmark_dialog_delete_msg);
		// Only the delete button carries a BookmarkSaveAllListener holding the selected items.
		// Cancel has no listener.
		alert.setFirstButton(R.string.delete, new BookmarkSaveAllListener(this, array));
		alert.setSecondButton(R.string.cancel, null);
		alert.show((View.OnClickListener)null);
		alert.show();
	}

	@Override
	public final void refresh() {
		refreshList();
	}

	/**
	 * While editing, the inner edit bar shows and the parent's bottom bar hides, and the reverse
	 * when editing ends. Then the header and rows are refreshed.
	 */
	public final void toggleEdit() {
		editing = !editing;
		bottomBar.setBarVisible(editing);
		if (container != null) {
			// This local bottomBar shadows the field and refers to the parent's bar.
			View bottomBar = ((ViewGroup)container.getParent()).findViewById(R.id.BookmarkPopBottomBar);
			if (bottomBar != null)
				bottomBar.setVisibility(editing ? View.GONE : View.VISIBLE);
		}

		// update header
		updateHeader();
		// update data
		refreshList();
	}

	/**
	 * Replaces items and sets a fresh adapter each time rather than notifying the old one.
	 */
	public final void reload() {
		// data
		if (mode == 0) {
			items = Bookmark.listChildren(parentId);
			// Only bookmark mode hands the items to the edit bar.
			bottomBar.setItems(items);
		} else if (mode == 1) {
			int parentId = this.parentId;
			// items stays null when the database cannot be opened or has no rows, and the adapter
			// then receives null.
			items = null;
			NewsDbHelper db = NewsDbHelper.open("bookmark.db");
			if (db != null) {
				// Newest first, ordered by Id descending.
				String sql = String.format("select Id,Name,Url,Type,UpdateTime from History where ParentId=%d order by Id desc",
						parentId);
				ArrayList<HashMap<String, Object>> results = db.query(sql);
				db.close();
				if (results != null && results.size() != 0) {
					items = new ArrayList<Bookmark>();
					for (HashMap<String, Object> row : results) {
						// Null or empty rows, and rows for which fromMap returns null, are
						// skipped.
						if (row != null && row.size() > 0) {
							Bookmark item = Bookmark.fromMap(row, true);
							if (item != null)
								items.add(item);
						}
					}
				}
			}
			// Clear-history is enabled only when at least one history row loaded.
			rightButton.setEnabled(items != null && items.size() > 0);
		}
		// adapter
		listView.setAdapter(new BookmarkAdapter(this, items));;
		// header
		updateHeader();
	}

}
