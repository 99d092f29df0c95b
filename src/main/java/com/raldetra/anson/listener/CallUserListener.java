/*
 * Dials the contact number stored for an entity when the view is clicked. The entity's rows are
 * read from the local database, the first value that SpecialProfileListModel classifies as a
 * number is taken, and the dialer opens with it.
 */
package com.raldetra.anson.listener;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.model.SpecialProfileListModel;
import com.raldetra.anson.utils.EntityUtils;

import java.util.ArrayList;

public class CallUserListener implements View.OnClickListener {
    
    int uid;
    Context con;

    public CallUserListener(int id,Context con) {
        this.uid = id;
        this.con=con;
    }

    @Override
    public void onClick(View arg0) {
        // An id of 0 means no entity is attached, and the click does nothing.
        if(uid!=0){
            MySQLiteHelper db=new MySQLiteHelper(con);
            db.open();
            Cursor c = db.getEntityContents(uid);
            ArrayList<String> properties = EntityUtils.getProperties(c);
            // properties and values are read from the same cursor and are indexed in step below,
            // so position k in one pairs with position k in the other.
            ArrayList<String> values = EntityUtils.getValues(c);
            c.close();
            db.close();
            // If no row is classified as a number, the dialer opens with an empty "tel:" URI.
            String number = "";
            for (int k = 0; k < values.size(); k++) {
                if (new SpecialProfileListModel(properties.get(k), values.get(k)).isNumber()) {
                    number = values.get(k).trim();
                    break;
                }
            }
            // ACTION_DIAL only fills in the dialer; the user still has to place the call.
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + number));
            con.startActivity(i);
        }
    }

}
