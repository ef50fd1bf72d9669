/*
 * Handles the five bottom menu buttons of a BottomButton, each opening its own screen. A button
 * that is already selected does nothing. Most buttons cast the host activity to WindowsManager and
 * call prepareSwitch(1000) before starting the next screen. Button 4 instead starts WarnActivity
 * with a plain Intent. The first button changes page in place when the host is MainScreen;
 * otherwise it reuses or relaunches a MainScreen.
 */
package com.android.dazhihui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.MessageWarnScreen;
import com.android.dazhihui.view.NewsList;
import com.android.dazhihui.view.SettingScreen;
import com.android.mintai.R;

class BottomButtonClickListener implements View.OnClickListener
{
  final BottomButton owner;

  BottomButtonClickListener(BottomButton owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    // A selected button stands for the current screen, so clicking it again is ignored.
    if (!v.isSelected())
    {
      int id = v.getId();
      switch (id)
      {
        case R.id.bottom_menu_button1:
          if (owner.activity instanceof MainScreen)
          {
            ((MainScreen) owner.activity).onPageChanged(1);
          }
          else
          {
            // If the cast or any call here throws, DebugLog.resetScreens() runs first and
            // MainScreen is launched with type 0, without setting AppConfig.entryMode.
            try
            {
              ((WindowsManager) owner.activity).prepareSwitch(1000);
              // A MainScreen instance obtained from DebugLog is switched to page 1 instead of
              // starting a new one.
              MainScreen main = DebugLog.getMainScreen();
              if (main != null)
              {
                main.onPageChanged(1);
              }
              else
              {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                AppConfig.entryMode = 1000;
                WindowsManager.launchScreen(owner.activity, MainScreen.class, bundle);
                DebugLog.resetScreens();
              }
            }
            catch (Exception e)
            {
              DebugLog.resetScreens();
              Bundle bundle = new Bundle();
              bundle.putInt("type", 0);
              WindowsManager.launchScreen(owner.activity, MainScreen.class, bundle);
            }
          }
          // Index 0 is selected after any path of this branch that completes normally.
          owner.selectButton(0);
          break;
        case R.id.bottom_menu_button2:
          ((WindowsManager) owner.activity).prepareSwitch(1000);
          ((WindowsManager) owner.activity).startScreen(NewsList.class);
          break;
        case R.id.bottom_menu_button3:
          ((WindowsManager) owner.activity).prepareSwitch(1000);
          Bundle bundle = new Bundle();
          bundle.putInt("type", 2);
          ((WindowsManager) owner.activity).startScreen(
              MessageWarnScreen.class, bundle);
          break;
        // Unlike the others, this button neither casts to WindowsManager nor calls prepareSwitch,
        // and it passes type 36.
        case R.id.bottom_menu_button4:
          Bundle extras = new Bundle();
          extras.putInt("type", 36);
          Intent intent = new Intent();
          intent.putExtras(extras);
          intent.setClass(owner.activity, WarnActivity.class);
          owner.activity.startActivity(intent);
          break;
        case R.id.bottom_menu_button5:
          ((WindowsManager) owner.activity).prepareSwitch(1000);
          // Launches from the BottomButton's own context rather than from the activity.
          WindowsManager.launchScreen(owner.getContext(), SettingScreen.class);
          break;
        default:
          break;
      }
    }
  }
}
