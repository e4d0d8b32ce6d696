package com.calbedor.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;

import com.calbedor.common.network.ServiceFactory;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.config.KeyResult;
import com.calbedor.insurance.business.network.callback.ResponseHandler;
import com.calbedor.insurance.business.network.service.ConfigService;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.calbedor.insurance.module.main.MainActivity;
import com.calbedor.insurance.views.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.junit.rules.ExternalResource;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ShopServer;

/** Test support: the server stand-in as this JVM's proxy, and waiting on the main looper. */
public final class ShopHost {
    private ShopHost() {
    }

    /** The server stand-in as a test rule: started before each test, stopped after. */
    public static class Server extends ExternalResource {
        public ShopServer server;

        @Override
        protected void before() throws Throwable {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Starts the server stand-in with the app's own state as in a new process. */
    public static ShopServer startServer() throws Exception {
        // Statics outlive a test in this JVM, so each start puts these three back as a fresh
        // process holds them. That way the retries, key or time stamp one test leaves behind never
        // reach the next.
        ReflectionHelpers.setStaticField(ResponseHandler.class, "retryCount", 5);
        ReflectionHelpers.setStaticField(AppContext.class, "instance", ReflectionHelpers.callConstructor(AppContext.class));
        ReflectionHelpers.setStaticField(TimeStampService.class, "ourInstance",
                ReflectionHelpers.callConstructor(TimeStampService.class));
        ShopServer server = new ShopServer(new File("stubs/server/shop.json"),
                Files.createTempDirectory("uploads").toFile());
        // Routes this JVM's HTTP through ShopServer, so the app's own hosts reach it unchanged.
        server.useAsProxy();
        return server;
    }

    /** Gets a signing key from app/s into the app, as the app does after a -70 answer. */
    public static void fetchKey() {
        WzResult<KeyResult> key = ServiceFactory.getInstance().create(ConfigService.class).getSign("d", "g")
                .toBlocking().first();
        AppContext.getInstance().setEncodedToken(key.getResult().getSecretkey());
    }

    /** MainActivity with its web home loaded (as the web engine reports), the update dialog closed. */
    public static MainActivity mainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Robolectric WebView loads nothing, so page-finished is reported by hand once a URL
        // has been set.
        waitFor(() -> web(main).getUrl() != null);
        shadowOf(web(main)).getWebViewClient().onPageFinished(web(main), web(main).getUrl());
        // Long enough for work the app posts after the page finishes, such as the update dialog,
        // to run.
        tick(2500);
        // The dialog appears only when the served config is newer, so it may be absent.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return main;
    }

    public static BridgeWebView web(Activity activity) {
        return (BridgeWebView) activity.findViewById(R.id.webview);
    }

    /** What the page posts to the bridge, as the page's script does. */
    public static void pagePosts(Activity activity, String json) throws Exception {
        Object page = shadowOf(web(activity)).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
        Method post = page.getClass().getMethod("postMessage", String.class);
        // The bridge object's class need not be public; without this, invoking its public method
        // can fail with IllegalAccessException.
        post.setAccessible(true);
        post.invoke(page, json);
        tick(50);
    }

    /** The last message the app sent to the page. */
    public static JSONObject pageGot(Activity activity) throws JSONException {
        String script = shadowOf(web(activity)).getLastEvaluatedJavascript();
        // The script ends in .receive("..."): 9 is the length of ".receive(". The argument is a
        // JSON string literal, so the tokener unquotes it first and the second parse reads the
        // object.
        String quoted = script.substring(script.indexOf(".receive(") + 9, script.lastIndexOf(")"));
        return new JSONObject(new JSONTokener(quoted).nextValue().toString());
    }

    /** The handler name of the last message the app sent to the page, or "" before any. */
    public static String pageHandler(Activity activity) {
        // Before any message the last script is null and pageGot throws; that case reads as "".
        try {
            return pageGot(activity).optString("handlerName");
        } catch (Exception e) {
            return "";
        }
    }

    /** Puts these image files into the device's media store, newest last. */
    public static void mediaStore(List<File> images) {
        // Copied so the caller's list can change afterwards; registering under
        // MediaStore.AUTHORITY makes app queries land here.
        MediaStoreProvider.images = new ArrayList<>(images);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: its images are the given files. */
    public static class MediaStoreProvider extends ContentProvider {
        static List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows run newest first. DATE_ADDED is the list index and _ID is index + 1, so with
            // three files the first row is the last file with date 2, id 3. Columns not listed
            // here are null.
            for (int i = images.size() - 1; i >= 0; i--) {
                File image = images.get(i);
                Object[] row = new Object[projection.length];
                for (int column = 0; column < projection.length; column++) {
                    List<Object> values = Arrays.<Object>asList(image.getAbsolutePath(), image.getName(), i, i + 1);
                    int at = Arrays.asList(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns._ID).indexOf(projection[column]);
                    row[column] = at < 0 ? null : values.get(at);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the main looper for the given time as a device does: the clock moves on while tasks run,
     * so animations that repost themselves (the pull-to-refresh scroller) come to their end.
     */
    public static void tick(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The end is on the simulated clock, not wall time.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // When idle, jump to the next task or to the end, whichever is sooner. For example, at
            // now 1000, end 1050 and next 1020, the clock moves 20. A next time not in the future
            // jumps straight to the end.
            if (looper.isIdle()) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                long now = SystemClock.uptimeMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis(next > now ? Math.min(next, end) - now : end - now));
            } else {
                looper.runOneTask();
                // Each task costs 1 ms. Without this, a task reposting itself at "now" would keep
                // the loop from ever reaching the end.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall time, because network replies come on other threads that the simulated clock does
        // not drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            tick(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives those threads real time to deliver before the next tick.
            Thread.sleep(20);
        }
    }
}
