package com.dorvitra.android.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvitra.android.imageoptions.TodayChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a publish time: relative ("5 minutes ago") within today, month-day and time before.
 */
public class TimeTextView extends TextView {

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null date clears the text.
	 */
	public final void setRelativeTime(Date date) {
		if (date == null) {
			setText("");
			return;
		}
		long time = date.getTime();
		if (TodayChecker.isWithinToday(time)) {
			setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
					DateUtils.MINUTE_IN_MILLIS));
		} else {
			setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date));
		}
	}
}
