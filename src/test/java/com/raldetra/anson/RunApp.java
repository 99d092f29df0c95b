/*
 * Runs the launcher screen under Robolectric against a local backend that serves the
 * stubs/backend/data folder, waits for the menu list to fill, then prints each dashboard tile's
 * and menu row's text. main runs the single test method through JUnitCore so it works as a plain
 * program, and its exit code tells whether that test passed.
 */
package com.raldetra.anson;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: the launcher screen under Robolectric, synced from the backend stand-in with the
 * sample data in stubs/backend/data; prints what the screen shows.
 * mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        // Request.method narrows the run to the run method alone; failures are printed as stack
        // traces instead of being thrown.
        Result result = new JUnitCore().run(Request.method(RunApp.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        HttpServer server = TestApp.startBackend(new File("stubs/backend/data"));
        Activity screen = TestApp.openLauncher();
        // waitFor gives up after ten seconds; printing then goes on with whatever rows the lists
        // hold, possibly none.
        if (!TestApp.waitFor(() -> TestApp.count(screen, R.id.menu_list) > 0)) {
            System.out.println("The sync did not finish in time.");
        }
        // Each row is built by the list's adapter for its position; tiles take their text from
        // ad_tx1, menu rows from menuText.
        for (int i = 0; i < TestApp.count(screen, R.id.dashboard); i++) {
            System.out.println("Tile: " + TestApp.text(TestApp.row(screen, R.id.dashboard, i), R.id.ad_tx1));
        }
        for (int i = 0; i < TestApp.count(screen, R.id.menu_list); i++) {
            System.out.println("Menu: " + TestApp.text(TestApp.row(screen, R.id.menu_list, i), R.id.menuText));
        }
        TestApp.stopBackend(server);
    }
}
