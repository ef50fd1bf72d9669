/*
 * Maps clicks on the two chart-head images of a ChartHeadField to chart 0 or chart 1 of its
 * screen. It does this only when that screen is an InterestLevelScreen; other hosts and other view
 * ids are ignored.
 */
package com.android.dazhihui.widget;

import android.view.View;

import com.android.dazhihui.view.InterestLevelScreen;
import com.android.mintai.R;

class ChartHeadClickListener implements View.OnClickListener
{
  final ChartHeadField owner;

  ChartHeadClickListener(ChartHeadField owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.charthead_iv1:
        if (owner.screen instanceof InterestLevelScreen)
        {
          ((InterestLevelScreen) owner.screen).switchChart(0);
        }
        break;
      case R.id.charthead_iv2:
        if (owner.screen instanceof InterestLevelScreen)
        {
          ((InterestLevelScreen) owner.screen).switchChart(1);
        }
        break;
    }
  }
}
