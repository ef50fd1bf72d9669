/*
 * Draws the current section header of a StickySectionListView as a cached bitmap over the list.
 * updateSections drops the old header view and counts sections from the owner's indexer.
 * updateHeader renders the section's adapter view into a bitmap once onSizeChanged has supplied a
 * width. onDraw shifts the bitmap up so the next section's header row pushes it off. The owner's
 * headerPosition and indexer are read as shared state.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

// 显示顶部分类标签
class StickyHeaderView extends ViewGroup {
	
	final StickySectionListView listView;

	private final AbsListView adapterView;
	public int sectionCount;
	public int currentSection;
	public int currentPosition;
	/**
	 * Zero or negative; it slides the bitmap upward as the next header row nears the top.
	 */
	private int headerOffset;
	private Bitmap headerBitmap;
	private int headerHeight;
	private int headerWidth;
	private View headerView;
	
	
	

	public StickyHeaderView(StickySectionListView owner, Context context, AbsListView listView) {
		super(context);
		
		this.listView = owner;
		
		// -1 marks no section and no position chosen yet.
		this.currentSection = -1;
		this.currentPosition = -1;
		this.adapterView = listView;
	}

	private Bitmap measureToBitmap(View view) {
		view.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The view is measured at its natural size but laid out at the full header width. The
		// drawing cache is then copied, so the bitmap stays valid after the cache changes.
		view.layout(0, 0, headerWidth, view.getMeasuredHeight());
		return view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
	}

	private void updateOffset() {
		if (listView.headerPosition != AdapterView.INVALID_POSITION) {
			// getChildAt takes a visible-child index, so headerPosition is read as one here.
			int top = adapterView.getChildAt(listView.headerPosition).getTop();
			if (top >= 0 && top <= getHeaderHeight()) {
				// Example: with header height 40 and the next header's top at 15, the offset is
				// -25, drawing the bitmap 25 pixels above the top. Tops outside 0..40 leave the
				// offset at 0.
				headerOffset = top - getHeaderHeight();
			} else {
				headerOffset = 0;
			}
		} else {
			headerOffset = 0;
		}
	}

	public void updateSections() {
		releaseHeader();
		// A null section array counts as zero sections, which leaves no header drawn.
		sectionCount = listView.indexer.getSections() == null ? 0: listView.indexer.getSections().length;
		currentPosition = sectionCount == 0 ? -1 : listView.indexer.getPositionForSection(0);
		// This re-renders the previously chosen section, while currentPosition is set to section
		// 0's position.
		updateHeader(currentSection);
	}

	public void updateHeader(int section) {
		currentSection = section;
		if (sectionCount > 0) {
			if (headerBitmap != null) {
				headerBitmap.recycle();
				headerBitmap = null;
				headerHeight = 0;
			}
			// Nothing is rendered until a width is known. An invalid section leaves no bitmap and
			// height 0, after the old bitmap has been recycled.
			if (section != AdapterView.INVALID_POSITION && headerWidth > 0) {
				if (headerView == null) {
					// On the first render the view is built with no parent and added as a child.
					// Later renders rebind that same view to the new section's position.
					headerView = adapterView.getAdapter().getView(listView.indexer.getPositionForSection(section), null, null);
					headerView.setDrawingCacheEnabled(true);
					addView(headerView);
				} else {
					adapterView.getAdapter().getView(listView.indexer.getPositionForSection(section), headerView, this);
				}
				headerBitmap = measureToBitmap(headerView);
				headerHeight = headerBitmap.getHeight();
			}
		}
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public void releaseHeader() {
		if (headerView != null) {
			headerView.setDrawingCacheEnabled(false);
			removeView(headerView);
			headerView = null;
		}
		if (headerBitmap != null) {
			headerBitmap.recycle();
			headerBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (headerBitmap != null) {
			updateOffset();
			canvas.drawBitmap(headerBitmap, 0, headerOffset, null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A new width re-renders the current section so the bitmap matches the new size.
		headerWidth = w;
		updateHeader(currentSection);
	}
}
