package com.raldetra.anson.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: who this app is to the backend, when it last synced, and the one request queue.
 */
public class AppController extends Application {

    public static String app_id = "anson";
    public static String gcm_key;
    public static String phoneNumber1;
    public static String phoneNumber2;
    public static String last_update_time;
    /** How the top-level screen shows the dashboard: "block", "circle" or "list". */
    public static String dashboard_style = "block";

    static AppController instance;
    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        last_update_time = getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("updatetime", "0");
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
