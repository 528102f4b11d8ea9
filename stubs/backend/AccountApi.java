/*
 * Stand-in backend: start-up settings, the update check and the account endpoints.
 */
package backend;

import com.wanglu.passenger.bean.AppConfig;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.RegisterRequest;
import com.wanglu.passenger.bean.request.VersionRequest;
import com.wanglu.passenger.bean.response.VersionResponse;

import backend.BackendServer.ApiError;

public class AccountApi {
    static final String SITE = "https://api.example:19081/app/";

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("init", request -> {
            AppConfig config = new AppConfig();
            config.userAgreementUrl = SITE + "agreement.html";
            config.contactUsUrl = SITE + "contact.html";
            config.platformCustomerPhone = "4000000000";
            config.shareSmsText = "我在用这个打车软件，注册时填写我的邀请码即可领取优惠券";
            config.defaultCouponMoney = "10";
            config.passengerCancelList = new String[]{"行程有变", "司机太远", "等待时间太长"};
            config.reassignmentList = new String[]{"司机无法接驾", "车辆故障"};
            return config;
        });
        server.add("queryAppUpdate", request -> {
            VersionRequest asked = request.params(VersionRequest.class);
            VersionResponse.VersionInfo info = new VersionResponse().new VersionInfo();
            info.version = store.latestVersion;
            if (compare(asked.version, store.minimumVersion) < 0) {
                info.needsUpdate = "2";
            } else if (compare(asked.version, store.latestVersion) < 0) {
                info.needsUpdate = "1";
            } else {
                info.needsUpdate = "0";
            }
            if (!"0".equals(info.needsUpdate)) {
                info.downUrl = SITE + "passenger-" + store.latestVersion + ".apk";
                info.note = "新版本 " + store.latestVersion;
            }
            return info;
        });
        server.add("login", request -> {
            RegisterRequest login = request.params(RegisterRequest.class);
            Account account = store.accounts.get(login.userName);
            if (account == null) {
                throw new ApiError(2026, "该手机号尚未注册");
            }
            if (login.password == null || !login.password.equals(account.password)) {
                throw new ApiError(2021, "密码错误");
            }
            return userInfo(account);
        });
    }

    /** The account as the app's UserInfo bean declares it. */
    public static UserInfo userInfo(Account account) {
        UserInfo info = new UserInfo();
        info.userId = account.userId;
        info.mobile = account.mobile;
        info.nickName = account.nickName;
        info.realName = account.realName;
        info.sex = account.sex;
        info.cityName = account.cityName;
        info.headImage = account.headImage;
        info.token = account.token;
        info.inviteCode = account.inviteCode;
        info.userType = "1";
        return info;
    }

    /** Compares dotted version numbers part by part; a missing version counts as oldest. */
    static int compare(String a, String b) {
        if (a == null) {
            return -1;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
