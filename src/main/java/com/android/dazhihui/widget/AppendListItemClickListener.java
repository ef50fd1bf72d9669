/*
 * Passes item clicks from the inner list to the owning AppendList's click callback, giving the
 * AppendList, not the AdapterView, as the parent.
 */
package com.android.dazhihui.widget;

import android.view.View;
import android.widget.AdapterView;

class AppendListItemClickListener implements AdapterView.OnItemClickListener
{
  final AppendList owner;

  AppendListItemClickListener(AppendList owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Clicks are dropped unless the list is idle and loaded is set. AppendListRefreshTask sets
    // loaded once a refresh completes.
    if (owner.itemClickCallback != null && owner.listState == AppendList.STATE_IDLE
        && owner.loaded)
    {
      owner.itemClickCallback.onItemClick(owner, view, position, id);
    }
  }
}
