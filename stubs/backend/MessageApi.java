/*
 * Stand-in backend: the message centre, the user's messages paged and cleared.
 */
package backend;

import com.wanglu.passenger.bean.ChatMessage;
import com.wanglu.passenger.bean.request.ValuePageRequest;
import com.wanglu.passenger.bean.response.PagedResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * messagesOf creates each account's list lazily with 12 notices cycling through WELCOME, ids
 * running from userId-12 down to userId-1. Listing pages that list and rounds the page count up,
 * and deleting clears it.
 */
public class MessageApi {
    /** The notices an account starts with, by msgType (1 系统, 2 支付, 3 报警, 4 订单). */
    static final String[][] WELCOME = {
            {"1", "欢迎使用乘客端，祝您出行愉快"},
            {"2", "您的订单已支付成功"},
            {"3", "请注意行程安全，系好安全带"},
            {"4", "您的行程已结束，欢迎评价司机"},
    };

    static void register(final BackendServer server) {
        server.add("queryMsgList", request -> {
            List<ChatMessage> messages = messagesOf(request.user());
            ValuePageRequest page = request.params(ValuePageRequest.class);
            PagedResponse.PagedData data = new PagedResponse.PagedData();
            data.pageNo = page.pageNo;
            data.totalRecordNum = messages.size();
            data.pages = (messages.size() + page.onePageNum - 1) / Math.max(1, page.onePageNum);
            data.dataList = Store.page(messages, page.pageNo, page.onePageNum);
            return data;
        });
        server.add("deleteMsg", request -> {
            messagesOf(request.user()).clear();
            return null;
        });
    }

    /** The account's messages, newest first; a new account starts with 12 notices. */
    static List<ChatMessage> messagesOf(Account account) {
        if (account.messages == null) {
            account.messages = new ArrayList<ChatMessage>();
            for (int i = 0; i < 12; i++) {
                ChatMessage message = new ChatMessage();
                message.msgId = account.userId + "-" + (12 - i);
                message.msgType = WELCOME[i % 4][0];
                message.msg = WELCOME[i % 4][1];
                message.sender = "系统";
                message.time = account.createTime;
                account.messages.add(message);
            }
        }
        return account.messages;
    }
}
