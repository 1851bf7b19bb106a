/*
 * Read-only banner entry with title, picture address in pic, link in url and a numeric type,
 * exposed through getters only.
 */
package com.priverel.yunyinuoshangjiaban.model;

/**
 * One banner ad; type 4 opens url.
 */
public class AdsModel {
    private String title;
    private String pic;
    private String url;
    private int type;

    public String getTitle() { return title; }
    public String getPic() { return pic; }
    public String getUrl() { return url; }
    public int getType() { return type; }
}
