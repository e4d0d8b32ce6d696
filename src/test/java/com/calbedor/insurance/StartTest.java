/*
 * Checks startup. The application has a guid and Fresco is ready. The ad screen ignores back, and
 * after three seconds of looper time it starts MainActivity and finishes. That intent builds a
 * main screen that has its web view.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.module.ad.AdActivity;
import com.calbedor.insurance.module.main.MainActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void adOpensMainAfterThreeSeconds() {
        assertFalse(AppContext.getInstance().getGuid().isEmpty());
        assertTrue(Fresco.hasBeenInitialized());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        // Back during the ad must not close it.
        ad.get().onBackPressed();
        assertFalse(ad.get().isFinishing());
        // tick moves the clock while tasks run, so the delayed start fires.
        ShopHost.tick(3000);
        Intent next = shadowOf(ad.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShopHost.tick(500);
        assertNotNull(main.findViewById(R.id.webview));
    }
}
