/*
 * Serves ViewHelper's lookups from one View: findViewById searches that view and its descendants,
 * and resources come from that view.
 */
package com.calbedor.views.base.b;

import android.content.res.Resources;
import android.view.View;

class ViewSourceFromView implements ViewSource {
  private final View view;

  ViewSourceFromView(View view) {
    this.view = view;
  }

  @Override
  public Resources getResources() {
    return view.getResources();
  }

  @Override
  public View findView(int viewId) {
    return view.findViewById(viewId);
  }

}
