/*
 * Builds the profile screen for the menu in the id extra. The menu's first gallery image goes to
 * the adapter as the photo, and each entity's property and value pair becomes a row. Every row is
 * also kept in details, so each search edit filters the complete set, matching the lowercased
 * query against head or tail, and passes the matches to the adapter.
 */
package com.raldetra.anson;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.raldetra.anson.adapter.SpecialProfileAdapter;
import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.model.SpecialProfileListModel;
import com.raldetra.anson.utils.EntityUtils;

import java.util.ArrayList;

/**
 * The profile screen of a menu (int extra "id"): its first gallery image as photo, then one row per
 * entity, with a search over them.
 */
public class SpecialProfile extends Activity {

    /**
     * Only added to in onCreate and only read by the search, so it keeps every row whatever the
     * current filter is.
     */
    ArrayList<SpecialProfileListModel> details = new ArrayList<SpecialProfileListModel>();
    SpecialProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_profile);
        int id = getIntent().getIntExtra("id", 0);
        MySQLiteHelper db = new MySQLiteHelper(this);
        db.open();
        adapter = new SpecialProfileAdapter(this, new ArrayList<SpecialProfileListModel>(), db.getGalleryImage(id));
        Cursor c = db.getEntityContents(id);
        // Both lists walk the same cursor in the same order, so index k of heads and of tails
        // belongs to the same entity row; the cursor is closed only after both reads.
        ArrayList<String> heads = EntityUtils.getProperties(c);
        ArrayList<String> tails = EntityUtils.getValues(c);
        c.close();
        db.close();
        for (int k = 0; k < heads.size(); k++) {
            SpecialProfileListModel model = new SpecialProfileListModel(heads.get(k), tails.get(k));
            details.add(model);
            adapter.addItem(model);
        }
        ((ListView) findViewById(R.id.profile_list)).setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query is contained in every string, so clearing the search field shows
                // all rows again.
                String text = s.toString().toLowerCase();
                ArrayList<SpecialProfileListModel> found = new ArrayList<SpecialProfileListModel>();
                for (SpecialProfileListModel model : details) {
                    if (model.getHead().toLowerCase().contains(text) || model.getTail().toLowerCase().contains(text)) {
                        found.add(model);
                    }
                }
                adapter.setSearchItems(found);
            }
        });
    }
}
