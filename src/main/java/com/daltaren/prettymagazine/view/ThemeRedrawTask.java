package com.daltaren.prettymagazine.view;

/**
 * Runnable wrapper for invalidate(), so a redraw can be posted.
 */
class ThemeRedrawTask implements Runnable
{
  final MyProgressView view;

  ThemeRedrawTask(MyProgressView view)
  {
    this.view = view;
  }

  public void run()
  {
    this.view.invalidate();
  }
}
