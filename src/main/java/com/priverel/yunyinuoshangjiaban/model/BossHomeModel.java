/*
 * Holds four plain double totals, today's and this month's sum and benifit, filled by the
 * constructor and read directly as public fields.
 */
package com.priverel.yunyinuoshangjiaban.model;

public class BossHomeModel {
    public double         today_sum;
    public double         today_benifit;
    public double         month_sum;
    public double         month_benifit;

    public BossHomeModel(double today_sum, double today_benifit, double month_sum, double month_benifit) {
        this.today_sum = today_sum;
        this.today_benifit = today_benifit;
        this.month_sum = month_sum;
        this.month_benifit = month_benifit;
    }
}
