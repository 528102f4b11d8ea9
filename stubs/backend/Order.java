/*
 * Stand-in backend: one order as the server keeps it. The fields carry the JSON keys that the
 * app's bean/OrderInfo declares, so an order can be answered as it is; status takes the codes of
 * PassengerUtils.getOrderStatusText (1 dispatched, 2 cancelled, 3 accepted, 4 cancelled by the
 * passenger, 5 cancelled by the driver, 51 driver arrived, 6 trip started, 9 meter stopped, 11 completed,
 * 12 rated).
 */
package backend;

/**
 * Keeps an order's answered fields beside transient ones, which Gson leaves out of JSON. finished
 * builds a completed trip with fixed times, driver and payment, numbered P, then the date's
 * digits, then a six-digit counter shared by all accounts, e.g. P20160418000001 first. seed adds
 * three such trips and turns the second into status 12 with five stars.
 */
public class Order {
    public String orderNo;
    public int status;
    public String applyTime;
    public String applyName;
    public String applyPhone;
    public String fromAddr;
    public String fromLon;
    public String fromLat;
    public String toAddr;
    public String toLon;
    public String toLat;
    /** The driver and car, from the driver's side (Driver). */
    public String driverName;
    public String driverPhone;
    public String driverHeadImg = "";
    public String driverStarClass;
    public String orders;
    public String lpno;
    public String product;
    public String canCall;
    public String driverLat;
    public String driverLon;
    public String posDirection;
    /** The trip: its times, distance (km), duration, fare and payment ([type, amount]; "2" coupon). */
    public String beginTime;
    public String endTime;
    public String arriveLocalMiles;
    public String arriveLocalTimes;
    public String money;
    public String useCoupon;
    public String[][] payDetail;
    public String starClass = "0";
    /** The passenger's account and the reason of a cancel: the server's own, not answered. */
    public transient String userId;
    public transient String cancelReason;
    /** The car that took the order, and the trip's start (ms) and kilometres so far. */
    public transient com.wanglu.passenger.bean.VehicleInfo vehicle;
    public transient long startedAt;
    public transient double kilometres;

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
        order.canCall = "1";
        order.arriveLocalMiles = "12.6";
        order.arriveLocalTimes = "24分钟";
        order.money = money;
        order.useCoupon = coupon == null ? "0" : "1";
        order.payDetail = coupon == null ? new String[][]{{"1", money}} : new String[][]{{"1", money}, {"2", coupon}};
        return order;
    }

    /** The stand-in's own trips for a new account: some rated, some not. */
    static void seed(Store store, Account account) {
        store.add(finished(account, "2016-04-18", "首都机场T3航站楼", "国贸大厦", "86.00", null));
        Order rated = finished(account, "2016-05-03", "西单大悦城", "北京西站", "25.50", "10");
        rated.status = 12;
        rated.starClass = "5.0";
        store.add(rated);
        store.add(finished(account, "2016-05-12", "中关村软件园", "北京南站", "58.00", "5"));
    }
}
