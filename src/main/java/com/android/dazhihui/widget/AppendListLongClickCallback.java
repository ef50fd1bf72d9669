package com.android.dazhihui.widget;

import android.view.View;

/**
 * 长按接口回调类
 */
public interface AppendListLongClickCallback
{
  // 长按列表项,return boolean
  public boolean onItemLongClick(View parent, View view, int position, long id);

}
