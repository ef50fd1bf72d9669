/*
 * Returns a PullDownView with exactly three children to its idle state. Both edge panels show the
 * arrow, hide the progress bar and are hidden. All panels are shifted back to their rest
 * positions, and the notice texts are restored. pullState and pushState are set to 0, then a
 * redraw is requested.
 */
package com.android.dazhihui.widget;

import android.view.View;

import com.android.mintai.R;

class ResetRunnable implements Runnable {

	
	final PullDownView self;
	
	ResetRunnable(PullDownView pullDownView){
		this.self = pullDownView;
	}
	
	@Override
	public void run() {
		// 重置上下两个标签的布局
		View topPanel = self.getChildAt(0);
		View middlePanel =self.getChildAt(1);
		View bottomPanel = self.getChildAt(2);
		
		topPanel.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
		topPanel.findViewById(R.id.pb).setVisibility(View.GONE);
		topPanel.setVisibility(View.GONE);
		
		bottomPanel.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
		bottomPanel.findViewById(R.id.pb).setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		
		// 隐藏刚才显示的提示
		topPanel.offsetTopAndBottom(-topPanel.getTop() - self.headerHeight);
		// offsetTopAndBottom is relative, so subtracting getTop puts the middle panel at 0. The
		// top panel ends headerHeight above 0, and the bottom panel's bottom ends at height plus
		// headerHeight.
		middlePanel.offsetTopAndBottom(-middlePanel.getTop());
		bottomPanel.offsetTopAndBottom(self.height - bottomPanel.getBottom() + self.headerHeight);
		
		// 恢复提示的内容
		self.topNotice.setText(R.string.top_slide_notice);
		self.bottomNotice.setText(R.string.bottom_slide_notice);
		
		self.pullState = 0;
		self.pushState = 0;
		self.invalidate();
	}

}
