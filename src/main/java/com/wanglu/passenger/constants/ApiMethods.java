/*
 * Holds the server method names as plain strings, one per backend operation, covering nearby
 * vehicles, wallet and bank accounts, regions, users, orders, messages, coupons, invites and
 * feedback. Each value equals the path suffix that ApiUrls appends to its base address, so
 * renaming a server method means changing both classes. The values are case-sensitive.
 */
package com.wanglu.passenger.constants;

public class ApiMethods {

    public static final String apiQueryNearVehicle = "queryNearVehicle";    // 查询当前附近的车辆位置
    public static final String apiQueryMyWallet = "queryMyWallet";    // 查询当前电话可以提现金额
    public static final String apiGetBankInfoList = "getBankInfoList";    // 获取账户信息
    public static final String apiAddBankInfo = "addBankInfo";    // 添加账户信息
    public static final String apiDeleteBankInfo = "deleteBankInfo";    // 删除账户信息
    public static final String apiQueryProvinceList = "queryProvinceList";    // 获取城市省信息
    public static final String apiQueryCityList = "queryCityList";    // 根据省份获取市信息
    public static final String apiUpdateCityForPassenger = "updateCityForPassenger";    // 更新乘客选择城市名称  （每个页面都会刷新 更新）
    public static final String apiGetBankTypeList = "getBankTypeList";    // 获取所有银行卡类型
    public static final String apiAddCashApply = "addCashApply";    // 配置提现账号 提交
    /**
     * The only entry with no description; its value is the word init, also used as the path of
     * ApiUrls.initUrl.
     */
    public static final String apiInit = "init";
    /**
     * All lowercase, unlike the camel-case values around it, and it must stay that way to match
     * the upload path in ApiUrls.
     */
    public static final String apiUploadFile = "uploadfile";    // 上传文件
    public static final String apiQueryAppUpdate = "queryAppUpdate";    // 查询软件上份信息
    public static final String apiAddPushId = "addPushId";    // 登陆成功之后添加pushId
    public static final String apiLogin = "login";    // 登陆
    public static final String apiRegistAppUser = "registAppUser";    // 注册
    public static final String apiForgetPassword = "forgetPassword";    // 忘记密码
    public static final String apiUpdateUser = "updateUser";    // 更新用户信息
    public static final String apiUpdatePassword = "updatePassword";    // 修改密码
    public static final String apiChangePhone = "changePhone";    // 更换手机号
    public static final String apiQueryAuthCode = "queryAuthCode";    // 获取验证码
    /**
     * The order-related names run from here through addStarClass: submit, cancel, list, detail,
     * and then rating.
     */
    public static final String apiSubmitOrder = "submitOrder";    // 提交订单
    public static final String apiUpdateCancelOrder = "updateCancelOrder";    // 取消订单
    public static final String apiQueryOrderList = "queryOrderList";    // 查询订单列表
    public static final String apiQueryOrderDetail = "queryOrderDetail";    // 查询订单详细
    public static final String apiAddStarClass = "addStarClass";    // 评价订单
    public static final String apiQueryMsgList = "queryMsgList";    // 获取消息
    public static final String apiDeleteMsg = "deleteMsg";    // 删除信息
    public static final String apiQueryMyCoupon = "queryMyCoupon";    // 获取优惠券
    public static final String apiUpdateTransferCoupon = "updateTransferCoupon";    // 转增优惠券
    public static final String apiRealizeCoupon = "realizeCoupon";    // 激活优惠券
    public static final String apiQueryTransferCouponList = "queryTransferCouponList";    // 查询已经转增的信息
    public static final String apiUpdateInviteFriends = "updateInviteFriends";    // 邀请好友
    /**
     * The constant and its value both use queryInviteList, but ApiUrls names its matching field
     * queryAppInvitedListUrl.
     */
    public static final String apiQueryInviteList = "queryInviteList";    // 查询邀请好友列表
    public static final String apiAddFeedBack = "addFeedBack"; // 添加反馈
}
