/*
 * Lifecycle callbacks that the MVP activity and fragment bases forward to their presenter.
 * BasePresenter implements them all as no-ops. The fragment base never forwards onActivityResult
 * or onRestoreInstanceState.
 */
package com.calbedor.views.base.mvp;

import android.content.Intent;
import android.os.Bundle;

public interface PresenterLifecycle {

    void onActivityResult(int requestCode, int responseCode, Intent data);

    void onCreate(Bundle saveInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle state);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
