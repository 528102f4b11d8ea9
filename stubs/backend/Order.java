/*
 * Stand-in backend: one order as the server keeps it. The fields carry the JSON keys that the
 * app's bean/OrderInfo declares, so an order can be answered as it is; status takes the codes of
 * PassengerUtils.getOrderStatusText (1 dispatched, 2 cancelled, 3 accepted, 4 cancelled by the
 * passenger, 5 cancelled by the driver, 51 driver arrived, 6 trip started, 9 meter stopped, 11 completed,
 * 12 rated).
 */
package backend;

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
}
