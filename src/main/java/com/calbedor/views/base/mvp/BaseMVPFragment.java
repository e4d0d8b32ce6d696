/*
 * Fragment base that creates a presenter in onCreate, attaches the fragment as its view and
 * forwards lifecycle callbacks to it. Unlike the activity base, onCreate is not final here, and
 * the fragment forwards onSaveInstanceState only after super has run. onDestroy runs the
 * presenter's onDestroy before detachView.
 */
package com.calbedor.views.base.mvp;

import android.os.Bundle;

import com.calbedor.views.base.BaseFragment;

public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T presenter;

    public final T getPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }
    
    @Override
    public void onCreate(Bundle saveInstanceState) {
        presenter = createPresenter();
        // Unchecked cast: the subclass must implement V, or the mismatch surfaces only when the
        // presenter uses the view.
        getPresenter().attachView((V) this);
        super.onCreate(saveInstanceState);
        getPresenter().onCreate(saveInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        getPresenter().onSaveInstanceState(saveInstanceState);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
        getPresenter().detachView();
    }

    /**
     * Called at the start of every onCreate. A null return throws NullPointerException on the next
     * line.
     */
    protected abstract T createPresenter();

}
