package com.raldetra.anson.data;

/**
 * One entity of a menu: a property with its value (a profile detail, an html url, a link) and tail.
 */
public class EntityModel {

    int id;
    int menu_id;
    String property;
    String value;
    String tail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getMenu_id() { return menu_id; }
    public void setMenu_id(int menu_id) { this.menu_id = menu_id; }
    public String getProperty() { return property; }
    public void setProperty(String property) { this.property = property; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getTail() { return tail; }
    public void setTail(String tail) { this.tail = tail; }
}
