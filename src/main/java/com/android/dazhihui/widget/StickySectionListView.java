package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose adapter is a SectionIndexer: the header of the section at the top stays pinned
 * over the list and is pushed up by the next section's first row. The pinned section is kept
 * across a state save and restore.
 */
public class StickySectionListView extends ListView {
	public boolean stickyEnabled;
	public SectionIndexer indexer;
	/** Child index of the next section's first row while it is on screen, else INVALID_POSITION. */
	public int headerPosition;
	private final StickyHeaderView header;

	public StickySectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerPosition = AdapterView.INVALID_POSITION;
		header = new StickyHeaderView(this, context, this);
		setOnScrollListener(new ScrollForwarder(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
		stickyEnabled = indexer != null;
		if (stickyEnabled) {
			header.updateSections();
		}
	}

	public void updateSticky(int firstVisible) {
		int section = indexer.getSectionForPosition(firstVisible);
		int next = indexer.getPositionForSection(section + 1) - firstVisible;
		headerPosition = next > 0 && next < getChildCount() ? next : AdapterView.INVALID_POSITION;
		if (section != header.currentSection) {
			header.updateHeader(section);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		header.layout(0, 0, w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyEnabled) {
			// only the header's shifted bitmap; its child view stays undrawn
			header.onDraw(canvas);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.section = header.currentSection;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (stickyEnabled) {
			header.updateHeader(saved.section);
		}
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int section;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel source) {
			super(source);
			section = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(section);
		}
	}
}
