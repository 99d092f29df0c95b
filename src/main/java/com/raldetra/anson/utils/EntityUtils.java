package com.raldetra.anson.utils;

import android.database.Cursor;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Helpers for showing entities: the app's font, the columns of an entity cursor, image loading.
 */
public class EntityUtils {

    /** The app's font; null shows the default font. */
    public static Typeface app_font;

    /** The property column of each row of a cursor from MySQLiteHelper.getEntityContents. */
    public static ArrayList<String> getProperties(Cursor c) {
        return column(c, "property");
    }

    /** The value column of each row of a cursor from MySQLiteHelper.getEntityContents. */
    public static ArrayList<String> getValues(Cursor c) {
        return column(c, "value");
    }

    static ArrayList<String> column(Cursor c, String name) {
        ArrayList<String> list = new ArrayList<String>();
        int index = c.getColumnIndexOrThrow(name);
        for (c.moveToPosition(-1); c.moveToNext(); ) {
            list.add(c.getString(index));
        }
        return list;
    }

    public static void lazyImageLoad(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
