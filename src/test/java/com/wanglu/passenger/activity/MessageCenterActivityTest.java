/*
 * Drives the message center screen against the test backend: openWithFirstPage logs in the demo
 * account, opens the screen and waits for the first page to fill the list, then the tests scroll
 * to load more and clear the list. The list field is set only by openWithFirstPage and is read by
 * text, so every test must open the screen through that helper first.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;

import org.junit.Test;

import backend.Store;

public class MessageCenterActivityTest extends AppTest {

    private RecyclerView list;

    /**
     * A full first page is expected to give 11 rows; the first test then expects loading more to
     * bring the count to 13, with the all-loaded footer as the last row.
     */
    private MessageCenterActivity openWithFirstPage() throws Exception {
        loginDemo();
        MessageCenterActivity screen = start(MessageCenterActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        return screen;
    }

    private String text(int position, int id) throws Exception {
        // A RecyclerView binds holders only for rows on screen, so without scrolling first,
        // findViewHolderForAdapterPosition could stay null for a far row.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesLoadsMoreAndClears() throws Exception {
        MessageCenterActivity screen = openWithFirstPage();
        assertEquals("系统消息", text(0, R.id.tv_message_type));
        assertEquals("欢迎使用乘客端，祝您出行愉快", text(0, R.id.tv_message));
        // Scrolling to the last row of the first page triggers the next load, and the count grows
        // from 11 to 13.
        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("已全部加载", text(12, R.id.tv_message));

        shadowOf(screen).clickMenuItem(MessageCenterActivity.CLEAR_MENU_ID);
        assertEquals("清空完成", waitForToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("暂无数据", text(0, R.id.tv_empty_message));
    }

    @Test
    public void failedClearKeepsTheList() throws Exception {
        MessageCenterActivity screen = openWithFirstPage();
        // Replacing the stored token makes the app's token stale, so the clear request is refused
        // with the login prompt and the list must keep all 11 rows.
        backend.store.accounts.get(Store.DEMO_MOBILE).token = "logged-in-elsewhere";
        shadowOf(screen).clickMenuItem(MessageCenterActivity.CLEAR_MENU_ID);
        assertEquals("请先登录", waitForToast());
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("系统消息", text(0, R.id.tv_message_type));
    }
}
