package com.calbedor.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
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

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
