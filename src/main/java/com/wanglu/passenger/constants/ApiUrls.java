/*
 * Builds every full request address by concatenating one shared base address with a method path,
 * and each result is a compile-time constant. The paths repeat the values in ApiMethods, so the
 * two classes must change together. Because every field is a constant expression, Java inlines
 * these strings into calling classes. Changing baseUrl therefore needs those callers recompiled.
 */
package com.wanglu.passenger.constants;

public class ApiUrls {

    /**
     * Ends with a slash, so each path below is appended without adding one; without the slash,
     * every path would be glued onto the last segment.
     */
    public static final String baseUrl ="https://api.example:19081/app/";       // 乘客端链接

    public static final String queryNearVehicleUrl = baseUrl+"queryNearVehicle";    // 查询当前附近的车辆位置

    public static final String queryMyWalletUrl = baseUrl+"queryMyWallet";    // 查询当前电话可以提现金额

    public static final String getBankInfoListUrl = baseUrl+"getBankInfoList";    // 获取账户信息

    public static final String addBankInfoUrl = baseUrl+"addBankInfo";    // 添加账户信息

    public static final String deleteBankInfoUrl = baseUrl+"deleteBankInfo";    // 删除账户信息

    public static final String getBankTypeListUrl = baseUrl+"getBankTypeList";    // 获取所有银行卡类型

    public static final String queryProvinceListUrl = baseUrl+"queryProvinceList";    // 获取城市省信息

    public static final String queryCityListUrl = baseUrl+"queryCityList";    // 根据省份获取市信息

    public static final String updateCityForPassengerUrl = baseUrl+"updateCityForPassenger";    // 更新乘客选择城市名称  （每个页面都会刷新 更新）

    public static final String addCashApplyUrl = baseUrl+"addCashApply";    // 配置提现账号 提交

    /**
     * Pairs with ApiMethods.apiInit and, like it, has no description.
     */
    public static final String initUrl = baseUrl+"init";

    /**
     * The path is the lowercase uploadfile, exactly as in ApiMethods.apiUploadFile.
     */
    public static final String uploadFileUrl = baseUrl+"uploadfile";    // 上传文件

    public static final String queryAppUpdateUrl = baseUrl+"queryAppUpdate";    // 查询软件上份信息

    public static final String addPushIdUrl = baseUrl+"addPushId";    // 登陆成功之后添加pushId

    public static final String loginUrl = baseUrl+"login";    // 登陆

    public static final String registAppUserUrl = baseUrl+"registAppUser";    // 注册

    public static final String forgetPasswordUrl = baseUrl+"forgetPassword";    // 忘记密码

    public static final String updateUserUrl = baseUrl+"updateUser";    // 更新用户信息

    public static final String updatePasswordUrl = baseUrl+"updatePassword";    // 修改密码

    public static final String changePhoneUrl = baseUrl+"changePhone";    // 更换手机号

    public static final String queryAuthCodeUrl = baseUrl+"queryAuthCode";    // 获取验证码

    public static final String submitOrderUrl = baseUrl+"submitOrder";    // 提交订单

    public static final String updateCancelOrderUrl = baseUrl+"updateCancelOrder";    // 取消订单

    public static final String queryOrderListUrl = baseUrl+"queryOrderList";    // 查询订单列表

    public static final String queryOrderDetailUrl = baseUrl+"queryOrderDetail";    // 查询订单详细

    public static final String addStarClassUrl = baseUrl+"addStarClass";    // 评价订单

    /**
     * Message list and message delete addresses; their ApiMethods counterparts are apiQueryMsgList
     * and apiDeleteMsg.
     */
    public static final String queryMsgListUrl = baseUrl+"queryMsgList";

    public static final String deleteMsgUrl = baseUrl+"deleteMsg";

    public static final String queryMyCouponUrl = baseUrl+"queryMyCoupon";            // 获取优惠券

    public static final String updateTransferCouponUrl = baseUrl+"updateTransferCoupon";     // 转增优惠券

    public static final String realizeCouponUrl = baseUrl+"realizeCoupon";                   // 激活优惠券

    public static final String queryTransferCouponListUrl = baseUrl+"queryTransferCouponList";    // 查询已经转增的信息

    public static final String updateInviteFriendsUrl = baseUrl+"updateInviteFriends";    // 邀请好友

    /**
     * The field name differs from its path: this resolves to queryInviteList, the same value as
     * ApiMethods.apiQueryInviteList.
     */
    public static final String queryAppInvitedListUrl = baseUrl+"queryInviteList";                   // 查询邀请好友列表

    public static final String addFeedBackUrl = baseUrl+"addFeedBack";                   // 添加反馈
}
