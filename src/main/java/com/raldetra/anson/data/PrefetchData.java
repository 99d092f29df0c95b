/*
 * Runs a two-step server sync: an update check, and then, when the server reports new data, a
 * second request. The second response is parsed into menu, dashboard, gallery and entity models
 * and written into the local SQLite store. Both requests send the app id, GCM key, phone numbers
 * and last update time from AppController as query parameters, and both go on the shared Volley
 * queue. Results reach the UI as broadcasts with action "com.raldetra.anson.DISPLAY_MESSAGE",
 * carrying a loading-finished flag, an updated type with an optional menu id, or a server remark.
 * Server registration is marked true after an "ok" check and false on either request's network
 * error.
 */
package com.raldetra.anson.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.raldetra.anson.app.AppController;
import com.raldetra.anson.model.DashboardModel;
import com.raldetra.anson.model.Gallery_Model;
import com.raldetra.anson.model.MenuModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchData extends AsyncTask<Void, Void, Void> {

    /**
     * Starts as the bare endpoint; makeStringUpdateCheck appends the query string to it, so
     * afterwards it holds the full request URL.
     */
    String update_check_url;
    String get_data_url;

    Context context;
    /**
     * When updateType is non-empty, the final broadcast carries it (and menuID if non-empty)
     * instead of the plain loading-finished flag.
     */
    String updateType;
    String menuID;
    /**
     * The context is kept for the telephony lookup, broadcasts, database access and preferences in
     * the response callbacks.
     */
    public PrefetchData(Context con,String type,String menu_id,String version) {
        context=con;
        update_check_url= "https://api.example/api.php?api=update";
        get_data_url= "https://api.example/api.php?api=get_updates_2";
        updateType=type;
        menuID=menu_id;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... arg0) {

        // Only enqueues the check request; the real work happens later in Volley listeners, after
        // this method has already returned.
        makeStringUpdateCheck();
        return null;
    }
    private void makeStringUpdateCheck() {
        // phone1 falls back to the device line number from TelephonyManager when
        // AppController.phoneNumber1 is null; phone2 and the other fields are concatenated as they
        // are. The time parameter is the last stored sync time.
        update_check_url+="&appid="+AppController.app_id+"&gcmid="+AppController.gcm_key+"&phone1="+
                (AppController.phoneNumber1==null?((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number():AppController.phoneNumber1)
                +"&phone2="+AppController.phoneNumber2+"&time="+AppController.last_update_time;
        Log.d("Nzm","check update url:"+update_check_url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                update_check_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Nzm","update check response:\n"+response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The status is compared without regard to case, so "OK" also passes; any
                    // other value takes the remark branch.
                    if(jObj.getString("status").equalsIgnoreCase("ok")){
                        GCMRegistrar.setRegisteredOnServer(context, true);
                        JSONObject result=jObj.getJSONObject("result");
                        // "update" is read as a string, so only the text "true" (any case) starts
                        // the data fetch; any other value ends loading at once.
                        if(result.getString("update").equalsIgnoreCase("true")){
                            makeUpdateRequest();
                        }else{
                            Intent msgIntent = new Intent("com.raldetra.anson.DISPLAY_MESSAGE");
                            msgIntent.putExtra("loadingfinish", true);
                            context.sendBroadcast(msgIntent);
                        }
                    }else{
                        // If "remark" is missing, getString throws, and the catch below sends
                        // loadingfinish instead of a message.
                        String remark=jObj.getString("remark");
                        Intent mIntent = new Intent("com.raldetra.anson.DISPLAY_MESSAGE");
                        mIntent.putExtra("message", remark);
                        context.sendBroadcast(mIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Error", e.getMessage());
                    Intent msgIntent = new Intent("com.raldetra.anson.DISPLAY_MESSAGE");
                    msgIntent.putExtra("loadingfinish", true);
                    context.sendBroadcast(msgIntent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // No broadcast is sent on a network error; only the server-registration flag is
                // cleared.
                GCMRegistrar.setRegisteredOnServer(context, false);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }
    private void makeUpdateRequest() {
        // Uses the same query parameters as the update check, read again at this moment.
        get_data_url+="&appid="+AppController.app_id+"&gcmid="+AppController.gcm_key+"&phone1="+
                (AppController.phoneNumber1==null?((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number():AppController.phoneNumber1)
                +"&phone2="+AppController.phoneNumber2+"&time="+AppController.last_update_time;
        Log.d("Nzm","update url:"+get_data_url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                get_data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Nzm","update string response:\n"+response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A non-"ok" status here shows the remark as a Toast instead of a broadcast.
                    if(jObj.getString("status").equalsIgnoreCase("ok")){
                        JSONObject result=jObj.getJSONObject("result");
                        ArrayList<MenuModel> menulist=new ArrayList<MenuModel>();
                        JSONArray menus=result.getJSONArray("menu");
                        for(int j=0;j<menus.length();j++){
                            JSONObject m=menus.getJSONObject(j);
                            // Keys read with getString are required: a missing one throws and
                            // aborts the whole update. Keys read with optInt default to 0. A
                            // target of "html" becomes "ansonhtml", which is one of the action
                            // names MenuItemClickListener switches on.
                            MenuModel model=new MenuModel(m.getString("text"));
                            model.setId(m.optInt("id"));
                            model.setParent_id(m.optInt("parentid"));
                            model.setTarget("anson"+m.getString("target"));
                            model.setSort_order(m.optInt("sortorder"));
                            menulist.add(model);
                        }
                        ArrayList<DashboardModel> dashboard=new ArrayList<DashboardModel>();
                        JSONArray d=result.getJSONArray("dashboard");
                        for(int x=0;x<d.length();x++){
                            JSONObject j=d.getJSONObject(x);
                            DashboardModel model=new DashboardModel();
                            model.setId(j.optInt("id"));
                            model.setText(j.getString("text"));
                            // Dashboard targets get the same "anson" prefix as menu targets, so
                            // they resolve to the same action names.
                            model.setTarget("anson"+j.getString("target"));
                            model.setSort_order(j.optInt("sortorder"));
                            model.setIcon(j.getString("icon"));
                            model.setButton_bg_image(j.getString("button_bg_image"));
                            model.setText_color(j.getString("text_color"));
                            Log.d("DashboardBg","DashboardBg "+j.getString("button_bg_image"));

                            dashboard.add(model);
                        }

                        ArrayList<Gallery_Model> gallery=new ArrayList<Gallery_Model>();
                        JSONArray g=result.getJSONArray("galleries");
                        Log.d("Gallery","Gallery "+g);
                        for(int y=0;y<g.length();y++){
                            JSONObject gg=g.getJSONObject(y);
                            Gallery_Model model=new Gallery_Model();
                            model.setId(gg.optInt("id"));
                            model.setImage(gg.getString("image"));
                            model.setCaption(gg.getString("caption"));
                            model.setAdded_on(gg.getString("added_on"));
                            model.setThumbnail(gg.getString("thumbnail"));
                            model.setMenu_id(gg.optInt("menu_id"));

                            Log.d("GALLERYIMAGE","GALLERYIMAGE "+gg.getString("image"));

                            gallery.add(model);
                        }



                        ArrayList<EntityModel> entities=new ArrayList<EntityModel>();
                        JSONArray e=result.getJSONArray("entities");
                        for(int y=0;y<e.length();y++){
                            JSONObject ee=e.getJSONObject(y);
                            EntityModel model=new EntityModel();
                            model.setId(ee.optInt("id"));
                            model.setMenu_id(ee.optInt("menu_id"));
                            model.setProperty(ee.getString("property"));
                            model.setValue(ee.getString("value"));
                            model.setTail(ee.getString("tail"));
                            entities.add(model);
                        }

                        // All four lists are fully parsed before the database is opened, so a
                        // JSONException in any section leaves the stored tables untouched. After
                        // this point the tables are cleared and then refilled.
                        MySQLiteHelper db = new MySQLiteHelper(context);
                        db.open();
                        db.cleartables();
                        db.insertMenus(menulist);
                        db.insertDashboard(dashboard);
                        db.insertEntities(entities); 
                        db.insertGallery(gallery);
                        db.close();
                        // The in-memory time and the stored "updatetime" preference come from two
                        // separate clock reads, so they may differ by a few milliseconds. The
                        // in-memory value becomes the time parameter of the next request.
                        AppController.last_update_time=""+Calendar.getInstance().getTimeInMillis();
                        SharedPreferences settings=context.getSharedPreferences("indigo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=settings.edit();
                        editor.putString("updatetime", ""+Calendar.getInstance().getTimeInMillis());
                        editor.commit();
                        Intent msgIntent = new Intent("com.raldetra.anson.DISPLAY_MESSAGE");
                        // Example: type "gallery" with menu id "12" sends updatedType and menu_id.
                        // A null or empty type sends loadingfinish instead.
                        if(updateType!=null&&updateType.length()>0){
                            msgIntent.putExtra("updatedType", updateType);
                            if(menuID!=null&&menuID.length()>0){
                                msgIntent.putExtra("menu_id", menuID);
                            }
                        }else{
                            msgIntent.putExtra("loadingfinish", true);
                        }
                        context.sendBroadcast(msgIntent);
                    }else{
                        String remark=jObj.getString("remark");
                        Toast.makeText(context,remark, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // Same as the check request: the registration flag is cleared and nothing is
                // broadcast.
                GCMRegistrar.setRegisteredOnServer(context, false);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }
}
