package com.android.dazhihui.widget;

import android.view.View;

/**
 * Item and refresh events from an AppendList. onRefreshFinished is called by AppendListRefreshTask
 * after each refresh.
 */
public interface AppendListCallback
{
  public void onItemMoved(View list, View panel, int offset);

  public void onItemAttached(View header, View footer);

  public void onItemReleased(View list, int pullCode);

  public void onItemPressed(View list, View panel, int pullCode);

  public void onItemStateChanged(View arrow, int pullState);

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
