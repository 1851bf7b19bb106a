/*
 * Read-only record of a sold voucher. It is Serializable so it can be put whole into an Intent or
 * Bundle, which works because every field is a String or an int. The money values price and pay
 * stay strings as received.
 */
package com.priverel.yunyinuoshangjiaban.model;

import java.io.Serializable;

/**
 * A sold voucher; status 1 means not yet written off. operator and seller_name tell who wrote it off.
 */
public class BalanceModel implements Serializable {
    private String sn;
    private String product_name;
    private String price;
    private String pay;
    private String time;
    private int status;
    private String order_no;
    private String mobile;
    private String operator;
    private String seller_name;

    public String getSn() { return sn; }
    public String getProduct_name() { return product_name; }
    public String getPrice() { return price; }
    public String getPay() { return pay; }
    public String getTime() { return time; }
    public int getStatus() { return status; }
    public String getOrder_no() { return order_no; }
    public String getMobile() { return mobile; }
    public String getOperator() { return operator; }
    public String getSeller_name() { return seller_name; }
}
