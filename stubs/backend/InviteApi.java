/*
 * Stand-in backend: inviting a friend by phone, and the list of friends the user invited.
 */
package backend;

import com.wanglu.passenger.bean.InvitedUser;
import com.wanglu.passenger.bean.request.InviteRequest;
import com.wanglu.passenger.bean.request.UserPageRequest;
import com.wanglu.passenger.bean.response.InviteResponse;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;

/**
 * Records one invitation per phone (a repeat gets 2022). Accounts whose inviter is the user are
 * listed first as registered, then the user's invitations whose phone has no account or another
 * inviter; invitedNum counts both before paging.
 */
public class InviteApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("updateInviteFriends", request -> {
            Account user = request.user();
            InviteRequest invite = request.params(InviteRequest.class);
            if (invite.phone == null || invite.phone.trim().isEmpty()) {
                throw new ApiError(1002, "请输入好友手机号");
            }
            for (InvitedUser sent : user.invitations) {
                if (sent.phone.equals(invite.phone)) {
                    throw new ApiError(2022, "已经邀请过该好友");
                }
            }
            InvitedUser sent = new InvitedUser();
            sent.phone = invite.phone;
            sent.invitedTime = Account.now();
            sent.invitedType = "已邀请";
            user.invitations.add(sent);
            return null;
        });
        // The friends who registered with the user's code, then the invitations still unanswered.
        server.add("queryInviteList", request -> {
            Account user = request.user();
            UserPageRequest page = request.params(UserPageRequest.class);
            List<InvitedUser> all = new ArrayList<InvitedUser>();
            for (Account account : store.accounts.values()) {
                if (account.inviter == user) {
                    InvitedUser friend = new InvitedUser();
                    friend.phone = account.mobile;
                    friend.realName = account.realName;
                    friend.invitedTime = account.createTime;
                    friend.invitedType = "已注册";
                    all.add(friend);
                }
            }
            for (InvitedUser sent : user.invitations) {
                Account account = store.accounts.get(sent.phone);
                if (account == null || account.inviter != user) {
                    all.add(sent);
                }
            }
            InviteResponse.InviteData data = new InviteResponse.InviteData();
            data.invitedNum = String.valueOf(all.size());
            data.dataList = Store.page(all, page.pageNo, page.onePageNum);
            return data;
        });
    }
}
