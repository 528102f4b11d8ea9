/*
 * Stand-in backend: one order as the server keeps it. The fields are named after the JSON keys
 * that the app's bean/OrderInfo declares, so an answer is this order read into an OrderInfo.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Order {
    /** The passenger's account (not sent to the app). */
    public String userId;
    public String orderNo;
    public int status;
    public String applyTime;
    public String applyName;
    public String applyPhone;
    public String fromAddr;
    public String toAddr;
    public String beginTime;
    public String endTime;
    public String driverName;
    public String driverPhone;
    public String driverHeadImg = "";
    public String driverStarClass;
    public String orders;
    public String lpno;
    public String product;
    public String canCall = "1";
    public String starClass = "0";
    public String arriveLocalMiles;
    public String arriveLocalTimes;
    public String money;
    public String useCoupon = "0";
    /** Pairs [type, amount]; type "2" is the coupon's amount. */
    public List<String[]> payDetail = new ArrayList<String[]>();

    private static int next = 1;

    /** A finished trip of the account (status 11), with its driver, car and fare. */
    public static Order finished(Account account, String day, String from, String to, String money, String coupon) {
        Order order = new Order();
        order.userId = account.userId;
        order.orderNo = String.format("P%s%06d", day.replace("-", ""), next++);
        order.status = 11;
        order.applyTime = day + " 08:30:00";
        order.beginTime = day + " 08:41:00";
        order.endTime = day + " 09:05:00";
        order.applyName = account.realName;
        order.applyPhone = account.mobile;
        order.fromAddr = from;
        order.toAddr = to;
        order.driverName = "王师傅";
        order.driverPhone = "13900139000";
        order.driverStarClass = "4.8";
        order.orders = "326";
        order.lpno = "京A12345";
        order.product = "白色 大众朗逸";
        order.arriveLocalMiles = "12.6";
        order.arriveLocalTimes = "24分钟";
        order.money = money;
        order.payDetail.add(new String[]{"1", money});
        if (coupon != null) {
            order.useCoupon = "1";
            order.payDetail.add(new String[]{"2", coupon});
        }
        return order;
    }

    /** The stand-in's own trips for a new account: some rated, some not. */
    static void seed(Store store, Account account) {
        store.orders.add(finished(account, "2016-04-18", "首都机场T3航站楼", "国贸大厦", "86.00", null));
        Order rated = finished(account, "2016-05-03", "西单大悦城", "北京西站", "25.50", "10");
        rated.status = 12;
        rated.starClass = "5.0";
        store.orders.add(rated);
        store.orders.add(finished(account, "2016-05-12", "中关村软件园", "北京南站", "58.00", "5"));
    }
}
