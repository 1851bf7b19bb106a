package com.priverel.yunyinuoshangjiaban.model;

/**
 * A member's spending at the shop: this month, in total, the benefit he got and his order count.
 */
public class CustomerModel {
    private String name;
    private String month_total;
    private String sum;
    private String benifit;
    private int order_count;

    public String getName() { return name; }
    public String getMonth_total() { return month_total; }
    public String getSum() { return sum; }
    public String getBenifit() { return benifit; }
    public int getOrder_count() { return order_count; }
}
