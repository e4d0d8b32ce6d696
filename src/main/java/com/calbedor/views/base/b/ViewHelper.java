/*
 * Finds views by id through a ViewSource and wires text, images, click and check listeners onto
 * them. A ViewSource can come from a Window (also through an Activity's window) or from a single
 * View. Each setter looks its view up again and returns it so the caller can change it further.
 */
package com.calbedor.views.base.b;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {

  /**
   * Fixed at construction. Every lookup and every string resource read goes through it.
   */
  private final ViewSource source;

  public ViewHelper(Window window) {
    source = new ViewSourceFromWindow(window);
  }

  public ViewHelper(Activity activity) {
    // Delegates to the Window constructor, so searches cover the activity's whole view hierarchy.
    this(activity.getWindow());
  }

  public ViewHelper(View view) {
    source = new ViewSourceFromView(view);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int viewId) {
    return (T) source.findView(viewId);
  }

  public View setOnClick(int viewId, OnClickListener listener) {
    View view = findView(viewId);
    view.setOnClickListener(listener);
    return view;
  }

  public View setOnClickRunnable(int viewId, final Runnable runnable) {
    return setOnClick(viewId, new OnClickListener() {
      @Override
      public void onClick(View v) {
        runnable.run();
      }
    });
  }

  public ImageView setImageRes(int viewId, int resId) {
    ImageView image = getImageView(viewId);
    // The drawable is loaded from the image view's own resources, not from the source's.
    image.setImageDrawable(image.getResources().getDrawable(resId));
    return image;
  }

  public ImageView getImageView(int viewId) {
    return findView(viewId);
  }

  public TextView setTextRes(int viewId, int resId) {
    // Resolves the string through the source's resources, then delegates to setText.
    return setText(viewId, source.getResources().getString(resId));
  }

  public TextView setText(int viewId, CharSequence text) {
    TextView view = findView(viewId);
    view.setText(text);
    return view;
  }

  public TextView getTextView(int viewId) {
    return findView(viewId);
  }

  public CompoundButton setOnCheckedChange(int viewId, OnCheckedChangeListener listener) {
    CompoundButton view = findView(viewId);
    view.setOnCheckedChangeListener(listener);
    return view;
  }

  public CompoundButton getCompoundButton(int viewId){
    return findView(viewId);
  }

  public CompoundButton setOnCheckedRunnable(int viewId, final Runnable runnable) {

    return setOnCheckedChange(viewId,new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        runnable.run();
      }
    });
  }

  /**
   * One listener instance is built and shared by every id in viewIds. The changed button and its
   * state are dropped, so the runnable cannot tell which view fired. An empty viewIds attaches
   * nothing.
   */
  public void setOnCheckedRunnables(final Runnable runnable, final int... viewIds) {
    setOnCheckedChanges(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        runnable.run();
      }
    },viewIds);
  }

  public void setOnClickRunnables(final Runnable runnable, final int... viewIds) {
    setOnClickListeners(new OnClickListener() {
      @Override
      public void onClick(View v) {
        runnable.run();
      }
    },viewIds);
  }

  public void setOnClickListeners(OnClickListener listener, int... viewIds) {
    for (int id : viewIds) {
      // Uses the generic findView, so any View type takes a click listener. setOnCheckedChanges
      // instead needs each id to be a CompoundButton.
      findView(id).setOnClickListener(listener);
    }
  }

  public void setOnCheckedChanges(OnCheckedChangeListener listener, int... viewIds) {
    for (int id : viewIds) {
      getCompoundButton(id).setOnCheckedChangeListener(listener);
    }
  }

}
