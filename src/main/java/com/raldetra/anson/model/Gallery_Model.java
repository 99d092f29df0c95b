/*
 * Plain holder for one gallery image of a menu, with the same six fields as the gallery table;
 * MySQLiteHelper writes all of them but reads back only image.
 */
package com.raldetra.anson.model;

/**
 * One gallery image of a menu.
 */
public class Gallery_Model {

    int id;
    /**
     * Ties the image to a menu, and getGalleryImage filters on this column.
     */
    int menu_id;
    String image;
    String caption;
    String added_on;
    String thumbnail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getMenu_id() { return menu_id; }
    public void setMenu_id(int menu_id) { this.menu_id = menu_id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getAdded_on() { return added_on; }
    public void setAdded_on(String added_on) { this.added_on = added_on; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
