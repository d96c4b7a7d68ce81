package com.dorvitra.android.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorvitra.android.R;

final class CharCountWatcher implements TextWatcher {
	final SendWeiboMessageView sendView;
	final TextView countView;

	CharCountWatcher(SendWeiboMessageView paramSendWeiboMessageView,
			TextView paramTextView) {
		this.sendView = paramSendWeiboMessageView;
		this.countView = paramTextView;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Remaining characters are 140 minus countLength. For example, a length of 150 gives -10,
		// shown in red, while 0 or more stays gray.
		int i = 140 - SendWeiboMessageView.countLength(paramCharSequence);
		this.countView.setText(String.valueOf(i));
		this.countView
				.setTextColor(this.sendView.getResources().getColor(
						i >= 0 ? R.color.color_gray : R.color.color_red));
	}
}
