/*
 * Stand-in backend: the driver's side of the orders, as calls that a test or the start command
 * makes in Java (backend.driver.accept(orderNo), ...). Each action moves the order and queues the
 * push messages that the app expects for it (the app's push beans) for the passenger's push id.
 */
package backend;

import com.baidu.stub.PlaceTable;
import com.wanglu.passenger.bean.VehicleInfo;
import com.wanglu.passenger.bean.pushBean.DriverOrderBean;
import com.wanglu.passenger.bean.pushBean.EndTripBean;
import com.wanglu.passenger.bean.pushBean.PushBaseBean;
import com.wanglu.passenger.bean.pushBean.PushTrackInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Moves a stored order through the driver's steps, each holding the store's monitor. The private
 * order lookup returns the order only in one of the listed statuses and otherwise throws
 * IllegalStateException, so calls must follow 1 accept, 3 arrive, 51 start, 6 stopMeter, 9 end,
 * with track allowed in 3 or 6 and cancel in 3 or 51. accept takes the status "1" car closest to
 * the pickup. During the trip each track adds the distance from the last position, and stopMeter
 * charges 10 + 2.5 per km, e.g. 4 km gives "20.00". Every step serializes a push bean whose
 * msgType is the new status and queues it for the passenger's push id, if one is set.
 */
public class Driver {
    private final Store store;

    Driver(Store store) {
        this.store = store;
    }

    /** The nearest free car takes the called order (3). */
    public void accept(String orderNo) {
        synchronized (store) {
            Order order = order(orderNo, 1);
            double lat = Double.parseDouble(order.fromLat), lng = Double.parseDouble(order.fromLon);
            for (VehicleInfo car : store.vehicles) {
                if ("1".equals(car.status) && (order.vehicle == null || PlaceTable.distance(lat, lng, car.latitude, car.longitude)
                        < PlaceTable.distance(lat, lng, order.vehicle.latitude, order.vehicle.longitude))) {
                    order.vehicle = car;
                }
            }
            order.vehicle.status = "2";
            order.status = 3;
            order.driverName = "王师傅";
            order.driverPhone = "13900139000";
            order.driverStarClass = "4.8";
            order.orders = "326";
            order.lpno = order.vehicle.licensePlate;
            order.product = "白色 大众朗逸";
            order.canCall = "1";
            order.driverLat = String.valueOf(order.vehicle.latitude);
            order.driverLon = String.valueOf(order.vehicle.longitude);
            order.posDirection = "0";
            DriverOrderBean push = bean(new DriverOrderBean(), order);
            push.isSuccess = "1";
            push.winner = order.vehicle.vehicleId;
            send(order, push);
        }
    }

    /** The car's position (direction in degrees) on the way to the pickup (3) or on the trip (6). */
    public void track(String orderNo, double lat, double lng, int direction) {
        synchronized (store) {
            Order order = order(orderNo, 3, 6);
            if (order.status == 6) {
                order.kilometres += PlaceTable.distance(Double.parseDouble(order.driverLat),
                        Double.parseDouble(order.driverLon), lat, lng) / 1000;
            }
            order.driverLat = String.valueOf(lat);
            order.driverLon = String.valueOf(lng);
            order.posDirection = String.valueOf(direction);
            order.vehicle.latitude = lat;
            order.vehicle.longitude = lng;
            PushTrackInfoBean push = bean(new PushTrackInfoBean(), order);
            push.flag = "track";
            push.driverLat = order.driverLat;
            push.driverLon = order.driverLon;
            push.posDirection = order.posDirection;
            push.sumMiles = String.format(Locale.US, "%.1f", order.kilometres);
            push.sumTimes = String.valueOf(seconds(order));
            send(order, push);
        }
    }

    /** The car is at the pickup (51). */
    public void arrive(String orderNo) {
        synchronized (store) {
            Order order = order(orderNo, 3);
            order.status = 51;
            order.driverLat = order.fromLat;
            order.driverLon = order.fromLon;
            send(order, bean(new PushBaseBean(), order));
        }
    }

    /** The passenger is on board: the trip and its meter start (6). */
    public void start(String orderNo) {
        synchronized (store) {
            Order order = order(orderNo, 51);
            order.status = 6;
            order.startedAt = System.currentTimeMillis();
            order.beginTime = now();
            send(order, bean(new PushBaseBean(), order));
        }
    }

    /** At the destination the meter stops (9): 10 yuan, and 2.5 a kilometre. */
    public void stopMeter(String orderNo) {
        synchronized (store) {
            Order order = order(orderNo, 6);
            order.status = 9;
            order.endTime = now();
            order.arriveLocalMiles = String.format(Locale.US, "%.1f", order.kilometres);
            int seconds = seconds(order);
            order.arriveLocalTimes = (seconds / 60) + "分" + (seconds % 60) + "秒";
            order.money = String.format(Locale.US, "%.2f", 10 + 2.5 * order.kilometres);
            order.vehicle.status = "1";
            send(order, bean(new PushBaseBean(), order));
        }
    }

    /** The trip is settled (11), with a coupon of that many yuan taken off the fare (null: none). */
    public void end(String orderNo, String coupon) {
        synchronized (store) {
            Order order = order(orderNo, 9);
            order.status = 11;
            order.useCoupon = coupon == null ? "0" : "1";
            order.payDetail = coupon == null ? new String[][]{{"1", order.money}} : new String[][]{
                    {"1", String.format(Locale.US, "%.2f", Math.max(0, Double.parseDouble(order.money) - Double.parseDouble(coupon)))},
                    {"2", coupon}};
            EndTripBean push = bean(new EndTripBean(), order);
            push.useCoupon = order.useCoupon;
            send(order, push);
        }
    }

    /** The driver gives the order up before the trip (5). */
    public void cancel(String orderNo) {
        synchronized (store) {
            Order order = order(orderNo, 3, 51);
            order.status = 5;
            order.vehicle.status = "1";
            send(order, bean(new PushBaseBean(), order));
        }
    }

    private Order order(String orderNo, int... from) {
        Order order = store.orders.get(orderNo);
        for (int status : from) {
            if (order != null && order.status == status) {
                return order;
            }
        }
        throw new IllegalStateException("order " + orderNo + " is not in status " + java.util.Arrays.toString(from));
    }

    private static <T extends PushBaseBean> T bean(T push, Order order) {
        push.flag = "order";
        push.msgType = String.valueOf(order.status);
        push.orderNo = order.orderNo;
        return push;
    }

    private void send(Order order, PushBaseBean push) {
        for (Account account : store.accounts.values()) {
            if (account.userId.equals(order.userId) && account.pushId != null) {
                TripApi.queue(store, account.pushId, BackendServer.GSON.toJson(push));
            }
        }
    }

    private static int seconds(Order order) {
        return order.startedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - order.startedAt) / 1000);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
