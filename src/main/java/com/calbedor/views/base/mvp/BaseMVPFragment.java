package com.calbedor.views.base.mvp;

import android.os.Bundle;

import com.calbedor.views.base.BaseFragment;

public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T presenter;

    public final T getPresenter() {
        return presenter;
    }

    @Override
    public void K() {
        super.K();
        getPresenter().onResume();
    }

    @Override
    public void L() {
        super.L();
        getPresenter().onPause();
    }
    
    @Override
    public void a(Bundle saveInstanceState) {
        // Created and attached before the superclass call so the presenter exists during it,
        // matching the activity's order.
        presenter = createPresenter();
        getPresenter().attachView((V) this);
        super.a(saveInstanceState);
        getPresenter().onCreate(saveInstanceState);
    }

    @Override
    public void e(Bundle saveInstanceState) {
        super.e(saveInstanceState);
        getPresenter().onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void h() {
        super.h();
        getPresenter().onStart();
    }

    @Override
    public void i() {
        super.i();
        getPresenter().onStop();
    }

    @Override
    public void j() {
        super.j();
        getPresenter().onDestroy();
        // Detaching clears the reference, so the presenter no longer holds the fragment after
        // this.
        getPresenter().detachView();
    }

    protected abstract T createPresenter();

}
