/*
 * Waits in the background until fadeOutTime milliseconds have passed since startTiming was last
 * called. Then, in onPostExecute, it loads the platform fade-out animation, attaches the owner's
 * fadeListener and starts it on the owning CircleFlowIndicator.
 */
package com.android.dazhihui.widget;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class CircleFlowFadeTask extends AsyncTask<Void, Void, Void>
{
  private volatile long startTime = 0;
  volatile boolean running = true;

  final CircleFlowIndicator owner;

  CircleFlowFadeTask(CircleFlowIndicator owner)
  {
    this.owner = owner;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    // busy-wait until the fade-out delay has passed since the last timing start
    while (running)
    {
      // A startTime of 0 means timing has not started, so the loop spins until startTiming sets
      // it. Calling startTiming again moves the deadline later.
      if ((startTime > 0) && (startTime <= (System.currentTimeMillis() - owner.fadeOutTime)))
      {
        running = false;
      }
    }

    return null;
  }

  public void startTiming()
  {
    startTime = System.currentTimeMillis();
  }

  @Override
  protected void onPostExecute(Void result)
  {
    owner.fadeAnimation = AnimationUtils.loadAnimation(
        owner.getContext(), android.R.anim.fade_out);

    owner.fadeAnimation.setAnimationListener(owner.fadeListener);

    owner.startAnimation(owner.fadeAnimation);
  }

}
