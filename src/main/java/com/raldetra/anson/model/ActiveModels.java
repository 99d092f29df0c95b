package com.raldetra.anson.model;

import java.util.ArrayList;

/**
 * The menu items the menu screen shows now, by row.
 */
public class ActiveModels {

    public static ArrayList<MenuModel> menu_items = new ArrayList<MenuModel>();
}
