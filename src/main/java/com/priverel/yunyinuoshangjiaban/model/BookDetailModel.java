/*
 * Read-only detail of one account-book order: sum, benifit and undiscount come as doubles while
 * ratio and payed stay strings, so callers format them differently.
 */
package com.priverel.yunyinuoshangjiaban.model;

public class BookDetailModel {
    private String order_no;
    private String time;
    private String type;
    private String ratio;
    private double sum;
    private double benifit;
    private double undiscount;
    private String payed;

    public String getOrder_no() { return order_no; }
    public String getTime() { return time; }
    public String getType() { return type; }
    public String getRatio() { return ratio; }
    public double getSum() { return sum; }
    public double getBenifit() { return benifit; }
    public double getUndiscount() { return undiscount; }
    public String getPayed() { return payed; }
}
