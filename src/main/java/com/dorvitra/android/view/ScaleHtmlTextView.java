package com.dorvitra.android.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

/**
 * Article body: HTML shown as styled text, sized like ScaleTextView.
 */
public class ScaleHtmlTextView extends ScaleTextView {

	public ScaleHtmlTextView(Context context) {
		super(context);
	}

	public ScaleHtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleHtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null body clears the text.
	 */
	public final void setHtmlText(String html) {
		setText(html == null ? "" : Html.fromHtml(html));
	}

	/**
	 * Same as setHtmlText.
	 */
	public final void setContent(String html) {
		setHtmlText(html);
	}
}
