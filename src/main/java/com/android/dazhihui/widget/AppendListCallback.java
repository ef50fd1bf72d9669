package com.android.dazhihui.widget;

import android.view.View;

/**
 * Item and refresh events from an AppendList. onRefreshFinished is called by AppendListRefreshTask
 * after each refresh.
 */
public interface AppendListCallback
{
  public void onItemMoved(View parent, View currentView, int position);

  public void onItemAttached(View container, View currentView);

  public void onItemReleased(View container, int position);

  public void onItemPressed(View container, View currentView, int position);

  public void onItemStateChanged(View container, int position);

  /**
   * Called when a refresh has finished.
   *
   * @param parent
   *          the list
   * @param view
   *          header or footer view of the list
   * @param requestCode
   *          refresh request code
   */
  public void onRefreshFinished(View parent, View view, int requestCode);
}
