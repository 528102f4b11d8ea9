/*
 * Stand-in backend: the trip's endpoints: the push messages queued for a client (fetched by the
 * GeTui stand-in), the order's detail as it stands and the passenger's rating of the trip.
 */
package backend;

import com.wanglu.passenger.bean.request.OrderMapRequest;
import com.wanglu.passenger.bean.request.RateOrderRequest;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;

public class TripApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("pullPush", request -> {
            List<String> queued = store.outbox.remove(request.params.has("clientId")
                    ? request.params.get("clientId").getAsString() : "");
            return queued == null ? new ArrayList<String>() : queued;
        });
        server.add("queryOrderDetail", request -> find(store, request.user(), request.params(OrderMapRequest.class).orderNo));
        server.add("addStarClass", request -> {
            RateOrderRequest rating = request.params(RateOrderRequest.class);
            Order order = find(store, request.user(), rating.orderNo);
            if (order.status != 11) {
                throw new ApiError(2021, "该订单不能评价");
            }
            order.status = 12;
            order.starClass = String.valueOf(rating.starClass);
            return null;
        });
    }

    static Order find(Store store, Account user, String orderNo) throws ApiError {
        Order order = store.orders.get(orderNo);
        if (order == null || !order.userId.equals(user.userId)) {
            throw new ApiError(2026, "订单不存在");
        }
        return order;
    }

    /** Queues a push message (its JSON text) for the client id. */
    static void queue(Store store, String pushId, String payload) {
        List<String> queued = store.outbox.get(pushId);
        if (queued == null) {
            queued = new ArrayList<String>();
            store.outbox.put(pushId, queued);
        }
        queued.add(payload);
    }
}
