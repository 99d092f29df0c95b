/*
 * Robolectric tests of the top-level menu screen. Before each test the database gets three
 * top-level menus, one child menu and three tiles, inserted out of sort order so that the screen
 * has to sort them. One test checks each row's text, icon and call-button visibility; the other
 * opens the screen under each dashboard style and checks the adapter class and each tile's text,
 * colour and icon visibility. The style is reset after each test because it is a static field that
 * every test shares.
 */
package com.raldetra.anson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetra.anson.adapter.DashBoard_Block_Adapter;
import com.raldetra.anson.adapter.DashBoard_Circle_Adapter;
import com.raldetra.anson.adapter.DashBoard_ListAdapter;
import com.raldetra.anson.app.AppController;
import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.model.DashboardModel;
import com.raldetra.anson.model.MenuModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void fillDatabase() {
        ArrayList<MenuModel> menus = new ArrayList<MenuModel>();
        // Sort orders 3, 1, 2 put the rows as President, History, Photos, and the child Inner
        // under parent 3 must not appear at the top level.
        menus.add(menu(3, 0, "Photos", "ansongallery", 3));
        menus.add(menu(1, 0, "President", "ansonspecial_profile", 1));
        menus.add(menu(7, 3, "Inner", "ansonhtml", 0));
        menus.add(menu(2, 0, "History", "ansonhtml", 2));
        ArrayList<DashboardModel> tiles = new ArrayList<DashboardModel>();
        // Each tile tests a colour and icon case: a blank colour with the text null as icon, a red
        // colour with a url icon, and the text null as colour with an empty icon.
        tiles.add(tile("Notices", " ", "null", 3));
        tiles.add(tile("News", "#FF0000", "http://api.example/news.png", 1));
        tiles.add(tile("Events", "null", "", 2));
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertMenus(menus);
        db.insertDashboard(tiles);
        db.close();
    }

    @After
    public void resetStyle() {
        AppController.dashboard_style = "block";
    }

    /**
     * Builds a menu the way sync data is stored, leaving relation_to unset.
     */
    static MenuModel menu(int id, int parent, String text, String target, int sort) {
        MenuModel m = new MenuModel(text);
        m.setId(id);
        m.setParent_id(parent);
        m.setTarget(target);
        m.setSort_order(sort);
        return m;
    }

    static DashboardModel tile(String text, String colour, String icon, int sort) {
        DashboardModel d = new DashboardModel();
        d.setSort_order(sort);
        d.setText(text);
        d.setText_color(colour);
        d.setIcon(icon);
        return d;
    }

    @Test
    public void topLevelRowsInSortOrderWithIconAndCallButton() throws Exception {
        Activity menus = TestApp.openLauncher();
        String[] texts = {"President", "History", "Photos"};
        int[] icons = {R.drawable.family, R.drawable.pagecreation, R.drawable.gallery};
        assertEquals(3, TestApp.count(menus, R.id.menu_list));
        for (int i = 0; i < texts.length; i++) {
            View row = TestApp.row(menus, R.id.menu_list, i);
            assertEquals(texts[i], TestApp.text(row, R.id.menuText));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.menu_icons)).getDrawable()).getCreatedFromResId());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imageButton1).getVisibility());
        }
    }

    @Test
    public void dashboardThroughEachStyle() throws Exception {
        String[] styles = {"block", "circle", "list"};
        Class<?>[] adapters = {DashBoard_Block_Adapter.class, DashBoard_Circle_Adapter.class, DashBoard_ListAdapter.class};
        for (int s = 0; s < styles.length; s++) {
            AppController.dashboard_style = styles[s];
            Activity menus = TestApp.openLauncher();
            assertEquals(adapters[s], ((AdapterView<?>) menus.findViewById(R.id.dashboard)).getAdapter().getClass());
            // The #FF0000 tile shows red while the blank and null colour strings both show white,
            // and only the tile with a url icon shows its icon button.
            int[] colours = {Color.RED, Color.WHITE, Color.WHITE};
            int[] icons = {View.VISIBLE, View.GONE, View.GONE};
            // Tiles appear by sort order 1, 2, 3, which is News, Events, Notices.
            String[] texts = {"News", "Events", "Notices"};
            for (int i = 0; i < texts.length; i++) {
                View tile = TestApp.row(menus, R.id.dashboard, i);
                assertEquals(texts[i], TestApp.text(tile, R.id.ad_tx1));
                assertEquals(colours[i], ((TextView) tile.findViewById(R.id.ad_tx1)).getCurrentTextColor());
                assertEquals(icons[i], tile.findViewById(R.id.ad_button1).getVisibility());
            }
        }
    }
}
