/*
 * Stand-in backend: one order as the server keeps it. The fields carry the JSON keys that the
 * app's bean/OrderInfo declares, so an order can be answered as it is; status takes the codes of
 * PassengerUtils.getOrderStatusText (1 dispatched, 2 cancelled, 3 accepted, 4 cancelled by the
 * passenger, 5 cancelled by the driver, 51 driver arrived, 6 trip started, 11 completed, ...).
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
    /** The passenger's account and the reason of a cancel: the server's own, not answered. */
    public transient String userId;
    public transient String cancelReason;
}
