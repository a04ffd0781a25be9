package com.zenvolio.testing;

import static org.junit.Assert.fail;

import com.zenvolio.backend.BackendStandIn;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The backend stand-in for one test, on a data folder of its own, and a wait that runs the main
 * looper until a condition holds.
 */
public class Backend extends TemporaryFolder {

    public BackendStandIn server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = new BackendStandIn(newFolder("backend"));
        server.start();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
        super.after();
    }

    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
