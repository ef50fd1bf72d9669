/*
 * Receives an item click that an AppendList passes on, with the list as parent.
 */
package com.android.dazhihui.widget;

import android.view.View;

public interface AppendListClickCallback
{
  public void onItemClick(View parent, View view, int position, long id);
}
