/*
 * Role choice with an id; toString returns the role text so list widgets display it.
 */
package com.priverel.yunyinuoshangjiaban.model;

public class RoleModel {
    private int id;
    private String role;

    public int getId() { return id; }
    public String getRole() { return role; }

    @Override
    public String toString() { return role; }
}
