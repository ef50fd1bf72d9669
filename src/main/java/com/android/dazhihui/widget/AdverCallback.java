/*
 * Lets a listener react to a view click, a page reset and a page change.
 */
package com.android.dazhihui.widget;

import android.view.View;

/**
 * 广告条回调接口
 */

public interface AdverCallback
{
  void onViewClick(View v);
  void onPageReset();
  void onPageChanged();
}
