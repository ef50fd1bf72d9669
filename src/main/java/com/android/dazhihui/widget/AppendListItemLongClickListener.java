/*
 * Passes item long clicks from the inner list to the owning AppendList's long-click callback and
 * returns that callback's answer.
 */
package com.android.dazhihui.widget;

import android.view.View;
import android.widget.AdapterView;

class AppendListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final AppendList owner;

  AppendListItemLongClickListener(AppendList owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view,
      int position, long id)
  {
    // Stays false, meaning not consumed, when no callback is set or the list is not idle and
    // loaded.
    boolean ret = false;
    if (owner.itemLongClickCallback != null && owner.listState == AppendList.STATE_IDLE && owner.loaded)
    {
      ret = owner.itemLongClickCallback.onItemLongClick(
          owner, view, position, id);
    }
    return ret;
  }
}
