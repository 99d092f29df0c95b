/*
 * Lists the menus under one parent, read from the local database, and at the top level also fills
 * the dashboard grid and starts the two background sync tasks. A broadcast on the DISPLAY_MESSAGE
 * action either shows its message as a toast or, when it has no message, reloads the lists from
 * the database. Each load replaces the shared static ActiveModels.menu_items and hands the new
 * list to the adapter.
 */
package com.raldetra.anson;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.raldetra.anson.adapter.DashBoard_Block_Adapter;
import com.raldetra.anson.adapter.DashBoard_Circle_Adapter;
import com.raldetra.anson.adapter.DashBoard_ListAdapter;
import com.raldetra.anson.adapter.MenuAdapter;
import com.raldetra.anson.app.AppController;
import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.data.PrefetchData;
import com.raldetra.anson.data.SettingsOps;
import com.raldetra.anson.listener.MenuItemClickListener;
import com.raldetra.anson.model.ActiveModels;
import com.raldetra.anson.model.DashboardModel;

import java.util.ArrayList;

/**
 * The menu screen: one level of menus (String extra "id"; none: the top level, 0). The top level
 * also shows the dashboard and starts the sync with the backend.
 */
public class Menus extends Activity {

    public static int currentIdHoler;

    int parentId;
    MenuAdapter adapter;
    GridView dashboard;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("message")) {
                Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
            } else {
                load();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menus);
        String id = getIntent().getStringExtra("id");
        // The id extra is read as a string, so a value that is not a number makes parseInt throw
        // NumberFormatException.
        parentId = id == null ? 0 : Integer.parseInt(id);
        adapter = new MenuAdapter(this, R.layout.menu_item, ActiveModels.menu_items);
        ListView list = (ListView) findViewById(R.id.menu_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new MenuItemClickListener(this, adapter));
        dashboard = (GridView) findViewById(R.id.dashboard);
        // The adapter and dashboard fields must be set before this call because load uses both,
        // and the first fill does not wait for any broadcast.
        load();
        registerReceiver(receiver, new IntentFilter("com.raldetra.anson.DISPLAY_MESSAGE"));
        // Only the top level starts the sync, so opening sub-menus does not start it again.
        if (parentId == 0) {
            new PrefetchData(this, null, null, null).execute();
            new SettingsOps(this).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so broadcasts stop reaching this instance once
        // it is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Reads this level's menus and, at the top level, the dashboard from the database. */
    void load() {
        MySQLiteHelper db = new MySQLiteHelper(this);
        db.open();
        ActiveModels.menu_items = db.getMenus(parentId);
        adapter.setAdapater(ActiveModels.menu_items);
        if (parentId == 0) {
            dashboard.setAdapter(dashboardAdapter(db.getDashboard()));
        }
        db.close();
    }

    ListAdapter dashboardAdapter(ArrayList<DashboardModel> tiles) {
        // Any style other than circle or list, including block, gets the block adapter; a null
        // style would throw in the String switch.
        switch (AppController.dashboard_style) {
            case "circle":
                return new DashBoard_Circle_Adapter(this, R.layout.dashboard_item, tiles);
            case "list":
                return new DashBoard_ListAdapter(this, R.layout.dashboard_item, tiles);
            default:
                return new DashBoard_Block_Adapter(this, R.layout.dashboard_item, tiles);
        }
    }
}
