/*
 * Drives the photo picker under Robolectric with files created in a temporary folder and handed to
 * ShopHost.mediaStore, so that MediaFolderLoader and the activities find them as media entries.
 * Most tests start ImageSelectorActivity through its static start method from a caller activity,
 * take the intent the caller launched from Robolectric's shadow, and build the selector from that
 * intent. Loading finishes later, so the tests wait with ShopHost.waitFor or ShopHost.tick before
 * reading the grid. The last test opens ImageLargeActivity directly from URL extras.
 */
package com.calbedor.views.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.insurance.ShopHost;
import com.calbedor.views.Id;
import com.calbedor.views.photo.model.ImageFolder;
import com.calbedor.views.photo.util.MediaFolderLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
    /**
     * A new empty folder per test keeps files made by one test out of another test's media list.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void foldersAreGroupedByDirectoryLargestFirstWithNewestCover() throws Exception {
        List<File> files = files("DCIM/a.jpg", "Pictures/b.png", "DCIM/c.jpg");
        ShopHost.mediaStore(files);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ImageFolder> folders = new ArrayList<>();
        // loadFolders hands its result to a callback, here one that appends the folders to the
        // list.
        new MediaFolderLoader(activity, MediaFolderLoader.TYPE_IMAGE).loadFolders(folders::addAll);
        // The callback may arrive after loadFolders returns, so the test waits until it has
        // delivered.
        ShopHost.waitFor(() -> !folders.isEmpty());
        // Expected order: a combined "All images" entry with all three files first, then DCIM with
        // 2 files before Pictures with 1.
        assertEquals("All images", folders.get(0).getName());
        assertEquals(3, folders.get(0).getImageCount());
        assertEquals("DCIM", folders.get(1).getName());
        assertEquals(2, folders.get(1).getImages().size());
        // The expected cover is c.jpg, the later of the two DCIM files created above.
        assertEquals(files.get(2).getPath(), folders.get(1).getCoverPath());
        assertEquals("Pictures", folders.get(2).getName());
    }

    @Test
    public void multiModeKeepsSelectionLimitPreviewsAndReturnsChosen() throws Exception {
        List<File> files = files("DCIM/a.jpg", "DCIM/b.jpg");
        ShopHost.mediaStore(files);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The "Done (1/1)" label checked below shows that this start allows one pick.
        ImageSelectorActivity.start(caller, 1, 1, false, true, false);
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, start).setup().get();
        GridView grid = (GridView) selector.findViewById(Id.folder_content);
        // Waits both for the adapter count and for the laid-out child views, because the clicks
        // below go to child views.
        ShopHost.waitFor(() -> grid.getCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(Id.check).performClick();
        // Two checks against a limit of one must still leave a count of 1.
        grid.getChildAt(1).findViewById(Id.check).performClick();
        assertEquals("Done (1/1)", ((TextView) selector.findViewById(Id.done_text)).getText().toString());

        // Tapping the cell itself, not its check control, opens the preview at that cell's
        // position, 1.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(selector).getNextStartedActivity();
        ImagePreviewActivity previewActivity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals(1, ((ViewPager) previewActivity.findViewById(Id.preview_pager)).getCurrentItem());

        // Done returns the chosen paths in the result intent as the serializable "outputList"
        // extra.
        selector.findViewById(Id.done_text).performClick();
        assertEquals(Arrays.asList(files.get(1).getPath()),
                shadowOf(selector).getResultIntent().getSerializableExtra("outputList"));
    }

    @Test
    public void mediaStoreWithoutFilesShowsOnlyTheCameraCell() throws Exception {
        // The media entry points at a file that is never created, so the grid must show no picture
        // cells.
        ShopHost.mediaStore(Arrays.asList(new File(folder.getRoot(), "gone.jpg")));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity.start(caller, 1, 2, true, true, false);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // No condition can signal that an empty load has finished, so the test advances by a fixed
        // tick instead.
        ShopHost.tick(500);
        GridView grid = (GridView) selector.findViewById(Id.folder_content);
        assertEquals(1, grid.getCount());
        // The only remaining cell is the camera cell, and tapping it starts an IMAGE_CAPTURE
        // intent.
        grid.getChildAt(0).performClick();
        Intent camera = shadowOf(selector).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The capture target is passed as a content URI, not as a file URI.
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra("output")).getScheme());
    }

    @Test
    public void folderChoiceShowsThatFoldersPictures() throws Exception {
        ShopHost.mediaStore(files("DCIM/a.jpg", "Pictures/b.png", "DCIM/c.jpg"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity.start(caller, 1, 2, false, true, false);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) selector.findViewById(Id.folder_content);
        ShopHost.waitFor(() -> grid.getCount() == 3);
        // Tapping the folder label opens a popup with the folder list, which the test takes from
        // Robolectric's record of the latest popup.
        selector.findViewById(Id.folder_layout).performClick();
        PopupWindow popup = shadowOf(selector.getApplication()).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView().findViewById(Id.folder_list);
        ShopHost.tick(100);
        // The three entries are All images, DCIM and Pictures, in the order the first test checks,
        // so entry 2 is Pictures.
        assertEquals(3, folders.getCount());
        folders.getChildAt(2).performClick();
        assertEquals("Pictures", ((TextView) selector.findViewById(Id.folder_layout)).getText().toString());
        // Only b.png lives in Pictures, so the grid shrinks to one cell.
        assertEquals(1, grid.getCount());
    }

    @Test
    public void largeImageViewerPagesThroughUrls() {
        // EXTRA_POSITION 2 asks the viewer to open on the third of the three URLs.
        Intent intent = new Intent().putStringArrayListExtra(ImageLargeActivity.EXTRA_IMAGE_URLS,
                new ArrayList<>(Arrays.asList("http://a/1.jpg", "http://a/2.jpg", "http://a/3.jpg")))
                .putExtra(ImageLargeActivity.EXTRA_POSITION, 2);
        ImageLargeActivity large = Robolectric.buildActivity(ImageLargeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) large.findViewById(Id.largeImg_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Creates empty files under the temporary folder, making parent directories as needed. The
     * list order follows the arguments, which the index-based asserts in the tests rely on.
     */
    private List<File> files(String... names) throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : names) {
            File file = new File(folder.getRoot(), name);
            file.getParentFile().mkdirs();
            file.createNewFile();
            files.add(file);
        }
        return files;
    }
}
