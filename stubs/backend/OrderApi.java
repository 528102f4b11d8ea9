/*
 * Stand-in backend: the passenger's past orders, and feedback.
 */
package backend;

import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.request.FeedbackRequest;
import com.wanglu.passenger.bean.request.PassengerOrderPageRequest;
import com.wanglu.passenger.bean.response.OrderListResponse;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;

public class OrderApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("queryOrderList", request -> {
            PassengerOrderPageRequest page = request.params(PassengerOrderPageRequest.class);
            String userId = request.account != null ? request.account.userId : page.userId;
            List<Order> mine = new ArrayList<Order>();
            for (Order order : store.orders.values()) {
                // isCurrent "1" asks for the trip under way, "0" for the finished or ended ones.
                int s = order.status;
                boolean current = s == 1 || s == 3 || s == 51 || s == 6 || s == 9;
                if (order.userId.equals(userId) && current == "1".equals(page.isCurrent)) {
                    mine.add(order);
                }
            }
            mine.sort((x, y) -> y.applyTime.compareTo(x.applyTime));
            OrderListResponse.OrderListData data = new OrderListResponse.OrderListData();
            data.dataList = new ArrayList<OrderInfo>();
            for (Order order : Store.page(mine, page.pageNo, page.onePageNum)) {
                data.dataList.add(info(order));
            }
            return data;
        });
        server.add("addFeedBack", request -> {
            FeedbackRequest feedback = request.params(FeedbackRequest.class);
            if (feedback.content == null || feedback.content.trim().isEmpty()) {
                throw new ApiError(1002, "反馈内容不能为空");
            }
            store.feedbacks.add(request.user().userId + ": " + feedback.content);
            return null;
        });
    }

    /** The order as the app's OrderInfo bean declares it. */
    static OrderInfo info(Order order) {
        return BackendServer.GSON.fromJson(BackendServer.GSON.toJson(order), OrderInfo.class);
    }
}
