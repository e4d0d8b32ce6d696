/*
 * Row callbacks: MultiTypeAdapter inflates getLayoutId, calls initHelper and setup once per new
 * view, and calls bindItem on every display.
 */
package com.calbedor.views.base.a;

import android.support.annotation.LayoutRes;

import com.calbedor.views.base.b.ViewHelper;

public interface ItemViewDelegate<T> {
  @LayoutRes
  int getLayoutId();

  void initHelper(ViewHelper helper);

  void bindItem(T item, int position);

  void setup();
}
