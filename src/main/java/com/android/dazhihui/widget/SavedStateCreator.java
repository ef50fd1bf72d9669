/*
 * Parcelable creator that rebuilds StickySectionListView.SavedState from a Parcel and allocates
 * arrays of it. The untyped interface methods delegate to the typed helpers.
 */
package com.android.dazhihui.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator{
	
	SavedStateCreator(){}
	
	 public StickySectionListView.SavedState readSavedState(Parcel source)
	    {
	      return new StickySectionListView.SavedState(source);
	    }
	    public StickySectionListView.SavedState[] newSavedStateArray(int size)
	    {
	      return new StickySectionListView.SavedState[size];
	    }

	@Override
	public Object createFromParcel(Parcel source) {
		return readSavedState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

}
