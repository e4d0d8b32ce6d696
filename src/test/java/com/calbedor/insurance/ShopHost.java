package com.calbedor.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ShopServer;

/** Test support: the server stand-in as this JVM's proxy, and waiting on the main looper. */
public final class ShopHost {
    private ShopHost() {
    }

    public static ShopServer startServer() throws Exception {
        ShopServer server = new ShopServer(new File("stubs/server/shop.json"),
                Files.createTempDirectory("uploads").toFile());
        server.useAsProxy();
        return server;
    }

    /**
     * Runs the main looper for the given time as a device does: the clock moves on while tasks run,
     * so animations that repost themselves (the pull-to-refresh scroller) come to their end.
     */
    public static void tick(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            if (looper.isIdle()) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                long now = SystemClock.uptimeMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis(next > now ? Math.min(next, end) - now : end - now));
            } else {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            tick(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
