/*
 * Server endpoint addresses, each built by string concatenation at class load from BASEURL or from
 * VOUCHER. Because every field is a compile-time constant, changing the base address changes every
 * derived endpoint. Some actions carry version suffixes such as login_v2, buildOrder_v2 and
 * confirmVoucher_v3, which name the specific server action called.
 */
package com.priverel.yunyinuoshangjiaban.constant;

public class Urls {
    /**
     * Derived endpoints append a path that starts with a slash, so VERSION is this value followed
     * by "/Version/getNewVersion".
     */
    public static final String BASEURL = "http://api.merchant-app.example/shangjia.php/api";
    /**
     * Host root ending in a slash, without the api path that BASEURL adds.
     */
    public static final String BASEIMAGE = "http://api.merchant-app.example/";
    public static final String VERSION = BASEURL + "/Version/getNewVersion";
    public static final String LOGINUSRL = BASEURL + "/Employee/login_v2";
    /**
     * EMPLOYEEURL, MEMBER, SELLER and PRODUCT are bare controller paths with no action segment.
     */
    public static final String EMPLOYEEURL = BASEURL + "/Employee";
    public static final String UPLOADAVATAR = BASEURL + "/Employee/avatarUpload"; //上传头像地址
    public static final String PERSONALMODIFY = BASEURL + "/Employee/personalModify";
    public static final String GETEMPLOYEELIST = BASEURL +"/Employee/getEmployeeList";//权限人员列表
    public static final String ADDEMPOYEE = BASEURL +"/Seller/addEmployee";//添加权限员工
    public static final String DELEMPLOYEE = BASEURL +"/Seller/delEmployee";//删除权限员工
    public static final String FORGETPASSWORD = BASEURL +"/Employee/forgetPasswordCode";//忘记密码获取验证码
    public static final String RESETPASSWORD = BASEURL +"/Employee/resetPassword";//重置密码
    public static final String SENDMOBILECODE = BASEURL +"/Mobile/sendMobileCode";//发送短信验证码
    public static final String GETROLETYPE = BASEURL +"/Employee/getRoleType";//获取用户权限
    public static final String BUILDORDER = BASEURL + "/Ordersj/buildOrder_v2";//扫码后生成订单
    public static final String NEWS = BASEURL + "/Member/news";//消息列表
    public static final String NEWSDETAIL = BASEURL +"/Member/news_content";//消息详情
    public static final String MEMBER = BASEURL + "/Member";//用户信息
    public static final String SELLER = BASEURL +"/Seller";
    public static final String ADURL = BASEURL + "/Member/ad_sj";//广告
    public static final String PRODUCT = BASEURL + "/Product";//商品管理
    public static final String INDEXCOUNT = BASEURL + "/Seller/indexCount";//销售额统计
    public static final String CUSTOMERLIST = BASEURL + "/Seller/customerList";//会员客户
    public static final String ACCOUNTBOOK = BASEURL + "/Seller/accountBook";//记账本
    public static final String ACCOUNTBOOKCONTENT = BASEURL + "/Seller/accountBookContent";//记账本内容
    public static final String SELLERPRODUCT = BASEURL +"/Product/getSellerProduct";//商家商品管理
    //商家端储值卡接口
    public static final String VOUCHER = BASEURL + "/Voucher/";
    public static final String MEMBERBYCARD = VOUCHER +"/getMemBerByCard";//储值卡会员信息
    public static final String PAYMENT = VOUCHER +"/buy";//支付接口
    public static final String BALANCE = VOUCHER +"/money";//商家储值
    public static final String ABOUTURL = BASEURL +"/Member/aboutUsSJ";//关于我们
    public static final String CHECKMOBILE = VOUCHER +"/checkMember";//校验用户手机
    public static final String BALANCEDETAIL = VOUCHER +"/moneyDetail" ;//查看储值卡明细
    public static final String RECHARGEDETAIL = VOUCHER + "/chongzhiDetail";
    public static final String PRODUCTS = VOUCHER + "/getProducts";//根据商家id获取商家产品列表
    public static final String CONFIRMVOUCHER = VOUCHER + "/confirmVoucher_v3";//储值卡数据回传api
    public static final String COINBYMENBERID = BASEURL + "/Member/getCoinByMemberId";//会员教能量接口
    /**
     * Targets the same action as COINBYMENBERID with a _v2 suffix; both remain available as
     * separate constants.
     */
    public static final String COIN = BASEURL + "/Member/getCoinByMemberId_v2";
}
