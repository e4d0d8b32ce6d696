/*
 * Serves ViewHelper's lookups from a Window: findViewById searches the window's decor view
 * hierarchy, and resources come from the window's context.
 */
package com.calbedor.views.base.b;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

class ViewSourceFromWindow implements ViewSource {
  private final Window window;

  ViewSourceFromWindow(Window window) {
    this.window = window;
  }

  @Override
  public Resources getResources() {
    return window.getContext().getResources();
  }

  @Override
  public View findView(int viewId) {
    return window.findViewById(viewId);
  }
}
