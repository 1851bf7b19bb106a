/*
 * Read-only employee entry: a numeric employee_id, with name, role and mobile all held as strings.
 */
package com.priverel.yunyinuoshangjiaban.model;

public class EmployModel {
    private int employee_id;
    private String name;
    private String role;
    private String mobile;

    public int getEmployee_id() { return employee_id; }
    public String getName() { return name; }
    public String getRole() { return role; }
    public String getMobile() { return mobile; }
}
