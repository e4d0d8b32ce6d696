/*
 * Exercises view helpers under Robolectric against a real, fully set-up Activity. It covers a
 * single-layout list adapter and a multi-type adapter that builds one delegate per row type. It
 * also covers ViewHelper and SimpleViewFlipper on hand-built views, and the photo utilities that
 * make camera cache files, read and copy EXIF orientation, and map file and MediaStore URIs back
 * to files. Each test builds its own views, and the only shared field is the activity, which is
 * made fresh for each test because JUnit creates a new instance per test method.
 */
package com.calbedor.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.insurance.ShopHost;
import com.calbedor.views.base.a.BaseListAdapter;
import com.calbedor.views.base.a.ItemViewDelegate;
import com.calbedor.views.base.a.MultiTypeAdapter;
import com.calbedor.views.base.b.ViewHelper;
import com.calbedor.views.photo.util.CacheImageFiles;
import com.calbedor.views.photo.util.ImageFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listAdapterBindsRowsAndSkipsDuplicates() {
        // Passing null as the first argument starts the adapter empty, as the count of 0 below
        // shows.
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(null, activity) {
            @Override
            protected int getItemLayout(int viewType) {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void bindView(String item, int position) {
                // The one-argument getView looks up a view by id in the row being bound, so the
                // text records which position was bound; "2:c" below proves row 2 holds "c".
                this.<TextView>getView(android.R.id.text1).setText(position + ":" + item);
            }
        };
        assertEquals(0, adapter.getCount());
        adapter.addItem("a");
        // The repeated "a" is expected to be ignored: adding a, a, b and c leaves a count of 3.
        adapter.addItem("a");
        adapter.addItems(Arrays.asList("b", "c"));
        assertEquals(3, adapter.getCount());
        ListView list = new ListView(activity);
        View row = adapter.getView(2, null, list);
        assertEquals("2:c", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Handing the row back as the convertView exercises the reuse path, which must rebind it
        // to the same text.
        assertEquals("2:c", ((TextView) adapter.getView(2, row, list).findViewById(android.R.id.text1)).getText().toString());
        // Setting the adapter's own list back onto it must neither duplicate nor drop items, so
        // the count stays 3.
        adapter.setItems(adapter.getItems());
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void multiTypeAdapterMakesOneDelegatePerRowByType() {
        List<String> bound = new ArrayList<>();
        // The 2 matches the two distinct item types these three items fall into, lengths 1 and 2.
        MultiTypeAdapter<String> adapter = new MultiTypeAdapter<String>(Arrays.asList("a", "bb", "c"), 2) {
            @Override
            public int getItemType(String item) {
                // Gives 1000 for "a" and "c" and 2000 for "bb". The asserts below show the adapter
                // turning these into view types 0 and 1 in the order it first meets them.
                return item.length() * 1000;
            }

            @Override
            public ItemViewDelegate<String> createDelegate(final Object viewType) {
                return new ItemViewDelegate<String>() {
                    private ViewHelper helper;

                    @Override
                    public int getLayoutId() {
                        return android.R.layout.simple_list_item_1;
                    }

                    @Override
                    public void initHelper(ViewHelper helper) {
                        this.helper = helper;
                    }

                    @Override
                    public void bindItem(String item, int position) {
                        helper.setText(android.R.id.text1, viewType + "/" + item);
                        bound.add(viewType + "/" + item);
                    }

                    @Override
                    public void setup() {
                    }
                };
            }
        };
        ListView list = new ListView(activity);
        // Trace: "a" has type 1000 and gets view type 0, "bb" has 2000 and gets 1, and "c" has
        // 1000 again and so shares view type 0.
        assertEquals(0, adapter.getItemViewType(0));
        View first = adapter.getView(0, null, list);
        assertEquals(1, adapter.getItemViewType(1));
        adapter.getView(1, null, list);
        assertEquals(0, adapter.getItemViewType(2));
        // Reusing the first row for "c" works because both have view type 0; the bind it makes is
        // "1000/c".
        adapter.getView(2, first, list);
        adapter.getItemViewType(1);
        // The getItemViewType call just before this must add no bind. A fresh row for "a" adds a
        // fourth bind, so the list holds the binds in call order.
        adapter.getView(0, null, list);
        assertEquals("[1000/a, 2000/bb, 1000/c, 1000/a]", bound.toString());
    }

    @Test
    public void viewHelperAndFlipper() {
        FrameLayout root = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setId(Id.done_text);
        root.addView(text);
        ViewHelper helper = new ViewHelper(root);
        // The string resource resolves to "Done", which the text view must now show.
        helper.setTextRes(Id.done_text, StringRes.done);
        assertEquals("Done", text.getText().toString());
        List<String> clicks = new ArrayList<>();
        // The runnable comes first and the view ids after it, so one runnable can be attached to
        // several views in a single call.
        helper.setOnClickRunnables(() -> clicks.add("clicked"), Id.done_text);
        text.performClick();
        assertEquals(1, clicks.size());

        SimpleViewFlipper flipper = new SimpleViewFlipper(activity);
        for (int i = 0; i < 3; i++) {
            flipper.addView(new View(activity));
        }
        List<String> changes = new ArrayList<>();
        flipper.setListener((view, child, index) -> changes.add(child + "@" + index));
        // An index past the three children is not an error here. The expected results are
        // displayed child 1, a single listener call with child 1 at index 1, and getIndex giving 2
        // afterwards.
        flipper.showChild(7);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("[1@1]", changes.toString());
        assertEquals(2, flipper.getIndex());
    }

    @Test
    public void imageFilesPathsOrientationAndUris() throws Exception {
        File camera = CacheImageFiles.getCameraImageFile(activity);
        assertTrue(camera.getParentFile().isDirectory());
        // The expected name is the prefix, eight digits, an underscore, six digits and an
        // upper-case JPEG extension. The name is also the failure message, so a mismatch shows
        // what was produced.
        assertTrue(camera.getName(), camera.getName().matches("wz_cache_\\d{8}_\\d{6}\\.JPEG"));
        assertTrue(camera.getPath().contains("/wz_cache/CameraImage/"));

        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A tiny 8×4 bitmap is enough to make a real JPEG file that ExifInterface can write
            // tags into.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The tag stores the ORIENTATION_ROTATE_270 constant, and getExifOrientation is expected
        // to turn it into degrees, 270.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        assertEquals(270, ImageFileUtils.getExifOrientation(photo));
        // A null file must give 0 rather than throw.
        assertEquals(0, ImageFileUtils.getExifOrientation(null));
        File copy = new File(activity.getCacheDir(), "copy.jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The copy is written without an orientation tag, so reading 270 from it afterwards proves
        // the copy succeeded, beyond the true it returns.
        assertTrue(ImageFileUtils.copyExifOrientation(photo, copy));
        assertEquals(270, ImageFileUtils.getExifOrientation(copy));

        // A file URI must map straight back to the same File.
        assertEquals(photo, ImageFileUtils.getFileFromUri(activity, activity.getContentResolver(), Uri.fromFile(photo)));
        ShopHost.mediaStore(Arrays.asList(photo));
        Uri content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The test relies on the single registered photo being given id 1 in the media store.
        assertEquals(photo, ImageFileUtils.getFileFromUri(activity, activity.getContentResolver(), content));
        // An http URI is neither a file nor a media entry, so no file is expected.
        assertNull(ImageFileUtils.getFileFromUri(activity, activity.getContentResolver(), Uri.parse("http://h/x.jpg")));
    }
}
