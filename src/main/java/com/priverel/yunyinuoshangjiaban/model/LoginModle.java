package com.priverel.yunyinuoshangjiaban.model;

/**
 * The logged-in employee and the seller he works for, as the login reply gives them.
 */
public class LoginModle {
    private int employee_id;
    private String name;
    private String mobile;
    private String avatar;
    private int sex;
    private int role;//1 老板 2 员工
    private int sj_seller_id;
    private String sj_name;
    private String logo;
    private String sj_yqm;//邀请码

    public int getEmployee_id() { return employee_id; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getAvatar() { return avatar; }
    public int getSex() { return sex; }
    public int getRole() { return role; }
    public int getSj_seller_id() { return sj_seller_id; }
    public String getSj_name() { return sj_name; }
    public String getLogo() { return logo; }
    public String getSj_yqm() { return sj_yqm; }
}
