/*
 * Parcelable creator that rebuilds ProgressButton.SavedState from a Parcel through its (Parcel,
 * byte) constructor, and allocates arrays of that type.
 */
package com.dorvitra.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel arg0) {

		return new ProgressButton.SavedState(arg0,(byte)0);
	}

	@Override
	public final Object[] newArray(int arg0) {

		return new ProgressButton.SavedState[arg0];
	}

}
