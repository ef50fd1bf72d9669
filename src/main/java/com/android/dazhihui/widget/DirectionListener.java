package com.android.dazhihui.widget;

public interface DirectionListener
{
  /**
   * Receives the new Direction after each change.
   */
  void onDirectionChanged(Direction newDirection);
}
