/*
 * Activity base that creates a presenter, attaches itself as the presenter's view and forwards
 * each lifecycle callback to it. The presenter is created and attached before super.onCreate, so
 * it exists for the whole life of the activity. State save, restore and activity results reach the
 * presenter before the superclass handles them. The other callbacks reach it after the superclass,
 * and destroy ends with detachView.
 */
package com.calbedor.views.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.calbedor.views.base.BaseActivity;

public abstract class BaseMVPActivity<V, T extends BasePresenter<V>> extends BaseActivity {

    protected T presenter;

    protected final T getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPresenter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onCreate(Bundle saveInstanceState) {
        // Must run before super.onCreate; otherwise any call to getPresenter reached during that
        // call would see null.
        presenter = createPresenter();
        // The cast is unchecked, so the subclass must itself implement V. A mismatch shows up only
        // when the presenter uses the view.
        getPresenter().attachView((V) this);
        super.onCreate(saveInstanceState);
        getPresenter().onCreate(saveInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
        // Detaches last, so the presenter still has its view during its own onDestroy.
        getPresenter().detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        getPresenter().onRestoreInstanceState(state);
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    /**
     * Called once, at the start of onCreate. A null return throws NullPointerException on the next
     * line.
     */
    protected abstract T createPresenter();

}
