package com.priverel.yunyinuoshangjiaban.model;

/**
 * One order in the account book; role and operator name the employee who took it.
 */
public class BookModel {
    private int id;
    private double sum;
    private String benifit;
    private String time;
    private String role;
    private String operator;

    public int getId() { return id; }
    public double getSum() { return sum; }
    public String getBenifit() { return benifit; }
    public String getTime() { return time; }
    public String getRole() { return role; }
    public String getOperator() { return operator; }
}
