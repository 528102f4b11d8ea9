/*
 * Opens the demo account's coupon list, checks that the first row shows the store's first coupon,
 * then scrolls to the end to load a second page. rows and texts are also used by the
 * donation-record test to read list rows.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.CouponInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class CouponsActivityTest extends AppTest {

    /** The texts of each row that the list shows, a row's texts joined by spaces. */
    static List<String> rows(RecyclerView list) {
        // Only children the RecyclerView currently has attached are read, so rows scrolled out of
        // view are missing from the result.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // Only a TextView's own visibility is checked. A ViewGroup is walked whatever its
        // visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsMyCouponsAndLoadsTheNextPage() throws Exception {
        loginDemo();
        CouponsActivity screen = start(CouponsActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Sixteen items make up the first page. Scrolling to the last one, position 15, asks for
        // more, giving 18 items, and the backend then has exactly two received commands.
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        CouponInfo first = backend.store.accounts.get(Store.DEMO_MOBILE).coupons.get(0).info;
        assertEquals(first.quota + " 打车券 " + first.endTime + " 打车时抵扣车费", rows(list).get(0));

        list.scrollToPosition(15);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        assertEquals(2, backend.received.size());
    }
}
