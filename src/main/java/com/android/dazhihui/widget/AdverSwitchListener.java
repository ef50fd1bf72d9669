/*
 * When the animation this listener watches ends, it tells the owning AdverView's callback, if one
 * is set, that the page has changed. Start and repeat events are ignored.
 */
package com.android.dazhihui.widget;

import android.view.animation.Animation;

class AdverSwitchListener implements Animation.AnimationListener
{
  final AdverView owner;

  AdverSwitchListener(AdverView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {

  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    if (owner.callback != null)
    {
      owner.callback.onPageChanged();
    }
  }
}
