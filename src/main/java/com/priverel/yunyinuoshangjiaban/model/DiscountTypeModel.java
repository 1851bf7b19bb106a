package com.priverel.yunyinuoshangjiaban.model;

/**
 * A discount product of the seller: discount_ratio 8 means 8折, usable from limit yuan on.
 */
public class DiscountTypeModel {
    private int pid;
    private String name;
    private int discount_ratio;
    private double limit;

    public int getPid() { return pid; }
    public String getName() { return name; }
    public int getDiscount_ratio() { return discount_ratio; }
    public double getLimit() { return limit; }

    @Override
    public String toString() { return name; }
}
