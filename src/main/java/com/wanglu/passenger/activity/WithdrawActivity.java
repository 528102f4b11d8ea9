/*
 * Lets the user apply to withdraw balance to a bank card. onCreate binds the views first, then
 * initData reads the phone and the balance, builds the bank picker dialog and requests the card
 * list. The list arrives in onNetSuccess, fills the dialog and preselects a card. selectedIndex
 * ties the dialog, the card labels and submitWithdraw together. Requesting an SMS code starts
 * WithdrawCountdownHandler, and a successful addCashApply reply returns RESULT_OK and closes the
 * screen.
 */
package com.wanglu.passenger.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.BankTypeAdapter;
import com.wanglu.passenger.bean.BankCard;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.PageRequest;
import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.request.WithdrawRequest;
import com.wanglu.passenger.bean.response.AddressListResponse;
import com.wanglu.passenger.bean.response.AuthCodeResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请提现
 *
 */
public class WithdrawActivity extends ToolBarActivity implements View.OnClickListener{

    private LinearLayout layoutBalance;
    private TextView tvBalance;
    private EditText etMoney;
    private EditText etCode;
    TextView tvGetCode;
    TextView tvBankName;
    TextView tvCardNo;
    private String phone;
    /**
     * Created once in initData. The select row shows it, and a card pick or its back button
     * dismisses it.
     */
    AlertDialog dialog;
    /**
     * Backing list for bankAdapter. Responses are appended to it here and never cleared.
     */
    List<BankCard> bankCards = new ArrayList<BankCard>();
    private BankTypeAdapter bankAdapter;
    /**
     * Passed once to loadBankList from initData, and nothing here advances it.
     */
    private int bankListPage = 1;
    /**
     * Index into bankCards of the chosen card. It starts at 0, so the first card is used until the
     * user picks another.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // initViews must run first, because initData writes to tvBalance, tvBankName and tvCardNo,
        // which are assigned only there.
        initViews();
        initData();
    }

    /**
     * Built with the activity instance when it is constructed, so the handler exists before
     * onCreate. It drives the tvGetCode countdown.
     */
    private Handler handler = new WithdrawCountdownHandler(this);

    private void initData() {
        UserInfo userInfo = UserStore.getUser();
        // phone stays null when no user or mobile is stored, and requestAuthCode then rejects the
        // request.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            phone = userInfo.mobile;
        }

        String balance = this.getIntent().getStringExtra("balance");
        // A missing extra shows 0, so submitWithdraw still has a number to parse.
        if (TextUtils.isEmpty(balance)) {
            tvBalance.setText("0");
        } else {
            tvBalance.setText(balance);
        }

        setTitle(getString(R.string.applyWithdraw));

        View view = LayoutInflater.from(this).inflate(R.layout.layout_withdraw_select, null);
        ListView lvBankType = (ListView) view.findViewById(R.id.lv_withdraw_select);
        Button btnBack = (Button) view.findViewById(R.id.btn_back);
        // The dialog's back button shares onClick and is handled by the btn_back case.
        btnBack.setOnClickListener(WithdrawActivity.this);

        lvBankType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before reading the card, so that submitWithdraw uses the same entry the
                // labels now show.
                selectedIndex = position;
                BankCard bankCard = bankCards.get(position);
                if (bankCard != null) {
                    tvBankName.setText(bankCard.bankTypeName);
                    String cardNo = formatCardNumber(bankCard);
                    tvCardNo.setText(cardNo);
                }
                dialog.dismiss();
            }
        });

        bankAdapter = new BankTypeAdapter(this, bankCards);
        lvBankType.setAdapter(bankAdapter);
        // The dialog exists before any cards arrive. Opening it early shows an empty list, which
        // fills when notifyDataSetChanged runs.
        dialog = new AlertDialog.Builder(this).setView(view).create();
        loadBankList(bankListPage);
    }

    // Masks the card number, leaving only its last four digits visible
    private String formatCardNumber(BankCard bankCard) {
        // Example: for cardNo 1234567890123456 the tail is 3456 and the result is **** **** ****
        // 3456. A value of four characters or fewer is shown whole after the mask.
        String tail4 = "";
        if (bankCard.cardNo.length() > 4) {
            tail4 = bankCard.cardNo.substring(bankCard.cardNo.length() - 4, bankCard.cardNo.length());
        } else {
            tail4 = bankCard.cardNo;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // i runs from 1 to 12, giving twelve asterisks with a space before the 5th and the 9th,
        // which makes three groups of four.
        for (int i=1; i<13; i++) {
            if (i == 5 || i == 9) {
                stringBuilder.append(" ");
            }
            stringBuilder.append("*");
        }
        stringBuilder.append(" ");
        stringBuilder.append(tail4);

        return stringBuilder.toString();
    }

    private void loadBankList(int pageNo) {
        PageRequest request = new PageRequest();
        request.pageNo = pageNo;
        // The same name is the first sendRequest argument, and onNetSuccess compares result.tag
        // against it to route the reply.
        String json = JsonRequest.buildCommand("getBankInfoList", request);

        sendRequest("getBankInfoList", "https://saasapi.carpool.example:19081/api/getBankInfoList", json, AddressListResponse.class, ApiConstants.METHOD_POST);
    }

    private void initViews() {
        // Registers the screen in ActivityStack, and onDestroy removes it again.
        ActivityStack.activities.add(this);
        LinearLayout layoutSelect = (LinearLayout) findViewById(R.id.ll_withdraw_select);
        layoutSelect.setOnClickListener(this);
        tvBankName = (TextView) findViewById(R.id.tv_withdraw_ban);
        tvCardNo = (TextView) findViewById(R.id.tv_withdraw_cardno);
        layoutBalance = (LinearLayout) findViewById(R.id.layout_balance);
        tvBalance = (TextView) findViewById(R.id.tv_withdraw_balance);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        etMoney = (EditText) findViewById(R.id.et_withdraw_money);
        etCode = (EditText) findViewById(R.id.et_withdraw_code);
        Button btnSubmit = (Button) findViewById(R.id.btn_withdraw_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Clicks from both the activity layout and the dialog layout arrive here and are told
            // apart by view id.
            switch (v.getId()) {
                case R.id.tv_get_code:
                    requestAuthCode();
                    break;
                case R.id.ll_withdraw_select:
                    dialog.show();
                    break;
                case R.id.btn_withdraw_submit:
                    submitWithdraw();
                    break;
                case R.id.btn_back:
                    dialog.dismiss();
                    break;
            }
        }
    }

    private void submitWithdraw() {
        // The balance is read back from its label, so it is whatever initData displayed.
        String balance = tvBalance.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(WithdrawActivity.this, "请输入提现的金额", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A -- placeholder counts as a zero balance, so any amount above zero is then
            // rejected.
            if (TextUtils.equals(balance, "--")) {
                balance = "0";
            }

            try {
                // Example: with balance 100.5, money 200 stops here and money 50 passes.
                // Non-numeric text in either value goes to the catch.
                if (Float.parseFloat(money) > Float.parseFloat(balance)) {
                    Toast.makeText(WithdrawActivity.this, "提现金额不能大于可用余额", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(WithdrawActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The size check covers a bank list that has not loaded yet or came back empty.
        BankCard bankCard = selectedIndex < bankCards.size() ? bankCards.get(selectedIndex) : null;
        if (bankCard == null || TextUtils.isEmpty(bankCard.cardNo)) {
            Toast.makeText(WithdrawActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
            return;
        }

        String loginAuthCode = etCode.getText().toString().trim();
        // Only emptiness is checked here; the code itself goes to the server inside the request.
        if (TextUtils.isEmpty(loginAuthCode)) {
            Toast.makeText(WithdrawActivity.this, getString(R.string.auth_code_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Apart from money and authCode, every field is copied from the selected BankCard.
        WithdrawRequest request = new WithdrawRequest();
        request.money = money;
        request.cardNo = bankCard.cardNo;
        request.accountName = bankCard.accountName;
        request.provinceId = bankCard.provinceId;
        request.provinceName = bankCard.provinceName;
        request.cityId = bankCard.cityId;
        request.cityName = bankCard.cityName;
        request.bankTypeId = bankCard.bankTypeId;
        request.bankTypeName = bankCard.bankTypeName;
        request.authCode = loginAuthCode;

        String json = JsonRequest.buildCommand("addCashApply", request);
        sendRequest("addCashApply", "https://saasapi.carpool.example:19081/api/addCashApply", json, AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    private void requestAuthCode() {
        SendSmsRequest request = new SendSmsRequest();
        // Turns a null phone into an empty string, so the check below handles both cases.
        String phoneNo = phone == null ? "" : phone.trim();
        if (TextUtils.isEmpty(phoneNo) || !PhoneUtils.isPhoneNumber(phoneNo)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.mobile = phoneNo;
        }

        String json = JsonRequest.buildCommand("queryAuthCode", request);
        sendRequest("queryAuthCode", "https://saasapi.carpool.example:19081/api/queryAuthCode", json, AuthCodeResponse.class, ApiConstants.METHOD_POST);

        // Starts the 59 second countdown before a new code can be requested
        Message message = handler.obtainMessage();
        message.arg1 = 59;
        // The countdown starts right after sending and does not wait for the reply.
        message.sendToTarget();
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        // Replies are routed by the tag passed to sendRequest.
        if (TextUtils.equals(result.tag, "getBankInfoList")) {
            AddressListResponse response = (AddressListResponse) result.data;
            if (response != null) {
                // An empty page returns without calling super.onNetSuccess, unlike a filled page.
                if (response.detail.items.size() ==0) {
                    return;
                } else {
                    // Items are appended rather than replacing the list. The labels then show the
                    // entry at selectedIndex within this response's items.
                    bankCards.addAll(response.detail.items);
                    bankAdapter.notifyDataSetChanged();
                    tvBankName.setText(response.detail.items.get(selectedIndex).bankTypeName);
                    String cardNo = formatCardNumber(response.detail.items.get(selectedIndex));
                    tvCardNo.setText(cardNo);
                }
            }
        } else if (TextUtils.equals(result.tag, "addCashApply")) {
            // Reports RESULT_OK to the caller, then returns before super.onNetSuccess runs.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            Toast.makeText(this, "申请成功！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Toasts the message carried in result.data before the base class handles the error.
        Toast.makeText(WithdrawActivity.this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        // No extra handling here; it defers to ToolBarActivity.
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        super.onNetFinish(result);
    }

    @Override
    protected void onDestroy() {
        // Undoes the ActivityStack registration made in initViews.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
