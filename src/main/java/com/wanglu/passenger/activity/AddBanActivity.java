/*
 * Collects a new bank card's holder name and its card number, typed twice, plus a bank and a
 * region from two picker screens opened for a result. All answers gather in one BankCardInfo
 * field, so picks stay in place across failed submits. submit checks the form in a fixed order and
 * shows the first problem as a toast. It sends the add request only if every check passes, and the
 * answer arrives through the inherited onNet* callbacks.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.request.BankCardInfo;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

/**
 * 添加银行卡：持卡人、两次卡号、银行（选择银行）、开户地区（选择省份和城市）
 */
public class AddBanActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_BANK = 1;
    private static final int REQUEST_REGION = 2;
    private EditText accountEdit;
    private EditText cardNoEdit;
    private EditText confirmCardNoEdit;
    private TextView bankText;
    private TextView regionText;
    /**
     * Filled partly by the pickers and partly at submit time, then sent as the request body.
     */
    private BankCardInfo cardInfo = new BankCardInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ban);
        setTitle(getString(R.string.add_bank_card));
        // Paired with the remove in onDestroy.
        ActivityStack.activities.add(this);
        accountEdit = (EditText) findViewById(R.id.et_ban_account);
        cardNoEdit = (EditText) findViewById(R.id.et_ban_cardno);
        confirmCardNoEdit = (EditText) findViewById(R.id.et_ban_confirm_cardno);
        bankText = (TextView) findViewById(R.id.tv_ban_bank);
        regionText = (TextView) findViewById(R.id.tv_ban_region);
        bankText.setOnClickListener(this);
        regionText.setOnClickListener(this);
        findViewById(R.id.btn_ban_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ban_bank:
                startActivityForResult(new Intent(this, SelectBankActivity.class), REQUEST_BANK);
                break;
            case R.id.tv_ban_region:
                startActivityForResult(new Intent(this, SelectProvinceActivity.class), REQUEST_REGION);
                break;
            case R.id.btn_ban_submit:
                submit();
                break;
        }
    }

    private void submit() {
        cardInfo.accountName = accountEdit.getText().toString().trim();
        cardInfo.cardNo = cardNoEdit.getText().toString().trim();
        cardInfo.confirmCardNo = confirmCardNoEdit.getText().toString().trim();
        // Stays 0 when every check passes; any other value is the message to show.
        int prompt = 0;
        // Only the first failing check is reported. With a name filled in and mismatched card
        // numbers, the mismatch is shown even if no bank was picked.
        if (TextUtils.isEmpty(cardInfo.accountName)) {
            prompt = R.string.please_input_account_name;
        } else if (TextUtils.isEmpty(cardInfo.cardNo)) {
            prompt = R.string.please_input_card_no;
        } else if (!cardInfo.cardNo.equals(cardInfo.confirmCardNo)) {
            prompt = R.string.card_no_not_same;
        } else if (cardInfo.bankTypeId == null) {
            prompt = R.string.please_select_bank;
        } else if (cardInfo.cityId == null) {
            prompt = R.string.please_select_region;
        }
        if (prompt != 0) {
            Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply only needs the envelope, so the payload-free response bean is used. The method
        // name doubles as the request tag.
        sendRequest(ApiMethods.apiAddBankInfo, ApiUrls.addBankInfoUrl,
                JsonRequest.buildCommand(ApiMethods.apiAddBankInfo, cardInfo),
                AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    /** 选择银行返回 bankTypeId、bankTypeName；选择地区返回 provinceId、cityId、cityName */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier choice in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_BANK) {
            cardInfo.bankTypeId = data.getStringExtra("bankTypeId");
            cardInfo.bankTypeName = data.getStringExtra("bankTypeName");
            bankText.setText(cardInfo.bankTypeName);
        } else if (requestCode == REQUEST_REGION) {
            cardInfo.provinceId = data.getStringExtra("provinceId");
            cardInfo.cityId = data.getStringExtra("cityId");
            // The city name is shown but not stored in cardInfo.
            regionText.setText(data.getStringExtra("cityName"));
        }
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show();
        // When this screen was opened from BanActivity, that screen reloads in onResume and shows
        // the new card.
        finish();
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Only reached with a parsed answer, so data is not null here.
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        // BaseActivity's failure text, set when no usable answer came.
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(result);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
