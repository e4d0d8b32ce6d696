/*
 * Runs the whole app by hand inside Robolectric and keeps its own activity stack rather than
 * letting the framework start screens. open resolves an intent and builds the activity. settle
 * alternates ShopHost.tick with short real sleeps; each round it opens any activity the top screen
 * started, or pops a finishing screen and hands its result to the one below. perform acts on the
 * top screen and show prints it. The screens and requests deques are pushed and popped together,
 * so the top request is the intent that started the top screen.
 */
package com.calbedor.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbedor.insurance.views.jsbridge.BridgeWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.Deque;

import stubs.server.ShopServer;

/**
 * The app's start: plays the device. Starts the launcher activity against the server stand-in,
 * runs the steps of -Dhost.do (separated by ";") as a user would, and prints what the screen shows
 * after each. Steps: wait MS, click ID, cell N, back, dialog ok|cancel, pull, page JSON (a message
 * the page posts to the bridge), link URL (a link the user taps), loaded, load-error. The image
 * files under the folder -Dhost.media names make up the device's media store.
 * Not a test of its own: run it with mvn test -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** Classes whose frames on a running thread mean the app is still at work. */
    private static final Pattern APP_WORK = Pattern.compile("(com\\.calbedor|okhttp3|okio|rx|retrofit2|com\\.facebook|android)\\.");
    /**
     * The head of the deque is the visible screen.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Runs parallel to screens, so a finishing screen's result can be delivered against the
     * request that opened it.
     */
    private final Deque<Intent> requests = new ArrayDeque<>();
    /**
     * Set by show when a dialog of the top screen is showing, so click looks for the id in that
     * dialog first.
     */
    private Dialog shownDialog;
    /**
     * Last script shown for a web view, so show prints a script only when the page receives
     * something new.
     */
    private String pageGot;

    @Test
    public void run() throws Exception {
        ShopServer server = ShopHost.startServer();
        // Files are sorted so the media store has the same order on every run.
        if (System.getProperty("host.media") != null) {
            try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("host.media")))) {
                ShopHost.mediaStore(files.filter(Files::isRegularFile).sorted().map(Path::toFile).collect(Collectors.toList()));
            }
        }
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            settle();
            show("start");
            // Without host.do the run just waits 3 s; blank steps, such as the one after a
            // trailing semicolon, are skipped.
            for (String step : System.getProperty("host.do", "wait 3000").split(";")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    settle();
                    show(step.trim());
                }
            }
        } finally {
            // The server stops even when a step throws, for example on an unknown step.
            server.stop();
        }
    }

    private void open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to nothing, or to another package, is printed and nothing is
        // pushed.
        if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("   (leaves the app: " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The request is pushed together with its screen; setup takes the activity through
            // create, start and resume with a copy of the intent.
            requests.push(intent);
            screens.push(Robolectric.buildActivity(type, new Intent(intent)).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app's threads and the main looper run, then follows screens opened and closed; ends
     * early once two rounds in a row find nothing pending.
     */
    private void settle() throws InterruptedException {
        // Work due after this 2 s deadline, such as a far-off timer, does not keep settle going.
        long end = SystemClock.uptimeMillis() + 2000;
        // At most 80 rounds of 25 ms each; two quiet rounds in a row end the loop, so an idle app
        // settles after about 50 ms.
        for (int round = 0, quiet = 0; round < 80 && quiet < 2; round++) {
            ShopHost.tick(25);
            Thread.sleep(25);
            Activity top = screens.peek();
            // Once the last screen has closed there is nothing left to follow.
            if (top == null) {
                return;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            // A started activity, a finishing screen or pending work each reset the quiet count to
            // zero.
            quiet = next == null && !top.isFinishing() && !pending(end) ? quiet + 1 : 0;
            if (next != null) {
                open(next);
            } else if (top.isFinishing()) {
                // Both deques pop together; the new top, if any, receives the closed screen's
                // result code and data against its request.
                screens.pop();
                Intent request = requests.pop();
                if (screens.peek() != null) {
                    shadowOf(screens.peek()).receiveResult(request, shadowOf(top).getResultCode(),
                            shadowOf(top).getResultIntent());
                }
            }
        }
    }

    /** Whether the main looper has a task due before the end, or an app thread is running. */
    private static boolean pending(long end) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A scheduled time of 0 is read as no task queued, and a queued task counts only if it is
        // due before the deadline.
        long next = looper.getNextScheduledTaskTime().toMillis();
        if (!looper.isIdle() || next > 0 && next < end) {
            return true;
        }
        // Any other thread that is runnable and has a frame from the listed packages counts as app
        // work; lookingAt matches the pattern at the start of the class name.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> APP_WORK.matcher(frame.getClassName()).lookingAt())) {
                return true;
            }
        }
        return false;
    }

    private void perform(String step) throws Exception {
        // Only the first space splits, so the argument may hold spaces, as the JSON for page does.
        String[] words = step.split(" ", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        Activity top = screens.peek();
        // Steps after the app has closed do nothing.
        if (top == null) {
            return;
        }
        switch (words[0]) {
            case "wait":
                long millis = Long.parseLong(arg);
                ShopHost.tick(millis);
                Thread.sleep(millis); // the app also times with System.currentTimeMillis, which only real time moves
                break;
            case "click":
                // The id is looked up by name among the app's resources; a view in the showing
                // dialog wins over one in the screen.
                int id = top.getResources().getIdentifier(arg, "id", top.getPackageName());
                View view = shownDialog != null && shownDialog.isShowing() ? shownDialog.findViewById(id) : null;
                (view != null ? view : top.findViewById(id)).performClick();
                break;
            case "cell":
                // Uses the first list found depth-first; the index counts the list's laid-out
                // children, not adapter positions.
                AbsListView list = find(top.getWindow().getDecorView(), AbsListView.class);
                list.getChildAt(Integer.parseInt(arg)).performClick();
                break;
            case "back":
                // Back is sent as a down event and then an up event, as a key press would be.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            // The latest dialog must be a support AlertDialog; ok presses the positive button and
            // any other argument the negative one.
            case "dialog":
                ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(
                        "ok".equals(arg) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "pull":
                // Starts pull-to-refresh as if the user had pulled.
                find(top.getWindow().getDecorView(), PtrFrameLayout.class).autoRefresh();
                break;
            case "page":
                BridgeWebView web = find(top.getWindow().getDecorView(), BridgeWebView.class);
                // The bridge's script interface object is called directly; setAccessible lets the
                // reflective call through even when its class is not public.
                Object page = shadowOf(web).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
                Method post = page.getClass().getMethod("postMessage", String.class);
                post.setAccessible(true);
                post.invoke(page, arg);
                break;
            case "link":
                WebView linkView = find(top.getWindow().getDecorView(), WebView.class);
                // The client's answer about overriding the link is ignored.
                shadowOf(linkView).getWebViewClient().shouldOverrideUrlLoading(linkView, arg);
                break;
            case "loaded":
                WebView loaded = find(top.getWindow().getDecorView(), WebView.class);
                // The last loaded URL goes into history before the page-finished callback, so the
                // web view counts that page as visited.
                shadowOf(loaded).pushEntryToHistory(shadowOf(loaded).getLastLoadedUrl());
                shadowOf(loaded).getWebViewClient().onPageFinished(loaded, shadowOf(loaded).getLastLoadedUrl());
                break;
            case "load-error":
                WebView failed = find(top.getWindow().getDecorView(), WebView.class);
                // Reports a host lookup failure for the last loaded URL.
                shadowOf(failed).getWebViewClient().onReceivedError(failed, -2, "net::ERR_NAME_NOT_RESOLVED",
                        shadowOf(failed).getLastLoadedUrl());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void show(String step) {
        System.out.println("> " + step);
        Activity top = screens.peek();
        if (top == null) {
            System.out.println("   (the app has closed)");
            return;
        }
        // Prints the top screen's class and, below it, the visible texts of its views.
        System.out.println("   screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only while it is showing and belongs to the top screen, found by
        // unwrapping its window context.
        if (dialog != null && dialog.isShowing() && activityOf(dialog.getWindow().getContext()) == top) {
            shownDialog = dialog;
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
        // Resetting toasts means each step prints only toasts raised since the previous step.
        ShadowToast.reset();
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers until an Activity or a non-wrapper appears; gives null when no
        // Activity is found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("   web view: " + ((WebView) view).getUrl());
            String script = shadowOf((WebView) view).getLastEvaluatedJavascript();
            // A script is printed only when it differs from the last one seen; it is then
            // remembered, even when null.
            if (script != null && !script.equals(pageGot)) {
                System.out.println("   the page receives: " + script);
            }
            pageGot = script;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // App resource ids carry 0x7f in their top byte, for example 0x7f0a0012 >>> 24 is
            // 0x7f, and print their entry name; any other text view prints as text.
            String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : "text";
            System.out.println("   [" + name + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first search, root included, that returns the first view of the given type, or null if
     * none matches.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
