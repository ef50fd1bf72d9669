/*
 * On a gallery click, switches the owner's switcher to the clicked label's index and stores the
 * clicked text as selectedLabel. It then notifies the adapter, so the highlight moves to that
 * label.
 */
package com.android.dazhihui.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class FlipperItemClickListener implements AdapterView.OnItemClickListener
{
  final FlipperCtrlEx owner;

  FlipperItemClickListener(FlipperCtrlEx owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    owner.switcher.switchTo(position % owner.labels.length);
    if (view != null)
    {
      owner.selectedLabel = ((TextView) view).getText().toString();
      owner.labelAdapter.notifyDataSetChanged();
    }
  }
}
