/*
 * Looks up views by id and gives access to resources; a View or a Window supplies them.
 */
package com.calbedor.views.base.b;

import android.content.res.Resources;
import android.view.View;

interface ViewSource {
  View findView(int viewId);
  Resources getResources();
}
