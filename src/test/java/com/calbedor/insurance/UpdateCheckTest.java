/*
 * Tests the update check that runs when MainActivity starts. With shop.json data, a dialog names
 * version 1.0.3, and its confirm button opens the download link in a view intent. With a data file
 * whose nowversioncode is 3, no dialog shows.
 */
package com.calbedor.insurance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.calbedor.insurance.module.main.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();

    @Test
    public void newerVersionShowsDialogAndConfirmOpensUpdateUrl() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The dialog text begins with the version from the server's data.
        assertTrue(message.getText().toString().startsWith("Version 1.0.3"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopHost.waitFor(() -> !dialog.isShowing());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://api.example/download/insurance-1.0.3.apk", open.getDataString());
        assertNotNull(shop.server.issuedKey());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // The rule's server is swapped for one built on a small data file; after() reads the
        // field, so it stops this new one.
        shop.server.stop();
        File data = File.createTempFile("shop", ".json");
        Files.write(data.toPath(), "{\"config\":{\"nowversioncode\":3,\"updateinfo\":\"x\"},\"orders\":{}}".getBytes("UTF-8"));
        shop.server = new ShopServer(data, Files.createTempDirectory("up").toFile());
        shop.server.useAsProxy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once the key is issued, looper ticks around a short real sleep give any network answer
        // on another thread time to post back before the check.
        ShopHost.waitFor(() -> shop.server.issuedKey() != null);
        ShopHost.tick(1000);
        Thread.sleep(300);
        ShopHost.tick(100);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
