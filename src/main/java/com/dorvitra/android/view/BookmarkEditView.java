/*
 * Form page for creating or editing a bookmark folder or bookmark, pushed onto a BookmarkContainer
 * by show and popped by close. show records the container and parent, hides the previous top view,
 * and looks up the top bar, list and name/URL fields from the bookmark_edit layout that inflate2
 * supplies. It then fills the fields, collects folders for the list, and wires click, focus and
 * text listeners to this view. updateSaveButton recomputes whether save is allowed from the field
 * contents.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.utils.StringUtil;
import com.dorvitra.android.AbstractBase;
import com.dorvitra.android.R;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;

import java.util.ArrayList;

public class BookmarkEditView extends RelativeLayout {
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	public ListView listView;
	public BookmarkContainer container;

	public EditText nameText;
	public EditText urlText;

	public int itemId;
	/**
	 * Id of the item being edited, where 0 means creating a new one. show resets it to 0.
	 */
	public int editingId;
	public int parentId;
	
	public int mode;	// 32: folder (create & edit)
						// 33: bookmark (create & edit)
	public int type;
	public AbstractBase leftClickListener;
	public AbstractBase rightClickListener;
	
	/**
	 * Folders in depth-first order, rebuilt from the root by collectFolders on each show.
	 */
	public ArrayList<Bookmark> folderItems;
	
	public BookmarkEditView(Context context) {
		super(context);
		itemId = 0;
		editingId = 0;
		parentId = 0;
		type = 0;

		leftClickListener = null;
		rightClickListener = null;

		this.context = context;
	}
	
	public BookmarkEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemId = 0;
		editingId = 0;
		parentId = 0;
		type = 0;

		leftClickListener = null;
		rightClickListener = null;

		this.context = context;
	}

	public BookmarkEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemId = 0;
		editingId = 0;
		parentId = 0;
		type = 0;

		leftClickListener = null;
		rightClickListener = null;

		this.context = context;
	}

	/**
	 * The cast needs the layout's root element to be this class. The view is inflated with no
	 * parent, and show adds layout params when attaching it.
	 */
	public static BookmarkEditView inflate2(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		BookmarkEditView view = (BookmarkEditView)inflater.inflate(R.layout.bookmark_edit, null);

		return view;
	}

    public Context context;

    /**
     * Depth-first walk that adds each folder child before that child's own subfolders, so root → A
     * → A1, plus B, yields [A, A1, B]. Non-folder children are skipped. While editing, the edited
     * item is still listed under its parent, but nothing beneath it is collected.
     */
    private void collectFolders(int parentId, ArrayList<Bookmark> items, int depth) {
    	if (this.editingId != 0) {
    		if (parentId == this.editingId)
    			return;
    	}

    	ArrayList<Bookmark> children = Bookmark.listChildren(parentId);
    	// A null child list is treated as empty.
    	int childCount = children == null ? 0 : children.size();

    	for (int i = 0; i < childCount; i++) {
    		Bookmark child = children.get(i);
    		if (child.type == BookmarkType.TYPE_FOLDER) {
				items.add(child);
    			collectFolders(child.id, items, depth + 1);
    		}
    	}
    }

    public final void close() {
    	if (container != null)
    		container.popView();
    }

	/**
	 * Records the container and parent folder, and sets folder mode 32 with editingId 0, before
	 * the form is built.
	 */
	public final void show(BookmarkContainer container, int parentId) {
    	BookmarkContainer container2;
    	this.container = container;
    	this.parentId = parentId;
    	this.editingId = 0;
    	this.mode = 32;

        container2 = this.container;
		// Read before pushing, so the page hidden below is the previous top and not this view.
		View prevView = container2.getTopView();

		// Pushing onto viewStack and adding as a child go together, so popView can undo both.
		if (container2.viewStack != null)
			container2.viewStack.add(this);
		container2.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		setVisibility(View.VISIBLE);
		// prev item
		if (prevView != null) {
			prevView.setVisibility(View.GONE);
		}
		// bottom bar
		if ((Object)this instanceof BookmarkView) {
			container2 = this.container;
			boolean editing = ((BookmarkView)(Object)this).editing;
			View bottomBar = ((ViewGroup)container2.getParent()).findViewById(R.id.BookmarkPopBottomBar);
			if (bottomBar != null)
				bottomBar.setVisibility(editing ? View.GONE : View.VISIBLE);
		}

		// component
		View topView = findViewById(R.id.TopBarView);

		// Active containers get a black top bar.
		if (container.isActive())
    		topView.setBackgroundColor(this.context.getResources().getColor(R.color.color_black));

		titleView = (TextView)topView.findViewById(R.id.topTitleView);
		leftButton = (Button)topView.findViewById(R.id.topLeftView);
		rightButton = (Button)topView.findViewById(R.id.topRightView);
		
		listView = (ListView)findViewById(R.id.bookmark_edit_listview);
		nameText = (EditText)findViewById(R.id.bookmark_editNameText);
		urlText = (EditText)findViewById(R.id.bookmark_editUrlText);
		
		nameText.setText("");
		urlText.setText("");

		// Folder mode hides the URL field, and updateSaveButton then ignores it, so a name alone
		// enables save.
		if (mode == 32) {
			folderItems = new ArrayList<Bookmark>();
			collectFolders(0, folderItems, 0);
			
			if (editingId != 0) {
				Bookmark item = Bookmark.getBookmark(editingId);
				nameText.setText(item.name);
			}
			
			urlText.setVisibility(View.GONE);
		} else if (mode == 33) {
			folderItems = new ArrayList<Bookmark>();
			collectFolders(0, folderItems, 0);
			
			if (editingId != 0) {
				Bookmark item = Bookmark.getBookmark(editingId);
				if (item != null) {
					nameText.setText(item.name);
					// Only page-type bookmarks show their URL. Other types hide the field.
					if (item.type == BookmarkType.TYPE_PAGE) {
						urlText.setText(item.url);
					} else {
						urlText.setVisibility(View.GONE);
					}
				}
			}
		}
		// The list is filled 10 ms later by BookmarkEditRefresher rather than inline.
		if (listView != null)
			postDelayed(new BookmarkEditRefresher(this), 10);

		// Tags 21 and 23 match BookmarkView's finish and back tags. One BookmarkSaveClickListener
		// instance handles both buttons.
		rightButton.setSelected(true);
		rightButton.setText(R.string.menu_save);
		rightButton.setTag(21);
		leftButton.setTag(23);
		// Runs after the fields are cleared or filled, so the button matches their initial text.
		updateSaveButton();

		String title = null;
		if (mode == 33) {
			title = this.editingId == 0 ? this.context.getString(R.string.bk_addbookmark)
										: this.context.getString(R.string.bk_editbookmark);
			titleView.setText(title);
		} else if (mode == 32) {
			title = this.editingId == 0 ? this.context.getString(R.string.bk_add_file)
										: this.context.getString(R.string.bk_edit_folder);
			titleView.setText(title);
		}

		BookmarkSaveClickListener listener = new BookmarkSaveClickListener(this);
		leftButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
		
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));
		nameText.setOnFocusChangeListener(new BookmarkFocusListener(this));
		nameText.addTextChangedListener(new BookmarkTextWatcher(this));
		urlText.setOnFocusChangeListener(new BookmarkInputFocusListener(this));
		urlText.addTextChangedListener(new BookmarkInputTextWatcher(this));

		if (StringUtil.stringIsEmpty(null))
			postDelayed(new ShowKeyboardRunnable(this), 50);
	}

	/**
	 * Save needs a non-empty name, plus a non-empty URL whenever the URL field is not GONE. For
	 * example, name "News" with a visible empty URL disables save, while the same name in folder
	 * mode enables it.
	 */
	public final void updateSaveButton() {
		boolean enabled = nameText.getText().length() > 0;
		if (enabled) {
			if (urlText.getVisibility() != View.GONE) {
				enabled &= urlText.getText().length() > 0 ? true : false;
			}
		}
		rightButton.setEnabled(enabled);
	}

	public final void hideKeyboard() {
		// Hides the soft keyboard for both fields' window tokens. Nothing happens when context is
		// null.
		if (this.context != null) {
			((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameText.getWindowToken(), 0);
			((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlText.getWindowToken(), 0);
		}
	}
}
