/*
 * Presenter base that holds its view weakly and answers every lifecycle callback with a no-op.
 * Subclasses override only the callbacks they need.
 */
package com.calbedor.views.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> implements PresenterLifecycle {

    /**
     * A weak reference, so the presenter does not keep the view from being garbage collected. It
     * is null before attachView and after detachView.
     */
    private Reference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    public T getView() {
        // Returns null when no view is attached, after detachView, or once the view has been
        // collected. Callers should check isViewAttached first or test the result for null.
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Safe to call twice, since the second call finds viewRef already null.
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void onDetached() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle state) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
