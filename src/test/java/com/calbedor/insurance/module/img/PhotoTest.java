/*
 * Tests the photo chain from the web page and from the test screen. An uploadPicture bridge
 * message opens the image selector. The chosen path goes to ImageConfirmActivity, where the photo
 * can be turned and is saved as a dot-named file beside the source. The saved file is then
 * uploaded, and the answer is posted back to the page as uploadFinish. Before each test, three
 * PNGs in DCIM and Pictures are put into the fake media store. Other tests cover a stopped server,
 * a save into a missing folder, and an upload URL on another host.
 */
package com.calbedor.insurance.module.img;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;

import com.calbedor.insurance.R;
import com.calbedor.insurance.ShopHost;
import com.calbedor.insurance.module.TestActivity;
import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.views.photo.ImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * The bridge message's data is itself a JSON string holding url and usetype "3", so its quotes
     * are escaped once for Java and once for the inner string.
     */
    private static final String UPLOAD = "{\"handlerName\":\"uploadPicture\",\"data\":"
            + "\"{\\\"url\\\":\\\"https://api.example/app/UploadImg\\\",\\\"usetype\\\":\\\"3\\\"}\"}";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final ShopHost.Server shop = new ShopHost.Server();
    private List<File> images;

    @Before
    public void setUp() throws Exception {
        // a is wide (60x30), b is square and c is tall (10x40); the list is oldest first, and the
        // fake provider returns it newest first.
        images = Arrays.asList(image("DCIM", "a.png", 60, 30), image("DCIM", "b.png", 20, 20),
                image("Pictures", "c.png", 10, 40));
        ShopHost.mediaStore(images);
    }

    @Test
    public void pagePhotoIsChosenTurnedSavedAndUploaded() throws Exception {
        MainActivity main = ShopHost.mainScreen();
        ShopHost.pagePosts(main, UPLOAD);
        Intent pick = shadowOf(main).getNextStartedActivity();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, new Intent(pick)).setup().get();
        GridView grid = (GridView) selector.findViewById(com.calbedor.views.Id.folder_content);
        // The grid holds one more cell than the three images; cell 1 is the first photo, the
        // newest, which is c.
        ShopHost.waitFor(() -> grid.getCount() == 4);
        ShopHost.tick(100);
        grid.getChildAt(1).performClick();
        ArrayList<String> chosen = (ArrayList<String>) shadowOf(selector).getResultIntent().getSerializableExtra("outputList");
        assertEquals(images.get(2).getPath(), chosen.get(0));

        // Handing the selector's result to main makes main start the confirm screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        Intent confirmIntent = shadowOf(main).getNextStartedActivity();
        ImageConfirmActivity confirm = confirm(confirmIntent);
        // One right turn makes the tall 10x40 picture wide, which the bounds check below confirms.
        confirm.findViewById(R.id.rotateRight).performClick();
        confirm.findViewById(com.calbedor.views.Id.base_title_bar_rl_right).performClick();
        ShopHost.waitFor(confirm::isFinishing);
        String output = shadowOf(confirm).getResultIntent().getStringExtra("output_file");
        // The output is the source name with a leading dot, in the source's own folder.
        assertEquals(new File(images.get(2).getParentFile(), ".c.png").getPath(), output);
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // Reads only the size of the saved file, without decoding its pixels.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output, saved);
        assertTrue(saved.outWidth > saved.outHeight);

        shadowOf(main).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        // Waits until the last message sent to the page is uploadFinish; its data carries the
        // server's answer.
        ShopHost.waitFor(() -> "uploadFinish".equals(ShopHost.pageHandler(main)));
        JSONObject answer = new JSONObject(ShopHost.pageGot(main).getString("data"));
        assertEquals("3", answer.getJSONObject("result").getString("usetype"));
        // The server stored exactly one uploaded file.
        assertEquals(1, shop.server.getUploadDir().list().length);
    }

    @Test
    public void failedPageUploadHidesLoadingAndTellsThePage() throws Exception {
        MainActivity main = ShopHost.mainScreen();
        ShopHost.pagePosts(main, UPLOAD);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The selector is skipped by handing main a result that already names b.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(images.get(1).getPath()))));
        Intent confirmIntent = shadowOf(main).getNextStartedActivity();
        // The server is stopped after the confirm step started, so the upload fails to connect,
        // and the connection error text reaches the page.
        shop.server.stop();
        shadowOf(main).receiveResult(confirmIntent, Activity.RESULT_OK, new Intent().putExtra("output_file", images.get(1).getPath()));
        ShopHost.waitFor(() -> "uploadFinish".equals(ShopHost.pageHandler(main)));
        assertTrue(ShopHost.pageGot(main).getString("data").contains("Failed to connect"));
        // The loading dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The same message with its upload URL on another host opens no picker.
        ShopHost.pagePosts(main, UPLOAD.replace("api.example", "other.example"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turnLeftSavesPictureTurnedBack() throws Exception {
        // a is wide; two left turns and one right turn leave one net left turn, so the saved
        // picture is tall.
        Intent intent = new Intent().putExtra("source_file", images.get(0).getPath())
                .putExtra("output_file", new File(folder.getRoot(), "out.png").getPath());
        ImageConfirmActivity confirm = confirm(intent);
        confirm.findViewById(R.id.rotateLeft).performClick();
        confirm.findViewById(R.id.rotateLeft).performClick();
        confirm.findViewById(R.id.rotateRight).performClick();
        confirm.findViewById(com.calbedor.views.Id.base_title_bar_rl_right).performClick();
        ShopHost.waitFor(confirm::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(new File(folder.getRoot(), "out.png").getPath());
        assertTrue(saved.getHeight() > saved.getWidth());
    }

    @Test
    public void saveFailureKeepsTheScreenAndHidesLoading() throws Exception {
        // The "missing" folder is never created, so saving fails; the screen stays open and the
        // loading dialog closes.
        Intent intent = new Intent().putExtra("source_file", images.get(0).getPath())
                .putExtra("output_file", new File(folder.getRoot(), "missing/out.png").getPath());
        ImageConfirmActivity confirm = confirm(intent);
        confirm.findViewById(com.calbedor.views.Id.base_title_bar_rl_right).performClick();
        ShopHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void testScreenButtonRunsTheSameChain() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btnTest).performClick();
        // The test screen's button starts the selector for a result, as the page does.
        Intent pick = shadowOf(test).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(test).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(images.get(1).getPath()))));
        Intent confirmIntent = shadowOf(test).getNextStartedActivity();
        // The confirm intent names the dot-named output next to b.
        assertEquals(new File(images.get(1).getParentFile(), ".b.png").getPath(), confirmIntent.getStringExtra("output_file"));

        // Nothing here starts MainActivity, whose startup gets the key, so the key is put in by
        // hand.
        ShopHost.fetchKey();
        shadowOf(test).receiveResult(confirmIntent, Activity.RESULT_OK,
                new Intent().putExtra("output_file", images.get(1).getPath()));
        // One file reaches the server, then the loading dialog closes.
        ShopHost.waitFor(() -> shop.server.getUploadDir().list().length == 1);
        ShopHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A second run with the server stopped must still close the dialog.
        shop.server.stop();
        shadowOf(test).receiveResult(confirmIntent, Activity.RESULT_OK,
                new Intent().putExtra("output_file", images.get(1).getPath()));
        ShopHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private ImageConfirmActivity confirm(Intent intent) throws InterruptedException {
        ImageConfirmActivity confirm = Robolectric.buildActivity(ImageConfirmActivity.class, new Intent(intent)).setup().get();
        // Reads the screen's bitmap field directly and waits until the picture has loaded before
        // any button is pressed.
        ShopHost.waitFor(() -> confirm.bitmap != null);
        return confirm;
    }

    private File image(String dir, String name, int width, int height) throws Exception {
        // A solid red PNG under the temporary folder; mkdirs creates the DCIM or Pictures folder
        // first.
        File file = new File(folder.getRoot(), dir + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
