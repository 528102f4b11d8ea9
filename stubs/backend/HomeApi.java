/*
 * Stand-in backend: the home screen's endpoints: the passenger's city and push id, the free cars
 * near a point, and ordering and cancelling a car.
 */
package backend;

import com.baidu.stub.PlaceTable;
import com.wanglu.passenger.bean.VehicleInfo;
import com.wanglu.passenger.bean.request.CancelOrderRequest;
import com.wanglu.passenger.bean.request.CreateOrderRequest;
import com.wanglu.passenger.bean.request.LocationRequest;
import com.wanglu.passenger.bean.request.PushRegisterRequest;
import com.wanglu.passenger.bean.request.UserCityRequest;
import com.wanglu.passenger.bean.response.ClassListResponse;
import com.wanglu.passenger.bean.response.OrderNoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import backend.BackendServer.ApiError;

/**
 * Registers the home screen's handlers on the shared store. Order numbers are the current second
 * as yyyyMMddHHmmss followed by the order count plus one. A cancel turns status 1 into 2 and
 * status 3 or 51 into 4, and any other status gets 2021. Near cars are those with status "1"
 * within NEAR_METRES of the asked point.
 */
public class HomeApi {
    /** How far from the asked point a car counts as near, in metres. */
    static final double NEAR_METRES = 3000;

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("updateCityForPassenger", request -> {
            UserCityRequest asked = request.params(UserCityRequest.class);
            if (asked.cityName == null || asked.cityName.trim().isEmpty()) {
                throw new ApiError(1002, "城市不能为空");
            }
            request.user().cityName = asked.cityName.trim();
            return null;
        });
        server.add("addPushId", request -> {
            Account user = request.user();
            String pushId = request.params(PushRegisterRequest.class).pushId;
            // The account logged in on another device: the one before is told to log out.
            if (user.pushId != null && !user.pushId.equals(pushId)) {
                TripApi.queue(store, user.pushId, "{\"flag\":\"login\"}");
            }
            user.pushId = pushId;
            return null;
        });
        server.add("queryNearVehicle", request -> {
            LocationRequest at = request.params(LocationRequest.class);
            ClassListResponse.ClassListData near = new ClassListResponse.ClassListData();
            near.dataList = new ArrayList<VehicleInfo>();
            for (VehicleInfo vehicle : store.vehicles) {
                if ("1".equals(vehicle.status) && PlaceTable.distance(at.latitude, at.longitude,
                        vehicle.latitude, vehicle.longitude) <= NEAR_METRES) {
                    near.dataList.add(vehicle);
                }
            }
            return near;
        });
        server.add("submitOrder", request -> {
            Account user = request.user();
            CreateOrderRequest asked = request.params(CreateOrderRequest.class);
            if (isEmpty(asked.fromAddress) || isEmpty(asked.toAddress)) {
                throw new ApiError(1002, "请填写出发地和目的地");
            }
            Order order = new Order();
            Date now = new Date();
            order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + (store.orders.size() + 1);
            order.status = 1;
            order.applyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
            order.applyName = user.realName;
            order.applyPhone = user.mobile;
            order.fromAddr = asked.fromAddress;
            order.fromLat = String.valueOf(asked.fromLat);
            order.fromLon = String.valueOf(asked.fromLon);
            order.toAddr = asked.toAddress;
            order.toLat = String.valueOf(asked.toLat);
            order.toLon = String.valueOf(asked.toLon);
            order.userId = user.userId;
            store.orders.put(order.orderNo, order);
            OrderNoResponse.OrderNoData answer = new OrderNoResponse.OrderNoData();
            answer.orderNo = order.orderNo;
            return answer;
        });
        server.add("updateCancelOrder", request -> {
            Account user = request.user();
            CancelOrderRequest asked = request.params(CancelOrderRequest.class);
            Order order = store.orders.get(asked.orderNo);
            if (order == null || !order.userId.equals(user.userId)) {
                throw new ApiError(2026, "订单不存在");
            }
            if (order.status != 1 && order.status != 3 && order.status != 51) {
                throw new ApiError(2021, "订单已无法取消");
            }
            // Before a driver took it the order is just cancelled; after, the passenger cancelled the trip.
            order.status = order.status == 1 ? 2 : 4;
            order.cancelReason = asked.reason;
            return null;
        });
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
