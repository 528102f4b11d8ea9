/*
 * Covers the wallet, bank-card, bank/region picker and withdrawal screens against the test
 * backend. A screen that starts another for a result is chained by hand: waitForStarted returns
 * the intent, the test starts that screen with it and acts, then handBack returns the result to
 * the opener. texts flattens the visible views into one string of "|"-ended texts, so assertions
 * can look for amounts and labels without knowing row layouts. demoCards writes cards straight
 * into the demo account's stored list and returns that live list, so later size checks see
 * deletions and additions.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.BankCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.BackendServer;
import backend.Store;

public class WalletJobsTest extends AppTest {

    /** All texts that the view shows. */
    private static String texts(View view) {
        // A TextView yields its text plus "|", so a search for "-15.00|" matches only a text that
        // ends with that amount.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Children of a group that is not VISIBLE are skipped, so rows in a hidden section do not
        // count; a TextView's own visibility is not checked.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private List<BankCard> demoCards(String... numbers) {
        // Cards go directly into the stored account's list, bypassing the add request; each number
        // also serves as its bankInfoId.
        List<BankCard> cards = backend.store.accounts.get(Store.DEMO_MOBILE).bankCards;
        for (String number : numbers) {
            BankCard card = new BankCard();
            card.bankInfoId = number;
            card.bankTypeName = "招商银行";
            card.cardNo = number;
            card.accountName = "测试乘客";
            cards.add(card);
        }
        return cards;
    }

    /** Opens the list screen that was asked for and taps a row of its list. */
    private static <T extends Activity> T open(Intent asked, Class<T> type, int list, int row) throws Exception {
        T screen = start(type, asked);
        ListView view = (ListView) screen.findViewById(list);
        // The list fills from a request, so the click waits until it has more than row items.
        waitUntil(() -> view.getCount() > row);
        // With a null view the item click is still dispatched, with position and id both set to
        // row.
        view.performItemClick(null, row, row);
        return screen;
    }

    /** Hands the result of the finished screen back to the screen that opened it. */
    private static void handBack(Activity opener, Intent asked, Activity screen) {
        // The picker must have finished itself before its result is handed back.
        assertTrue(screen.isFinishing());
        shadowOf(opener).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void walletShowsBalanceAndTheRecordsOfEachMonth() throws Exception {
        loginDemo();
        WalletActivity wallet = start(WalletActivity.class);
        // The tests treat 145.00 as the demo wallet's starting balance.
        waitUntil(() -> text(wallet, R.id.tv_wallet_money).equals("145.00"));
        View records = wallet.findViewById(R.id.rv_wallet_info);
        // The current month is shown first, with its +30.00 and -15.00 entries and no order
        // income.
        waitUntil(() -> texts(records).contains("+30.00"));
        assertTrue(texts(records).contains("网路券变现|") && texts(records).contains("-15.00|"));
        assertFalse(texts(records).contains("订单收入"));
        // The right-hand month button stays invisible while the current month is shown.
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.layout_btn_right).getVisibility());

        // The previous month shows order income of +80.00 and no consumption; the right button
        // then returns to the current month.
        wallet.findViewById(R.id.tv_wallet_last).performClick();
        waitUntil(() -> texts(records).contains("订单收入"));
        assertTrue(texts(records).contains("+80.00") && !texts(records).contains("消费"));
        wallet.findViewById(R.id.layout_btn_right).performClick();
        waitUntil(() -> texts(records).contains("消费"));
        assertFalse(texts(records).contains("订单收入"));

        wallet.findViewById(R.id.tv_wallet_ban).performClick();
        assertEquals(BanActivity.class.getName(), waitForStarted(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.tv_wallet_kit).performClick();
        // With no cards, the withdraw tap shows a prompt fragment instead of opening withdrawal,
        // and its OK opens AddBanActivity.
        waitUntil(() -> wallet.getSupportFragmentManager().getFragments().size() > 0);
        View prompt = wallet.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(texts(prompt).contains("您还没有添加银行卡"));
        prompt.findViewById(R.id.tv_ok).performClick();
        assertEquals(AddBanActivity.class.getName(), waitForStarted(wallet).getComponent().getClassName());
    }

    private int walletQueries() {
        // Counts the queryMyWallet requests the backend has received so far.
        return (int) backend.received.stream().filter("queryMyWallet"::equals).count();
    }

    /** Waits until the wallet has had its answer to one more query. */
    private void waitForWalletAnswer(int queries) throws Exception {
        // A counted request has only reached the backend; the short sleep and the looper idle give
        // its response time to return and be handled on the main thread.
        waitUntil(() -> walletQueries() > queries);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A refused bank-card query leaves the list's footer failed; tapping it loads the next page. */
    private void loadMoreAfterFailure(WalletActivity wallet, RecyclerView records) throws Exception {
        // A getBankInfoList handler that always throws ApiError 1001 makes the withdraw tap fail
        // with "查询失败".
        backend.add("getBankInfoList", request -> {
            throw new BackendServer.ApiError(1001, "查询失败");
        });
        ShadowToast.reset();
        wallet.findViewById(R.id.tv_wallet_kit).performClick();
        assertEquals("查询失败", waitForToast());
        // The wallet query count is taken before the footer tap so that waitForWalletAnswer can
        // tell when the tap's query was answered.
        int queries = walletQueries();
        // A 1000 by 1500 measure and layout makes the RecyclerView bind holders, including the
        // footer at the last adapter position, which is then tapped.
        records.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 1000, 1500);
        records.findViewHolderForAdapterPosition(records.getAdapter().getItemCount() - 1).itemView.performClick();
        waitForWalletAnswer(queries);
    }

    @Test
    public void nextPagesResumeAndMonthsShowEachRecordOnce() throws Exception {
        loginDemo();
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = screen.get();
        RecyclerView records = (RecyclerView) wallet.findViewById(R.id.rv_wallet_info);
        waitUntil(() -> texts(records).contains("+30.00"));
        int rows = records.getAdapter().getItemCount();
        loadMoreAfterFailure(wallet, records);
        // Loading the next page after the failure must add no rows, so no record is shown twice.
        assertEquals(rows, records.getAdapter().getItemCount());

        // A new 5.00 credit must appear after pause and resume reload the records, adding exactly
        // one row.
        Store.credit(backend.store.accounts.get(Store.DEMO_MOBILE), new BigDecimal("5"), "2", "网路券变现");
        screen.pause().resume();
        waitUntil(() -> texts(records).contains("+5.00"));
        assertEquals(rows + 1, records.getAdapter().getItemCount());

        // After a second failed then retried load, the previous month must still show order income
        // and none of the current month's consumption.
        loadMoreAfterFailure(wallet, records);
        wallet.findViewById(R.id.tv_wallet_last).performClick();
        waitUntil(() -> texts(records).contains("订单收入"));
        assertFalse(texts(records).contains("消费"));
    }

    @Test
    public void walletAnswerWithoutDetailKeepsTheScreen() throws Exception {
        loginDemo();
        // A wallet handler returning null gives an answer without detail, and the screen must stay
        // open.
        backend.add("queryMyWallet", request -> null);
        WalletActivity wallet = start(WalletActivity.class);
        waitForWalletAnswer(0);
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void cardsAreMaskedAndOneIsDeletedAfterConfirming() throws Exception {
        loginDemo();
        List<BankCard> cards = demoCards("6225880012345678", "6225880087654321");
        BanActivity ban = start(BanActivity.class);
        View list = ban.findViewById(R.id.rv_ban);
        // Each card shows only its last four digits behind three masked groups; the full number
        // must never appear.
        waitUntil(() -> texts(list).contains("**** **** **** 4321"));
        assertTrue(texts(list).contains("**** **** **** 5678") && !texts(list).contains("12345678"));

        ((ViewGroup) list).getChildAt(0).findViewById(R.id.layout_long_delete).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", waitForToast());
        waitUntil(() -> !texts(list).contains("5678"));
        assertEquals(1, cards.size());
    }

    @Test
    public void cardIsAddedWithBankFoundByNameOrPinyinAndRegionPicked() throws Exception {
        loginDemo();
        AddBanActivity add = start(AddBanActivity.class);
        type(add, R.id.et_ban_account, "测试乘客");
        type(add, R.id.et_ban_cardno, "6225880012345678");
        type(add, R.id.et_ban_confirm_cardno, "6225880012345678");

        add.findViewById(R.id.tv_ban_bank).performClick();
        Intent askedBank = waitForStarted(add);
        SelectBankActivity banks = start(SelectBankActivity.class, askedBank);
        // Searching needs the full bank list loaded first.
        waitUntil(() -> banks.allBanks.size() > 0);
        // The Chinese name finds exactly one bank, and the pinyin query finds 招商银行 first, which is
        // then picked.
        type(banks, R.id.et_search_bank, "中信");
        ListView found = (ListView) banks.findViewById(R.id.lv_search_bank);
        assertEquals(1, found.getCount());
        assertTrue(texts(found.getAdapter().getView(0, null, found)).contains("中信银行"));
        type(banks, R.id.et_search_bank, "zhaoshang");
        assertTrue(texts(found.getAdapter().getView(0, null, found)).contains("招商银行"));
        found.performItemClick(null, 0, 0);
        handBack(add, askedBank, banks);
        assertEquals("招商银行", text(add, R.id.tv_ban_bank));

        add.findViewById(R.id.tv_ban_region).performClick();
        Intent askedRegion = waitForStarted(add);
        // Row 1 of the province list opens the city list; its row 1 is handed back to the province
        // screen, which in turn hands the region to the add screen, giving 深圳市 in 广东省.
        SelectProvinceActivity province = open(askedRegion, SelectProvinceActivity.class, R.id.lv_select_province, 1);
        Intent askedCity = waitForStarted(province);
        handBack(province, askedCity, open(askedCity, QueryCityListActivity.class, R.id.lv_select_city, 1));
        handBack(add, askedRegion, province);
        assertEquals("深圳市", text(add, R.id.tv_ban_region));

        add.findViewById(R.id.btn_ban_submit).performClick();
        assertEquals("添加成功", waitForToast());
        // Called with no numbers, demoCards only returns the stored list, and the added card is
        // its first entry.
        BankCard card = demoCards().get(0);
        assertEquals("招商银行 广东省 深圳市 6225880012345678",
                card.bankTypeName + " " + card.provinceName + " " + card.cityName + " " + card.cardNo);
    }

    @Test
    public void mismatchedCardNumbersArePromptedAndNothingIsSent() throws Exception {
        loginDemo();
        AddBanActivity add = start(AddBanActivity.class);
        type(add, R.id.et_ban_account, "测试乘客");
        type(add, R.id.et_ban_cardno, "6225880012345678");
        type(add, R.id.et_ban_confirm_cardno, "6225880012345679");
        add.findViewById(R.id.btn_ban_submit).performClick();
        assertEquals("两次输入的卡号不一致", waitForToast());
        // The pause gives any request sent by mistake time to reach the backend before the check
        // that none did.
        Thread.sleep(200);
        assertFalse(backend.received.contains("addBankInfo"));
    }

    /** Opens withdrawal from the wallet, with the demo's card shown. */
    private WithdrawActivity openWithdraw(WalletActivity wallet) throws Exception {
        // One card is added so the withdrawal screen has a card to show, masked to its last four
        // digits.
        demoCards("6225880012345678");
        waitUntil(() -> text(wallet, R.id.tv_wallet_money).equals("145.00"));
        wallet.findViewById(R.id.tv_wallet_kit).performClick();
        WithdrawActivity withdraw = start(WithdrawActivity.class, waitForStarted(wallet));
        waitUntil(() -> text(withdraw, R.id.tv_withdraw_cardno).equals("**** **** **** 5678"));
        assertEquals("145.00", text(withdraw, R.id.tv_withdraw_balance));
        // Requesting a code makes the backend store one for the demo number, which callers read
        // back and type in.
        withdraw.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> backend.store.authCodes.containsKey(Store.DEMO_MOBILE));
        return withdraw;
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsItsRecord() throws Exception {
        loginDemo();
        WalletActivity wallet = start(WalletActivity.class);
        WithdrawActivity withdraw = openWithdraw(wallet);
        type(withdraw, R.id.et_withdraw_money, "45.5");
        type(withdraw, R.id.et_withdraw_code, backend.store.authCodes.get(Store.DEMO_MOBILE));
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        assertEquals("申请成功！", waitForToast());
        // Handing the withdrawal result to the wallet makes it reload: 145.00 − 45.5 gives 99.50,
        // plus a -45.50 withdrawal record.
        shadowOf(wallet).receiveResult(new Intent(wallet, WithdrawActivity.class),
                shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        waitUntil(() -> text(wallet, R.id.tv_wallet_money).equals("99.50"));
        View records = wallet.findViewById(R.id.rv_wallet_info);
        waitUntil(() -> texts(records).contains("提现|"));
        assertTrue(texts(records).contains("-45.50|"));
    }

    @Test
    public void tooLargeAmountOrWrongCodeIsRefused() throws Exception {
        loginDemo();
        WithdrawActivity withdraw = openWithdraw(start(WalletActivity.class));
        // 145.01 is one cent above the 145.00 balance, so it is refused locally and no
        // addCashApply request is sent.
        type(withdraw, R.id.et_withdraw_money, "145.01");
        type(withdraw, R.id.et_withdraw_code, "246810");
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        assertEquals("提现金额不能大于可用余额", waitForToast());
        assertFalse(backend.received.contains("addCashApply"));

        ShadowToast.reset();
        // An amount equal to the balance passes the local check, so the server's wrong-code reply
        // is what shows.
        type(withdraw, R.id.et_withdraw_money, "145");
        type(withdraw, R.id.et_withdraw_code, "135790");
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        assertEquals("验证码错误", waitForToast());
        assertFalse(withdraw.isFinishing());

        ShadowToast.reset();
        // A lone "." is not a valid amount and gets the invalid-amount prompt; after all three
        // attempts the balance must still be 145.00.
        type(withdraw, R.id.et_withdraw_money, ".");
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        assertEquals("请输入正确的金额", waitForToast());
        assertEquals("145.00", Store.money(backend.store.accounts.get(Store.DEMO_MOBILE).balance));
    }
}
