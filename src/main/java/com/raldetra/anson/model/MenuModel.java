package com.raldetra.anson.model;

/**
 * One menu item: its text, its parent (0 at the top level), its target ("anson" + the backend's
 * target) and its place in the sort order.
 */
public class MenuModel {

    int id;
    int parent_id;
    int sort_order;
    String text;
    String target;
    String relation_to;

    public MenuModel(String text) {
        this.text = text;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getParent_id() { return parent_id; }
    public void setParent_id(int parent_id) { this.parent_id = parent_id; }
    public int getSort_order() { return sort_order; }
    public void setSort_order(int sort_order) { this.sort_order = sort_order; }
    public String getText() { return text; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getRelation_to() { return relation_to; }
}
