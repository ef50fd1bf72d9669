/*
 * Supplies one bold, centered TextView for each entry of the owning FlipperCtrlEx's labels array,
 * sized with Gallery layout params. The label equal to owner.selectedLabel is drawn in cyan on the
 * rounded background; the rest are light gray on transparent. Item width grows with the label's
 * text width.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.util.ChartDraw;
import com.android.mintai.R;

class FlipperAdapter extends BaseAdapter
{
  final FlipperCtrlEx owner;
  private Context context;

  public FlipperAdapter(FlipperCtrlEx owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return owner.labels.length;
  }

  @Override
  public Object getItem(int position)
  {
    // Item and id are both just the position; no label object is returned.
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView label = null;
    // Recycled views are cast to TextView, so the parent must only hand back views this adapter
    // made.
    if (convertView == null)
    {
      label = new TextView(context);
    }
    else
    {
      label = (TextView) convertView;
    }
    label.getPaint().setFakeBoldText(true);
    label.setText(owner.labels[position]);
    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.textSize / AppConfig.density);

    // Matching is by text, so every label equal to selectedLabel is highlighted.
    if (owner.labels[position].equals(owner.selectedLabel))
    {
      label.setTextColor(0xff1ef7ff);
      label.setBackgroundResource(R.drawable.mbg_corner);
    }
    else
    {
      label.setTextColor(0xffd8d8d8);
      label.setBackgroundResource(android.R.color.transparent);
    }
    label.setGravity(Gravity.CENTER);
    // item width: at least eight characters wide, otherwise text width plus one character
    int minWidth = (int) (AppConfig.textSize / AppConfig.density) << 3;
    int itemWidth = ChartDraw.getStringWidth(owner.labels[position],
            (int) (AppConfig.textSize / AppConfig.density)) > minWidth ? ChartDraw.getStringWidth(
        owner.labels[position], (int) (AppConfig.textSize / AppConfig.density))
        + (int) (AppConfig.textSize / AppConfig.density) : minWidth;
    label.setLayoutParams(new Gallery.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

    return label;
  }
}
