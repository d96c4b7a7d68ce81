/*
 * Keeps a counter view showing how many characters remain out of 140 as the text changes, and
 * recolors it. Only onTextChanged does any work.
 */
package com.dorvitra.android.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorvitra.android.R;

final class CharCountWatcher implements TextWatcher {
	final SendWeiboMessageView sendView;
	final TextView countView;

	CharCountWatcher(SendWeiboMessageView sendView,
			TextView countView) {
		this.sendView = sendView;
		this.countView = countView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// The count comes from SendWeiboMessageView.countLength, not s.length(). A count of 150
		// gives -10, which is negative and picks the red color.
		int remaining = 140 - SendWeiboMessageView.countLength(s);
		this.countView.setText(String.valueOf(remaining));
		this.countView
				.setTextColor(this.sendView.getResources().getColor(
						remaining >= 0 ? R.color.color_gray : R.color.color_red));
	}
}
