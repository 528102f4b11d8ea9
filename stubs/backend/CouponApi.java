/*
 * Stand-in backend: coupons owned per account (class "2" = 网路券, which can be given away or cashed
 * out; the others are ordinary), their transfer to another account and cash-out into the balance.
 */
package backend;

import com.wanglu.passenger.bean.CouponInfo;
import com.wanglu.passenger.bean.UserStat;
import com.wanglu.passenger.bean.request.ClassPageRequest;
import com.wanglu.passenger.bean.request.CouponTransferRequest;
import com.wanglu.passenger.bean.request.IdRequest;
import com.wanglu.passenger.bean.request.UserPageRequest;
import com.wanglu.passenger.bean.response.CountListResponse;
import com.wanglu.passenger.bean.response.FeeListResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.ApiError;

/**
 * Registers four handlers that read and change the requesting account's coupon list and transfer
 * history. Transfer and cash-out both go through owned, which finds the coupon by id and refuses
 * any not of class "2" (2023) or an unknown id (2026). A transfer moves the coupon object to the
 * front of the receiver's list and puts a record at the front of both transfer lists (1 for the
 * sender, 0 for the receiver); cash-out removes the coupon and credits its quota. seed gives 17
 * class "1" coupons and three class "2" ones worth 10, 20 and 30.
 */
public class CouponApi {
    static final String WANGLU = "2";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final long DAY = 24L * 3600 * 1000;

    /** A coupon as the server keeps it: its class and what the app is shown. */
    public static class Coupon {
        public String classId;
        public CouponInfo info;
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        server.add("queryMyCoupon", request -> {
            ClassPageRequest asked = request.params(ClassPageRequest.class);
            List<CouponInfo> found = new ArrayList<CouponInfo>();
            for (Coupon coupon : request.user().coupons) {
                if (asked.classId == null || asked.classId.equals(coupon.classId)) {
                    found.add(coupon.info);
                }
            }
            CountListResponse.CountListData detail = new CountListResponse.CountListData();
            detail.count = found.size();
            detail.dataList = Store.page(found, asked.pageNo, asked.onePageNum);
            return detail;
        });
        server.add("updateTransferCoupon", request -> {
            Account sender = request.user();
            CouponTransferRequest asked = request.params(CouponTransferRequest.class);
            Account receiver = asked.receiverMobile == null ? null : store.accounts.get(asked.receiverMobile);
            if (receiver == null) {
                throw new ApiError(2026, "该手机号尚未注册");
            }
            if (receiver == sender) {
                throw new ApiError(1002, "不能转赠给自己");
            }
            Coupon coupon = owned(sender, asked.couponId);
            sender.coupons.remove(coupon);
            receiver.coupons.add(0, coupon);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            sender.transfers.add(0, stat(receiver.mobile, 1, time));
            receiver.transfers.add(0, stat(sender.mobile, 0, time));
            return null;
        });
        server.add("realizeCoupon", request -> {
            Account account = request.user();
            Coupon coupon = owned(account, request.params(IdRequest.class).id);
            account.coupons.remove(coupon);
            credit(account, new BigDecimal(coupon.info.quota));
            return null;
        });
        server.add("queryTransferCouponList", request -> {
            UserPageRequest asked = request.params(UserPageRequest.class);
            FeeListResponse.FeeListData detail = new FeeListResponse.FeeListData();
            detail.dataList = Store.page(request.user().transfers, asked.pageNo, asked.onePageNum);
            return detail;
        });
    }

    /** Adds the cashed-out amount to the account's wallet balance, with its wallet record. */
    static void credit(Account account, BigDecimal amount) {
        Store.credit(account, amount, "2", "网路券变现");
    }

    /** The coupons a new account starts with: ordinary ones and a few 网路券. */
    static void seed(Account account) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 20; i++) {
            boolean wanglu = i >= 17;
            Coupon coupon = new Coupon();
            coupon.classId = wanglu ? WANGLU : "1";
            coupon.info = new CouponInfo();
            coupon.info.couponId = String.valueOf(NEXT_ID.getAndIncrement());
            coupon.info.typeId = wanglu ? "21" : "11";
            coupon.info.typeName = wanglu ? "网路券" : "打车券";
            coupon.info.quota = String.valueOf(wanglu ? 10 * (i - 16) : 5 + i % 4 * 5);
            coupon.info.description = wanglu ? "可转赠好友或变现到钱包" : "打车时抵扣车费";
            coupon.info.obtainDate = day.format(new Date(now - i * DAY));
            coupon.info.endTime = day.format(new Date(now + (30 + i) * DAY));
            account.coupons.add(coupon);
        }
    }

    private static Coupon owned(Account account, String couponId) throws ApiError {
        for (Coupon coupon : account.coupons) {
            if (coupon.info.couponId.equals(couponId)) {
                if (!WANGLU.equals(coupon.classId)) {
                    throw new ApiError(2023, "该优惠券不能转赠或变现");
                }
                return coupon;
            }
        }
        throw new ApiError(2026, "优惠券不存在");
    }

    private static UserStat stat(String userName, int transfer, String time) {
        UserStat stat = new UserStat();
        stat.userName = userName;
        stat.count = 1;
        stat.transfer = transfer;
        stat.time = time;
        return stat;
    }
}
