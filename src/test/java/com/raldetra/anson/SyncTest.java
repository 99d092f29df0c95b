/*
 * Tests the app's startup sync against a local backend serving a temporary folder with one folder
 * per app id. Before each test, app "testapp" gets an updates.json with one menu row, one
 * dashboard tile and one url entity, an empty settings.json, and a photo.png at the folder root. A
 * receiver collects every DISPLAY_MESSAGE broadcast into messages, which tests read to learn when
 * loading finished. After each test the server stops, proxy properties are cleared and app_id
 * returns to "anson".
 */
package com.raldetra.anson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetra.anson.app.AppController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The single %s is the menu row's text, filled in by writeUpdates.
     */
    static final String UPDATES = "{\"menu\":[{\"id\":1,\"parentid\":0,\"text\":\"%s\",\"target\":\"html\",\"sortorder\":1}],"
            + "\"dashboard\":[{\"id\":1,\"text\":\"Tile\",\"target\":\"menu\",\"sortorder\":1,\"icon\":\"\","
            + "\"button_bg_image\":\"\",\"text_color\":\"\"}],\"galleries\":[],"
            + "\"entities\":[{\"id\":1,\"menu_id\":1,\"property\":\"url\",\"value\":\"http://api.example/a.html\",\"tail\":\"\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    Application app = RuntimeEnvironment.getApplication();
    ArrayList<Intent> messages = new ArrayList<Intent>();

    @Before
    public void startBackend() throws Exception {
        writeUpdates("Welcome");
        // Only works after writeUpdates, whose mkdirs created testapp; Files.write does not create
        // parent folders.
        Files.write(new File(folder.getRoot(), "testapp/settings.json").toPath(), "{}".getBytes());
        // Placed at the root so the server answers /photo.png with it, which the full-image test
        // loads.
        Files.write(folder.newFile("photo.png").toPath(), Files.readAllBytes(new File("src/main/res/drawable/call.png").toPath()));
        server = TestApp.startBackend(folder.getRoot());
        // Matches the folder written above; the server answers any appid without an updates.json
        // with an "Unknown app" remark.
        AppController.app_id = "testapp";
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("com.raldetra.anson.DISPLAY_MESSAGE"));
    }

    @After
    public void stopBackend() throws Exception {
        TestApp.stopBackend(server);
        AppController.app_id = "anson";
    }

    /**
     * Overwrites the file; the returned handle lets a test move its modification time, which the
     * server's update api compares with the time the client sends.
     */
    File writeUpdates(String menuText) throws Exception {
        File updates = new File(folder.getRoot(), "testapp/updates.json");
        updates.getParentFile().mkdirs();
        Files.write(updates.toPath(), String.format(UPDATES, menuText).getBytes());
        return updates;
    }

    @Test
    public void newAppSyncsAndShowsItsRows() throws Exception {
        System.clearProperty("http.proxyHost"); // the backend is reached over TLS alone
        Activity screen = TestApp.openLauncher();
        assertTrue(TestApp.waitFor(() -> TestApp.count(screen, R.id.menu_list) == 1));
        assertEquals("Welcome", TestApp.text(TestApp.row(screen, R.id.menu_list, 0), R.id.menuText));
        assertEquals(1, TestApp.count(screen, R.id.dashboard));
        String stored = app.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("updatetime", null);
        assertNotNull(stored);
        // The server reports an update only when the file's modification time exceeds the sent
        // time, so a stored time after the file's means the next start finds nothing newer.
        assertTrue(Long.parseLong(AppController.last_update_time) > new File(folder.getRoot(), "testapp/updates.json").lastModified());
        assertTrue(messages.get(0).getBooleanExtra("loadingfinish", false));
    }

    @Test
    public void secondStartWithNothingNewerFetchesNothing() throws Exception {
        Activity first = TestApp.openLauncher();
        assertTrue(TestApp.waitFor(() -> TestApp.count(first, R.id.menu_list) == 1));
        // New text, but dated 1000 ms before the stored sync time: with a stored time of 5000, the
        // file gets 4000, and 4000 > 5000 is false.
        File updates = writeUpdates("Changed");
        updates.setLastModified(Long.parseLong(AppController.last_update_time) - 1000);
        // Drops the in-memory time and reruns the application's onCreate, as a fresh start would.
        AppController.last_update_time = null;
        app.onCreate();
        // Cleared so that a size of 1 counts only the second start's broadcast.
        messages.clear();
        Activity second = TestApp.openLauncher();
        assertTrue(TestApp.waitFor(() -> messages.size() == 1));
        assertTrue(messages.get(0).getBooleanExtra("loadingfinish", false));
        // Still "Welcome" shows the changed file was never fetched.
        assertEquals("Welcome", TestApp.text(TestApp.row(second, R.id.menu_list, 0), R.id.menuText));
    }

    @Test
    public void unknownAppsRemarkIsShownForUpdateAndSettings() throws Exception {
        // No "nobody" folder exists, so the update and settings calls both get an error remark,
        // giving two toasts and two broadcasts.
        AppController.app_id = "nobody";
        TestApp.openLauncher();
        assertTrue(TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Unknown app: nobody", ShadowToast.getTextOfLatestToast());
        assertEquals(2, messages.size());
    }

    @Test
    public void fullImageShowsTheUrlAtItsPosition() throws Exception {
        Intent intent = new Intent(app, FullImage.class);
        // Position 1 picks the second url; the first names a file the server answers with 404.
        intent.putExtra("urls", new String[]{"http://api.example/missing.png", "http://api.example/photo.png"});
        intent.putExtra("position", 1);
        Activity screen = Robolectric.buildActivity(FullImage.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable is set only once the image at position 1 has loaded.
        assertTrue(TestApp.waitFor(() -> image.getDrawable() != null));
    }
}
