/*
 * Tests the invitation list. One friend is registered with a real name and linked to the demo user
 * as inviter. A second number is invited from WXEntryActivity, whose menu then opens
 * IvinviteListActivity. The test checks the invited count, each row's type and the visibility of
 * the name view when a recycled row is bound again.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.wxapi.WXEntryActivity;

import org.junit.Test;

import backend.Account;

public class IvinviteListActivityTest extends AppTest {

    /**
     * Reads a TextView inside the row already bound at position. The position must be laid out, or
     * the holder lookup gives null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRegisteredAndInvitedFriendsWithTheirCount() throws Exception {
        UserInfo user = loginDemo();
        Account friend = backend.store.addAccount("13900139001", "x");
        friend.realName = "张三";
        // Setting inviter to the account behind the demo user's invite code makes this friend
        // count as registered under the demo user.
        friend.inviter = backend.store.inviterOf(user.inviteCode);

        WXEntryActivity invite = start(WXEntryActivity.class);
        ((EditText) invite.findViewById(R.id.et_phone_num)).setText("13900139002");
        invite.findViewById(R.id.btn_send).performClick();
        // Waiting for the toast means the invitation has been sent before the list is opened.
        waitForToast();
        // Menu item 21 is the entry that starts the invited list.
        shadowOf(invite).clickMenuItem(21);
        Intent next = waitForStarted(invite);
        assertEquals(IvinviteListActivity.class.getName(), next.getComponent().getClassName());

        IvinviteListActivity screen = start(IvinviteListActivity.class, next);
        TextView count = (TextView) screen.findViewById(R.id.tv_invited_num);
        // The count is filled once the list request returns, so non-empty text also means the rows
        // are loaded: the registered friend first, then the invited number.
        waitUntil(() -> count.getText().length() > 0);
        assertEquals("已邀请 2 人", count.getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals("张三", text(list, 0, R.id.tv_ivinvite_username));
        assertEquals("已注册", text(list, 0, R.id.tv_ivinvite_type));
        assertEquals("13900139002", text(list, 1, R.id.tv_ivinvite_num));
        assertEquals("已邀请", text(list, 1, R.id.tv_ivinvite_type));

        // The row without a real name, bound again for the friend with one, shows the name.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // Binding row 1's holder with position 0's data checks that a holder whose name view was
        // hidden shows it again, not left hidden from its earlier binding.
        list.getAdapter().onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_ivinvite_username).getVisibility());
    }
}
