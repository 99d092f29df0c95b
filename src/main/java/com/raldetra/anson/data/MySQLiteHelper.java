/*
 * Keeps a local SQLite copy of menus, dashboard tiles, entities and gallery images in four keyless
 * tables, filled by the insert methods and read back by the getters. Callers must call open before
 * any other method, because every query and insert uses the database field it sets, and close when
 * done. Inserts only append, so inserting the same data twice leaves two copies unless cleartables
 * runs first.
 */
package com.raldetra.anson.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldetra.anson.model.DashboardModel;
import com.raldetra.anson.model.Gallery_Model;
import com.raldetra.anson.model.MenuModel;

import java.util.ArrayList;

/**
 * The app's local copy of the backend's menus, dashboard tiles, entities and galleries.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;

    public MySQLiteHelper(Context context) {
        // The schema is version 1; onCreate runs only when the database file does not exist yet,
        // and onUpgrade does nothing, so installed copies keep the tables as they were first
        // created.
        super(context, "anson.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so row order comes only from the sort_order or rowid
        // ordering in the queries.
        db.execSQL("CREATE TABLE menus (id INTEGER, parent_id INTEGER, text TEXT, target TEXT, sort_order INTEGER)");
        db.execSQL("CREATE TABLE dashboard (id INTEGER, text TEXT, target TEXT, sort_order INTEGER, icon TEXT,"
                + " button_bg_image TEXT, text_color TEXT)");
        db.execSQL("CREATE TABLE entities (id INTEGER, menu_id INTEGER, property TEXT, value TEXT, tail TEXT)");
        db.execSQL("CREATE TABLE gallery (id INTEGER, menu_id INTEGER, image TEXT, caption TEXT, added_on TEXT,"
                + " thumbnail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // The first call creates the file and runs onCreate; the handle is kept in the field for
        // all later calls.
        database = getWritableDatabase();
    }

    /**
     * Deletes every row of the four tables but keeps the tables themselves.
     */
    public void cleartables() {
        for (String table : new String[]{"menus", "dashboard", "entities", "gallery"}) {
            database.delete(table, null, null);
        }
    }

    /**
     * Writes one row per model in list order, so rowid follows list order; an empty list writes
     * nothing.
     */
    public void insertMenus(ArrayList<MenuModel> menus) {
        for (MenuModel m : menus) {
            ContentValues values = new ContentValues();
            values.put("id", m.getId());
            values.put("parent_id", m.getParent_id());
            values.put("text", m.getText());
            values.put("target", m.getTarget());
            values.put("sort_order", m.getSort_order());
            database.insert("menus", null, values);
        }
    }

    public void insertDashboard(ArrayList<DashboardModel> tiles) {
        for (DashboardModel d : tiles) {
            ContentValues values = new ContentValues();
            values.put("id", d.getId());
            values.put("text", d.getText());
            values.put("target", d.getTarget());
            values.put("sort_order", d.getSort_order());
            values.put("icon", d.getIcon());
            values.put("button_bg_image", d.getButton_bg_image());
            values.put("text_color", d.getText_color());
            database.insert("dashboard", null, values);
        }
    }

    public void insertEntities(ArrayList<EntityModel> entities) {
        for (EntityModel e : entities) {
            ContentValues values = new ContentValues();
            values.put("id", e.getId());
            values.put("menu_id", e.getMenu_id());
            values.put("property", e.getProperty());
            values.put("value", e.getValue());
            values.put("tail", e.getTail());
            database.insert("entities", null, values);
        }
    }

    public void insertGallery(ArrayList<Gallery_Model> images) {
        for (Gallery_Model g : images) {
            ContentValues values = new ContentValues();
            values.put("id", g.getId());
            values.put("menu_id", g.getMenu_id());
            values.put("image", g.getImage());
            values.put("caption", g.getCaption());
            values.put("added_on", g.getAdded_on());
            values.put("thumbnail", g.getThumbnail());
            database.insert("gallery", null, values);
        }
    }

    /** The menus under parentId, in sort order. */
    public ArrayList<MenuModel> getMenus(int parentId) {
        ArrayList<MenuModel> menus = new ArrayList<MenuModel>();
        // Rows come back sorted by sort_order, for example stored orders 3, 1, 2 return as 1, 2,
        // 3, and rows that share a sort_order have no defined order.
        Cursor c = database.query("menus", null, "parent_id = ?", new String[]{"" + parentId}, null, null, "sort_order");
        while (c.moveToNext()) {
            MenuModel m = new MenuModel(c.getString(c.getColumnIndexOrThrow("text")));
            m.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            // Taken from the argument rather than the row, which gives the same value because the
            // query filtered on it.
            m.setParent_id(parentId);
            m.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
            m.setSort_order(c.getInt(c.getColumnIndexOrThrow("sort_order")));
            menus.add(m);
        }
        c.close();
        return menus;
    }

    /** The dashboard tiles, in sort order. */
    public ArrayList<DashboardModel> getDashboard() {
        ArrayList<DashboardModel> tiles = new ArrayList<DashboardModel>();
        Cursor c = database.query("dashboard", null, null, null, null, null, "sort_order");
        while (c.moveToNext()) {
            DashboardModel d = new DashboardModel();
            d.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            d.setText(c.getString(c.getColumnIndexOrThrow("text")));
            d.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
            d.setSort_order(c.getInt(c.getColumnIndexOrThrow("sort_order")));
            d.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
            d.setButton_bg_image(c.getString(c.getColumnIndexOrThrow("button_bg_image")));
            d.setText_color(c.getString(c.getColumnIndexOrThrow("text_color")));
            tiles.add(d);
        }
        c.close();
        return tiles;
    }

    /** The menu's entities: property, value and tail, in the order they came. */
    public Cursor getEntityContents(int menuId) {
        // Ordered by rowid, so entities come back in insertion order, with property, value and
        // tail at columns 0, 1 and 2; the caller must close the cursor.
        return database.query("entities", new String[]{"property", "value", "tail"}, "menu_id = ?",
                new String[]{"" + menuId}, null, null, "rowid");
    }

    /** The value stored for the menu (its entity's value: the html url or link); null when none. */
    public String getText(int menuId) {
        Cursor c = getEntityContents(menuId);
        // Column 1 is value, and only the first row is read, so a menu with several entities
        // yields the value of the one inserted first.
        String value = c.moveToFirst() ? c.getString(1) : null;
        c.close();
        return value;
    }

    /** The menu's first gallery image; null when it has none. */
    public String getGalleryImage(int menuId) {
        // Limit 1 with rowid order picks the earliest inserted image of the menu.
        Cursor c = database.query("gallery", new String[]{"image"}, "menu_id = ?", new String[]{"" + menuId},
                null, null, "rowid", "1");
        String image = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return image;
    }
}
