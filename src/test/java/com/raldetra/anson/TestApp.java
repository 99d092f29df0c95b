package com.raldetra.anson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.ApiServer;

/** Runs the app's screens under Robolectric against the backend stand-in. */
class TestApp {

    /** The stand-in's key for api.example, made once by keytool; HTTPS connections trust it. */
    static final File KEYS = new File("target/api.example.p12");
    static ServerSocket tunnel;

    /**
     * Starts the stand-in over root on free ports and points the JVM's HTTP proxy at it and its
     * HTTPS proxy at its tunnel.
     */
    static HttpServer startBackend(File root) throws Exception {
        if (!KEYS.isFile()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", KEYS.getPath(),
                    "-storepass", "changeit", "-keyalg", "RSA", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-validity", "3650")
                    .inheritIO().start().waitFor();
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(KeyStore.getInstance(KEYS, "changeit".toCharArray()));
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        tunnel = ApiServer.startSecure(root, KEYS, "changeit".toCharArray());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
        HttpServer server = ApiServer.start(0, root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    static void stopBackend(HttpServer server) throws IOException {
        server.stop(0);
        tunnel.close();
        for (String property : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(property);
        }
    }

    /** Runs the main looper until the condition holds, ten seconds at most; true when it held. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Starts the screen that the manifest gives the intent, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Activity openLauncher() throws ClassNotFoundException {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Row position of a list as its adapter draws it. */
    static View row(Activity screen, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static int count(Activity screen, int listId) {
        return ((AdapterView<?>) screen.findViewById(listId)).getAdapter().getCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
