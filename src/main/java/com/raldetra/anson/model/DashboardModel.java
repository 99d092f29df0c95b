/*
 * Plain holder for one dashboard tile, with the same fields as the dashboard table; MySQLiteHelper
 * writes it field by field and builds it back from a row.
 */
package com.raldetra.anson.model;

/**
 * One dashboard tile: text in its colour, target, sort order, and an optional icon with its frame.
 */
public class DashboardModel {

    /**
     * An unset sort_order stays 0, so such a tile sorts ahead of tiles with positive orders when
     * getDashboard reads them back.
     */
    int id;
    int sort_order;
    String text;
    String target;
    String icon;
    String button_bg_image;
    String text_color;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSort_order() { return sort_order; }
    public void setSort_order(int sort_order) { this.sort_order = sort_order; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getButton_bg_image() { return button_bg_image; }
    public void setButton_bg_image(String button_bg_image) { this.button_bg_image = button_bg_image; }
    public String getText_color() { return text_color; }
    public void setText_color(String text_color) { this.text_color = text_color; }
}
