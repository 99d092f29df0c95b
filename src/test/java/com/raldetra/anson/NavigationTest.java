/*
 * Robolectric tests of what tapping each kind of menu does, of a profile row's call button, and of
 * the profile screen itself. Before each test the database gets six top-level menus, one per
 * target kind and each named after its target, plus a child under the menu-type one. It also gets
 * entities for the profile, html and link menus and one gallery photo for the profile menu. tap
 * clicks a list row and returns the intent the menu screen started next.
 */
package com.raldetra.anson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.raldetra.anson.data.EntityModel;
import com.raldetra.anson.data.MySQLiteHelper;
import com.raldetra.anson.model.Gallery_Model;
import com.raldetra.anson.model.MenuModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static final String PHOTO = "http://api.example/photo.png";

    @Before
    public void fillDatabase() {
        String[] targets = {"contacts", "special_profile", "html", "link", "gallery", "menu"};
        ArrayList<MenuModel> menus = new ArrayList<MenuModel>();
        for (int i = 0; i < targets.length; i++) {
            // Menu i + 1 gets sort order i, so rows 0 to 5 are menus 1 to 6 in targets order,
            // which the positions used in the tests rely on.
            menus.add(MenusTest.menu(i + 1, 0, targets[i], "anson" + targets[i], i));
        }
        menus.add(MenusTest.menu(7, 6, "Child", "ansonhtml", 0));
        ArrayList<EntityModel> entities = new ArrayList<EntityModel>();
        entities.add(entity(2, "Name", "Maria Costa"));
        entities.add(entity(2, "Phone", "02079460321"));
        entities.add(entity(2, "Address", "12 Harbour Road"));
        // Office repeats the Address value, the case where the profile screen hides the repeat on
        // redraw; the Phone value is what the call buttons must dial.
        entities.add(entity(2, "Office", "12 Harbour Road"));
        entities.add(entity(3, "url", "http://api.example/a.html"));
        entities.add(entity(4, "link", "http://example.org/"));
        ArrayList<Gallery_Model> gallery = new ArrayList<Gallery_Model>();
        Gallery_Model photo = new Gallery_Model();
        photo.setMenu_id(2);
        photo.setImage(PHOTO);
        gallery.add(photo);
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertMenus(menus);
        db.insertEntities(entities);
        db.insertGallery(gallery);
        db.close();
    }

    /**
     * Every entity gets an empty tail, so only the property and value differ between them.
     */
    static EntityModel entity(int menu, String property, String value) {
        EntityModel e = new EntityModel();
        e.setMenu_id(menu);
        e.setProperty(property);
        e.setValue(value);
        e.setTail("");
        return e;
    }

    /**
     * performItemClick drives the list's click listener directly, and getNextStartedActivity
     * removes the intent it returns, so each call yields the intent started by this tap, or null.
     */
    static Intent tap(Activity menus, int position) {
        AdapterView<?> list = (AdapterView<?>) menus.findViewById(R.id.menu_list);
        list.performItemClick(list, position, 0);
        return shadowOf(menus).getNextStartedActivity();
    }

    @Test
    public void tapOnEachRowOpensItsTarget() throws Exception {
        Activity menus = TestApp.openLauncher();
        // The contacts row and the special_profile row both open the profile screen, each with its
        // own menu id, 1 and 2.
        for (int position = 0; position < 2; position++) {
            Intent profile = tap(menus, position);
            assertEquals("ansonspecial_profile", profile.getAction());
            assertEquals(position + 1, profile.getIntExtra("id", 0));
            assertEquals(SpecialProfile.class, TestApp.open(profile).getClass());
        }
        // The html row passes its menu's entity value as url, and the html page loads that url in
        // its WebView.
        Intent html = tap(menus, 2);
        assertEquals("http://api.example/a.html", html.getStringExtra("url"));
        ViewGroup page = (ViewGroup) TestApp.open(html).findViewById(android.R.id.content);
        assertEquals("http://api.example/a.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        Intent link = tap(menus, 3);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.org/", link.getDataString());
        Intent other = tap(menus, 4);
        assertEquals("ansongallery", other.getAction());
        assertEquals(5, other.getIntExtra("id", 0));
        // A menu-type row passes its id as a string extra and finishes the current screen, and the
        // screen it opens lists that menu's child.
        Intent menu = tap(menus, 5);
        assertEquals("6", menu.getStringExtra("id"));
        assertTrue(menus.isFinishing());
        Activity child = TestApp.open(menu);
        assertEquals("Child", TestApp.text(TestApp.row(child, R.id.menu_list, 0), R.id.menuText));
    }

    @Test
    public void callButtonOnProfileRowDialsItsNumber() throws Exception {
        Activity menus = TestApp.openLauncher();
        TestApp.row(menus, R.id.menu_list, 1).findViewById(R.id.imageButton1).performClick();
        Intent dial = shadowOf(menus).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02079460321", dial.getDataString());
    }

    @Test
    public void profileShowsPhotoDetailsCallAndSearch() throws Exception {
        Activity profile = TestApp.open(new Intent("ansonspecial_profile").putExtra("id", 2));
        // Five rows: the photo row plus the four entities.
        assertEquals(5, TestApp.count(profile, R.id.profile_list));
        View photo = TestApp.row(profile, R.id.profile_list, 0);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.profileImage).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.head_contact).getVisibility());
        String[] heads = {"Name", "Phone", "Address"};
        for (int i = 1; i <= 3; i++) {
            View row = TestApp.row(profile, R.id.profile_list, i);
            assertEquals(heads[i - 1], TestApp.text(row, R.id.head_contact));
            // Only the Phone row shows a call button, and pressing it dials that row's number.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.callbtn).getVisibility());
            if (i == 2) {
                row.findViewById(R.id.callbtn).performClick();
                assertEquals("tel:02079460321", shadowOf(profile).getNextStartedActivity().getDataString());
            }
        }
        // Drawn again, row 3 stays; row 4 repeats its value and is hidden.
        assertEquals(View.VISIBLE, TestApp.row(profile, R.id.profile_list, 3).findViewById(R.id.head_contact).getVisibility());
        assertEquals(View.GONE, TestApp.row(profile, R.id.profile_list, 4).findViewById(R.id.head_contact).getVisibility());
        // The phone row's view, reused for the address row, no longer dials.
        AdapterView<?> list = (AdapterView<?>) profile.findViewById(R.id.profile_list);
        View reused = list.getAdapter().getView(3, TestApp.row(profile, R.id.profile_list, 2), list);
        reused.findViewById(R.id.deatil_contact).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        EditText search = (EditText) profile.findViewById(R.id.search);
        // The query phone matches only the Phone head, which leaves the photo row and that one
        // match; an empty query brings back all five rows.
        search.setText("phone");
        assertEquals(2, TestApp.count(profile, R.id.profile_list));
        assertEquals("Phone", TestApp.text(TestApp.row(profile, R.id.profile_list, 1), R.id.head_contact));
        search.setText("");
        assertEquals(5, TestApp.count(profile, R.id.profile_list));
        photo.findViewById(R.id.profileImage).performClick();
        Intent full = shadowOf(profile).getNextStartedActivity();
        // Clicking the photo starts FullImage with a one-element urls array holding the gallery
        // image.
        assertEquals(FullImage.class.getName(), full.getComponent().getClassName());
        assertArrayEquals(new String[]{PHOTO}, full.getStringArrayExtra("urls"));
    }
}
