/*
 * Completes a refresh of an AppendList. It ends the refresh and reports it to the append callback.
 * It then moves the header above the view, the footer below it and the list back to the top.
 * Finally it restores the selection, records the new item count and returns the list to idle with
 * its selector. It writes the owner's fields directly, so the owner's state after it runs depends
 * on this order of steps.
 */
package com.android.dazhihui.widget;

class AppendListRefreshTask implements Runnable
{
  final AppendList owner;
  private final int requestCode;
  private final boolean clearSelection;
  private final int scrollMode;

  AppendListRefreshTask(AppendList owner, int requestCode, boolean clearSelection, int scrollMode)
  {
    this.owner = owner;
    this.requestCode = requestCode;
    this.clearSelection = clearSelection;
    this.scrollMode = scrollMode;
  }

  @Override
  public void run()
  {
    owner.finishRefresh();
    if (owner.appendCallback != null)
    {
      // A top pull reports with the header. Any other code, or a top pull with no header, reports
      // with the footer when there is one.
      if (requestCode == AppendList.PULL_TOP && owner.headerView != null)
      {
        owner.appendCallback.onRefreshFinished(owner, owner.headerView, requestCode);
      }
      else if (owner.footerView != null)
      {
        owner.appendCallback.onRefreshFinished(owner, owner.footerView, requestCode);
      }
    }
    owner.loaded = true;
    owner.invalidate();
    owner.resetChildren();
    owner.refreshState = 0;
    if (owner.headerView != null)
    {
      // offsetTopAndBottom shifts by a delta, so this moves the header up by its own height from
      // wherever it sits now.
      owner.headerView.offsetTopAndBottom(-owner.headerHeight);
    }

    if (owner.footerView != null)
    {
      owner.footerView.offsetTopAndBottom(owner.viewHeight + owner.footerHeight);
    }

    // Shifting by minus the current top leaves the list's top at 0.
    owner.listView.offsetTopAndBottom(-owner.listView.getTop());

    if (clearSelection)
    {
      // In mode 3000 a bottom pull shows the first newly appended row, whose index is the old
      // itemCount. For example, with 20 old rows and 30 now, row 20 is placed viewHeight minus
      // getListOffset() from the top. A top pull, or any other mode, goes to row 0.
      if (scrollMode == 3000)
      {
        if (requestCode == AppendList.PULL_TOP)
        {
          owner.listView.setSelection(0);
        }
        else
        {
          if (owner.listView.getAdapter() != null)
          {
            int topOffset = owner.getListOffset();
            if (owner.listView.getAdapter().getCount() > owner.itemCount)
            {
              owner.listView.setSelectionFromTop(owner.itemCount, owner.viewHeight - topOffset);
            }
            else
            {
              owner.listView.setSelection(owner.itemCount);
            }
          }
        }
      }
      else
      {
        owner.listView.setSelection(0);
      }
    }

    // itemCount is updated only after the selection step, because that step needs the count from
    // before this refresh.
    if (owner.listView.getAdapter() != null)
    {
      owner.itemCount = owner.listView.getAdapter().getCount();
    }
    owner.listState = AppendList.STATE_IDLE;
    owner.listView.setSelector(owner.selector);
  }
}
