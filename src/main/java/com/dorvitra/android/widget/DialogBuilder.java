/*
 * Inflates one dialog layout up front, lets chained setters fill in and reveal its title, icon,
 * text, buttons and list, and then wraps that same view in a CancelableDialog when createDialog
 * runs. The dialog and view fields are package-visible because the button and item listeners read
 * them: they pass the view to callbacks and dismiss the dialog. The view setters work whether or
 * not the dialog exists yet. setWidth only affects a later createDialog, and the DialogInterface
 * setOnDismissListener only takes effect once the dialog exists.
 */
package com.dorvitra.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.libs.utils.Utility;
import com.dorvitra.android.R;

public final class DialogBuilder {

	/**
	 * Null until createDialog runs, and each createDialog call replaces it. show() creates it only
	 * while it is still null.
	 */
	Dialog dialog;
	private Context context;
	/**
	 * The single inflated content view, reused by every dialog this builder creates and handed by
	 * the listeners to their callbacks.
	 */
	View view;
	/**
	 * A value of zero or less keeps the window's own size in createDialog.
	 */
	private int width, height;
	/**
	 * Stored by setOnCloseListener and used only when show() has to create the dialog itself.
	 */
	private View.OnClickListener closeListener;

	public DialogBuilder(Context context) {
		inflateView(context, R.layout.dialog);
	}

	public DialogBuilder(Context context, int dialogId) {
		inflateView(context, dialogId);
	}

	private void inflateView(Context context, int resId) {
		this.context = context;
		// Inflated without a parent, so window layout params come later, from createDialog.
		view = LayoutInflater.from(this.context).inflate(resId, null);
	}

	/**
	 * Builds the dialog with the MyDialog style and back-press cancelling enabled. It returns the
	 * dialog without the Utility.showDialog call that show() makes.
	 */
	public final Dialog show(View.OnClickListener cancelListener) {
		return createDialog(cancelListener, R.style.MyDialog, true);
	}

	/**
	 * Shows the dialog, first creating it with the close listener unless show(listener) already
	 * made it.
	 */
	public final Dialog show() {
		if (dialog == null) {
			show(closeListener);
		}
		Utility.showDialog(dialog);
		return dialog;
	}

	/**
	 * Starts a chain of setters; the layout is already inflated by the constructor.
	 */
	public final DialogBuilder init() {
		return this;
	}

	/**
	 * The listener show() hands to the dialog; it runs on every back press.
	 */
	public final DialogBuilder setOnCloseListener(View.OnClickListener listener) {
		closeListener = listener;
		return this;
	}
	
	/**
	 * The same as setOnCloseListener: show() hands the listener to the dialog.
	 */
	public final DialogBuilder setOnDismissListener(View.OnClickListener listener) {
		return setOnCloseListener(listener);
	}

	/**
	 * Each call builds a new dialog around the same view and stores it in the dialog field, so the
	 * listeners always dismiss the newest one.
	 */
	public final Dialog createDialog(View.OnClickListener cancelListener, int resId, boolean cancelable) {
		dialog = new CancelableDialog(this, context, resId, cancelable, cancelListener);
		// Consumes the search key so it never reaches the dialog's default key handling.
		dialog.setOnKeyListener(new SearchKeyListener(this));

        dialog.setContentView(view);

		// Reads the window attributes after the first setContentView and overrides only sizes
		// above zero. For example, setWidth(600) with height 0 gives width 600 and the window's
		// own height.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		if (width > 0) {
			lp.width = width;
		}
		if (height > 0) {
			lp.height = height;
		}

		dialog.setContentView(view, lp);
		// A non-Activity context gets the system alert window type. Any exception from setType is
		// ignored, and the dialog keeps its default type.
		if (!(context instanceof Activity)) {
			try {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			} catch (Exception e) {
			}
		}
		return dialog;
	}

	public final View getView() {
		return view;
	}

	public final DialogBuilder setTitle(int titleId) {
		// Reveals the text and also its DialogTitle container.
		TextView titleText = (TextView) view.findViewById(R.id.DialogTitleText);
		titleText.setText(titleId);
		titleText.setVisibility(View.VISIBLE);
		view.findViewById(R.id.DialogTitle).setVisibility(View.VISIBLE);
		return this;
	}

	public final DialogBuilder setButton(int buttonId, int textId, View.OnClickListener listener) {
		// Accepts any button id; an id with no matching view leaves the builder unchanged.
		Button button = (Button) view.findViewById(buttonId);
		if (button != null) {
			button.setText(textId);
			button.setVisibility(View.VISIBLE);
			// Reveals the shared button row together with the button. A click hides the keyboard,
			// runs the listener, then dismisses the dialog.
			view.findViewById(R.id.DialogButton).setVisibility(View.VISIBLE);
			button.setOnClickListener(new DismissingClickListener3(this, listener));
		}
		return this;
	}

	public final DialogBuilder setFirstButton(int textId, View.OnClickListener listener) {
		Button button = (Button) view.findViewById(R.id.DialogButton1);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		view.findViewById(R.id.DialogButton).setVisibility(View.VISIBLE);
		button.setOnClickListener(new DismissingClickListener(this, listener));
		return this;
	}

	public final DialogBuilder setContent(String text) {
		TextView contentText = (TextView) view.findViewById(R.id.DialogContentText);
		contentText.setText(text);
		contentText.setVisibility(View.VISIBLE);
		view.findViewById(R.id.DialogContent).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Same as setContent, plus a click listener on the text itself; that click does not dismiss
	 * the dialog.
	 */
	public final DialogBuilder setContentWithClick(String text, View.OnClickListener listener) {
		TextView contentText = (TextView) view.findViewById(R.id.DialogContentText);
		contentText.setText(text);
		contentText.setVisibility(View.VISIBLE);
		contentText.setOnClickListener(listener);
		view.findViewById(R.id.DialogContent).setVisibility(View.VISIBLE);
		return this;
	}

	public final DialogBuilder setSingleChoiceItems(String[] items, int checkId,
			DialogInterface.OnClickListener clickListener) {
		// items 可能为null
		if (items == null) {
			// An empty array yields an empty list instead of an adapter built on null.
			items = new String[0];
		}
		ListView list = (ListView) view.findViewById(R.id.DialogContentList);
		list.setVisibility(View.VISIBLE);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.list_single_choice, items));
		list.setFocusable(false);
		list.setCacheColorHint(0);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// checkId is the list position shown checked at start. Item clicks then report positions
		// without dismissing the dialog.
		list.setItemChecked(checkId, true);
		list.setOnItemClickListener(new ItemClickListener(this, clickListener));
		return this;
	}

	public final DialogBuilder setListItems(String[] items, DialogInterface.OnClickListener clickListener) {
		ListView list = (ListView) view.findViewById(R.id.DialogContentList);
		list.setVisibility(View.VISIBLE);
		// Plain rows with no checked state; a click reports the position and then dismisses the
		// dialog.
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.list_simple, items));
		list.setFocusable(false);
		list.setCacheColorHint(0);
		list.setChoiceMode(ListView.CHOICE_MODE_NONE);
		list.setOnItemClickListener(new ItemClickDismissListener(this, clickListener));
		return this;
	}

	/**
	 * Does nothing if called before createDialog, and a later createDialog does not apply it.
	 */
	public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		if (dialog != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	/**
	 * Always uses the plain row layout, even for a list first set up as single-choice. Any
	 * Throwable is swallowed and the old adapter stays.
	 */
	public final void updateList(String[] items) {
		try {
			ListView list = (ListView) view.findViewById(R.id.DialogContentList);
			if (list != null) {
				list.setAdapter(new ArrayAdapter<String>(context, R.layout.list_simple, items));
			}
		} catch (Throwable e) {
		}
	}

	public final Dialog showSendDialog() {
		// Uses its own send-dialog style and no back-press listener. Like show(listener), it
		// returns the dialog without displaying it.
		return createDialog(null, R.style.SendWeiboMessageDialog, true);
	}

	public final DialogBuilder setContentId(int textId) {
		TextView contentText = (TextView) view.findViewById(R.id.DialogContentText);
		contentText.setText(textId);
		contentText.setVisibility(View.VISIBLE);
		view.findViewById(R.id.DialogContent).setVisibility(View.VISIBLE);
		return this;
	}

	public final DialogBuilder setSecondButton(int textId, View.OnClickListener listener) {
		Button button = (Button) view.findViewById(R.id.DialogButton2);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		view.findViewById(R.id.DialogButton).setVisibility(View.VISIBLE);
		button.setOnClickListener(new DismissingClickListener2(this, listener));
		return this;
	}

	public final View findView(int resId) {
		return view.findViewById(resId);
	}

	public final void hideKeyboard() {

		// Uses the content view's window token, so it targets whichever window the view is
		// attached to.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public final DialogBuilder setQueryIcon() {

		ImageView icon = (ImageView) view.findViewById(R.id.DialogTitleIcon);
		icon.setImageResource(R.drawable.icon_dialog_query);
		// Reveals the icon and also its parent, whatever container that is in the layout.
		icon.setVisibility(View.VISIBLE);
		((View) icon.getParent()).setVisibility(View.VISIBLE);
		return this;
	}

	public final DialogBuilder setWidth(int width) {

		this.width = width;
		return this;
	}

	/**
	 * Returns the adapter item at index. It returns an empty string when there is no list or when
	 * the lookup throws, for example on an index out of range.
	 */
	public final String getListItem(int index) {
		try {
			ListView list = (ListView) view.findViewById(R.id.DialogContentList);
			if (list != null) {
				ArrayAdapter<String> adapter = (ArrayAdapter<String>) list.getAdapter();
				String item = adapter.getItem(index);
				return item;
			}
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * Does nothing before createDialog; any Throwable from dismiss is swallowed.
	 */
	public final void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable e) {
			}
		}
	}
}
