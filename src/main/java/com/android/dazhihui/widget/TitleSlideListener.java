/*
 * A rightward slide on the title sends title event 3 to the host screen, the same event the back
 * button sends; other directions are ignored.
 */
package com.android.dazhihui.widget;

class TitleSlideListener implements DirectionListener {

	final TitleView self;
	
	TitleSlideListener(TitleView titleView){
		this.self = titleView;
	}
	
	@Override
	public void onDirectionChanged(Direction dir) {
		// 向右滑动
		if (dir == Direction.RIGHT){
			self.screen.onTitleEvent(3);
		}
	}

}
