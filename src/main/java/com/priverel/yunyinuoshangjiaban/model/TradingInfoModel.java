/*
 * Carries one trading record as eight public String fields filled in constructor-argument order,
 * so amounts such as sum, payed and undiscount stay as text, and Serializable lets the record go
 * through standard Java serialization.
 */
package com.priverel.yunyinuoshangjiaban.model;

import java.io.Serializable;

public class TradingInfoModel implements Serializable{
    public   String benifit;
    public   String type;
    public   String time;
    public   String order_no;
    public   String sum;
    public   String discount_ratio;
    public   String payed;
    public   String undiscount;

    /**
     * All eight parameters are Strings, so a swapped argument still compiles; keep the exact
     * parameter order.
     */
    public TradingInfoModel(String benifit, String type, String time, String order_no, String sum,String discount_ratio,String payed,String undiscount) {
        this.benifit = benifit;
        this.type = type;
        this.time = time;
        this.order_no = order_no;
        this.sum = sum;
        this.discount_ratio = discount_ratio;
        this.payed = payed;
        this.undiscount = undiscount;
    }
}
