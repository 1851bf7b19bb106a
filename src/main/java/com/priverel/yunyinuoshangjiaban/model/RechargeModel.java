package com.priverel.yunyinuoshangjiaban.model;

/**
 * One record of the seller's money: type 1 income, 2 spending.
 */
public class RechargeModel {
    private String detail;
    private int type;
    private String money;
    private String ctime;

    public String getDetail() { return detail; }
    public int getType() { return type; }
    public String getMoney() { return money; }
    public String getCtime() { return ctime; }
}
