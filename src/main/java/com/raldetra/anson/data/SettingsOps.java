/*
 * Fetches app settings from the server and queues the request on AppController's shared Volley
 * queue. An "ok" response is only logged. Any other status sends the server remark in a
 * "com.raldetra.anson.DISPLAY_MESSAGE" broadcast. Parse and network failures are only logged.
 */
package com.raldetra.anson.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.anson.app.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsOps extends AsyncTask<Void, Integer, Void>{

    Context context;
    String settings_url= "https://api.example/api.php?api=get_settings_2";
    public SettingsOps(Context con) {
        context=con;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... arg0) {
        // Only enqueues the request; the response arrives in the listener after this task has
        // finished.
        getSettings();
        return null;
    }
    
    private void getSettings() {
        // Unlike PrefetchData, there is no fallback for phoneNumber1, so a null value is
        // concatenated as the text "null".
        settings_url+="&appid="+AppController.app_id+"&phone1="+AppController.phoneNumber1;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                settings_url, new Response.Listener<String>() {       
            @Override
            public void onResponse(String response) {
                Log.d("Nzm","update check response:\n"+settings_url);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.getString("status").equalsIgnoreCase("ok")){
                        Log.d("SettingsLog","Chumma:\n"+jObj);
                    }else{
                        // A missing "remark" throws here and is only printed in the catch, so no
                        // message is broadcast.
                        String remark=jObj.getString("remark");
                        Intent mIntent = new Intent("com.raldetra.anson.DISPLAY_MESSAGE");
                        mIntent.putExtra("message", remark);
                        context.sendBroadcast(mIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
            }
        });
     
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }

}
