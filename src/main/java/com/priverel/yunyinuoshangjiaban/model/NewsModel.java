/*
 * Read-only news message: a numeric id plus title, description and add_time strings, exposed
 * through getters only.
 */
package com.priverel.yunyinuoshangjiaban.model;

public class NewsModel {
    private int id;
    private String title;
    private String description;
    private String add_time;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getAdd_time() { return add_time; }
}
