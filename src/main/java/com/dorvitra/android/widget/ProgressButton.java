package com.dorvitra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that, while running, draws a bar that ProgressHandler moves from minProgress to
 * maxProgress by step every delay milliseconds, starting over at the end.
 */
public class ProgressButton extends Button {
	boolean running;
	int progress;
	int step = 1;
	int minProgress = 0;
	int maxProgress = 100;
	long delay = 50;
	Handler handler = new ProgressHandler(this);
	private final Paint paint = new Paint();

	public ProgressButton(Context context) {
		super(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (running && maxProgress > minProgress) {
			paint.setColor(getCurrentTextColor());
			float right = getWidth() * (progress - minProgress) / (float) (maxProgress - minProgress);
			canvas.drawRect(0, getHeight() - 4, right, getHeight(), paint);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof SavedState) {
			progress = ((SavedState) state).progress;
			state = ((SavedState) state).getSuperState();
		}
		super.onRestoreInstanceState(state);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, byte tag) {
			super(in);
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
