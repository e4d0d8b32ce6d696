/*
 * Base fragment whose onCreateView builds the view from createContentView, wraps it in a
 * ViewHelper and then calls initView with the view in place.
 */
package com.calbedor.views.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.views.base.b.ViewHelper;

/**
 * Builds its view from createContentView, then lets the fragment bind it in initView.
 */
public abstract class BaseFragment extends Fragment {
    private ViewHelper viewFinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // The helper is made before initView so it can find views in the new content view.
        // getViewFinder returns null until onCreateView runs, and each recreation of the view
        // replaces the helper.
        viewFinder = new ViewHelper(contentView);
        initView(savedInstanceState);
        return contentView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    public ViewHelper getViewFinder() {
        return viewFinder;
    }
}
