/*
 * Handles taps on menu list items. The model at the tapped position is taken from
 * ActiveModels.menu_items, its id is recorded in Menus.currentIdHoler, and an activity is started
 * based on its "anson"-prefixed target string. The html and link targets first read their text
 * from the local database.
 */
package com.raldetra.anson.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.raldetra.anson.Menus;
import com.raldetra.anson.adapter.MenuAdapter;
import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.model.ActiveModels;
import com.raldetra.anson.model.MenuModel;

import java.util.ArrayList;

public class MenuItemClickListener implements AdapterView.OnItemClickListener{
    Context con;
    int currId=0;
    MenuAdapter mAdapter;
    
    public MenuItemClickListener(Context con,MenuAdapter adapter) {
        this.con=con;
        this.mAdapter=adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
             // The position indexes ActiveModels.menu_items directly, so that list must be in the
             // same order as the adapter's rows.
             MenuModel model=ActiveModels.menu_items.get(position);
            Menus.currentIdHoler=model.getId();
            String target=model.getTarget();
            // The database is only opened in the html and link branches, each of which closes it
            // right after its single read.
            MySQLiteHelper db=new MySQLiteHelper(con);
            Intent i;
                switch (target) {
                // Contacts items open the special profile screen, with the same id extra as that
                // target.
                case "ansoncontacts":
                    i = new Intent("ansonspecial_profile");
                    i.putExtra("id", model.getId());
                    con.startActivity(i);
                    break;
                case "ansonspecial_profile":
                    i=new Intent(target);
                    i.putExtra("id", model.getId());
                    con.startActivity(i);
                    break;
                case "ansonhtml":
                    i = new Intent(target);
                    db.open();
                    // The stored text for this menu id is passed as the "url" extra of the html
                    // screen.
                    i.putExtra("url", db.getText(model.getId()));
                    db.close();
                    con.startActivity(i);
                    break;
                case "ansonlink":                   
                    db.open();
                    String link=db.getText(model.getId());
                    db.close();
                    i = new Intent(Intent.ACTION_VIEW);
                    // The stored text is parsed as a URI and opened by whichever app handles
                    // ACTION_VIEW for it.
                    i.setData(Uri.parse(link));
                    con.startActivity(i);
                    break;
                case "ansonmenu":
                    Intent in=new Intent("ansonmenu");
                    // Here the id is passed as a String, while the other branches pass it as an
                    // int. The current screen is finished afterwards, so con must be an Activity
                    // on this path.
                    in.putExtra("id", model.getId()+"");
                    in.putExtra("dashboard", "dashboard");
                    con.startActivity(in);
                    ((Activity)con).finish();
                    break;
                default:
                    Log.d("MEnuTest","MenuTesty"+target);
                    Log.d("nzm", "next activity:"+target);
                    // Any other target is used directly as the intent action. If no activity
                    // declares that action, startActivity throws ActivityNotFoundException.
                    i = new Intent(target);
                    i.putExtra("id", model.getId());
                    con.startActivity(i);
                }
    }
    
    /**
     * On HONEYCOMB_MR2 or newer, all models are added with a single addAll call. On older versions
     * they are added one by one in list order.
     */
    private void addAll(MenuAdapter adm, ArrayList<MenuModel> mdl) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        adm.addAll(mdl);
        else
        for(int i=0;i<mdl.size();i++)
        adm.add(mdl.get(i));
    }
}
