/*
 * When the animation this listener watches ends, it sets the owning AdverView to GONE and records
 * STATE_HIDDEN in its state field. Start and repeat events do nothing.
 */
package com.android.dazhihui.widget;

import android.view.View;
import android.view.animation.Animation;

class AdverHideListener implements Animation.AnimationListener
{
  final AdverView owner;

  AdverHideListener(AdverView owner)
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
    owner.setVisibility(View.GONE);
    owner.state = AdverView.STATE_HIDDEN;
  }
}
