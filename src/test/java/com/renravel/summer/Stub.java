package com.renravel.summer;

import android.os.Looper;

import com.renravel.summer.main.Global;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' stub data server, at the address of the setting summer.server, and a wait for the
 * app's background work.
 */
public final class Stub {

    public static final File DATA = new File(System.getProperty("stub.data", "stubs/data"));
    private static DataServer server;

    public static DataServer start() throws IOException {
        if (server == null) {
            server = new DataServer(URI.create(Global.API_SERVER).getPort(), DATA);
            server.start();
        }
        return server;
    }

    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
