/*
 * Shows the ad layout and, once the activity has stayed resumed for 3000 ms, opens MainActivity
 * and finishes itself.
 */
package com.calbedor.insurance.module.ad;

import android.content.Intent;
import android.os.Bundle;

import com.calbedor.insurance.R;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.views.base.BaseActivity;

public class AdActivity extends BaseActivity {


    /**
     * Posted on the app's main Handler; finishing after starting MainActivity keeps the ad out of
     * the back stack.
     */
    Runnable skipTask = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(AdActivity.this, MainActivity.class));
            AdActivity.this.finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending skip so a paused screen does not launch MainActivity; onResume posts
        // it again, which restarts the full 3000 ms wait.
        AppContext.getInstance().getMainHandler().removeCallbacks(skipTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().getMainHandler().postDelayed(skipTask, 3000);
    }

    // back is disabled while the ad is shown
    @Override
    public void onBackPressed() {

    }
}
