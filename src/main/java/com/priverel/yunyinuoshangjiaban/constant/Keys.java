/*
 * Shared names and codes: string keys that label values passed between or stored by screens, plus
 * integer request, result and upload-type codes. Every member is a compile-time constant, so
 * references are inlined at the use site.
 */
package com.priverel.yunyinuoshangjiaban.constant;

public class Keys {
    public static final String SCAN_RESULT = "scan_result";
    public static final String VERSION = "_version";
    public static final String CLIENT_ID = "client_id";
    public static final String ORDER_ID = "order_id";
    public static final String LOGIN_INFO = "login_info";
    public static final String USER_NAME = "username";
    public static final String USER_PASSWORD = "userpwd";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_PHONE = "userphone";
    public static final String USER_SEX = "user_sex";
    /**
     * The request codes 1 and 2 differ from each other, so a result handler can tell which launch
     * a result belongs to.
     */
    public static final int PERSONAL_MODIFY_REQUESTCODE = 1;
    public static final int PERSONAL_MODIFY_RESULTCODE = 204;
    public static final int PERSONAL_MODIFY_USERINFOCODE = 2;
    public static final String ADSURL = "ads_url";
    /**
     * SHOPICON, USERAVATAR and AD hold distinct values 1, 0 and 2, so a single int can say which
     * image an upload is for.
     */
    public static final int SHOPICON = 1;//上传图片时是上传得店铺头像
    public static final int USERAVATAR = 0;//上传图片时是上传得个人头像
    public static final int AD = 2;
    public static final String MODIFYPERSONAL = "modify_personal";
    public static final String NEWSID = "news_id";
    public static final String BALANCE = "balance";
    public static final String AMOUNT = "amount";


}
