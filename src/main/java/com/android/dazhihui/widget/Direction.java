package com.android.dazhihui.widget;

/**
 * Declaration order LEFT, TOP, RIGHT, BOTTOM fixes ordinal() values.
 */
public enum Direction
{
  LEFT,

  TOP,

  RIGHT,

  BOTTOM;
}
