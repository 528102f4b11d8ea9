/*
 * Lists the user's bank cards and lets a long press delete one after confirmation. The list is
 * requested again on every onResume, which covers the first display and the return from
 * AddBanActivity. A successful delete triggers another list request, so the rows come from the
 * server's current list. Both answers arrive in the same onNetSuccess, where they are told apart
 * by tag.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.BankCardAdapter;
import com.wanglu.passenger.bean.BankCard;
import com.wanglu.passenger.bean.request.DeleteBankCardRequest;
import com.wanglu.passenger.bean.request.PageRequest;
import com.wanglu.passenger.bean.response.AddressListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡：长按删除，添加银行卡
 */
public class BanActivity extends ToolBarActivity implements View.OnLongClickListener {
    /**
     * Backs the adapter and is refilled in place, so the adapter keeps the same list object.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    private BankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban);
        setTitle(getString(R.string.my_bank_card));
        ActivityStack.activities.add(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ban);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed in as the long-click listener for the rows.
        adapter = new BankCardAdapter(this, bankCards, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_add_ban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BanActivity.this, AddBanActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is also the first load.
        loadCards();
    }

    private void loadCards() {
        PageRequest request = new PageRequest();
        // Only the first page is requested.
        request.pageNo = 1;
        sendRequest(ApiMethods.apiGetBankInfoList, ApiUrls.getBankInfoListUrl,
                JsonRequest.buildCommand(ApiMethods.apiGetBankInfoList, request),
                AddressListResponse.class, ApiConstants.METHOD_POST);
    }

    /** 长按一张卡：确认后删除 */
    @Override
    public boolean onLongClick(View v) {
        // The row's tag must hold its Integer index in bankCards. The card is captured now, so the
        // confirmation acts on it even if the list reloads in the meantime.
        final BankCard card = bankCards.get((Integer) v.getTag());
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_bank_card)
                .setNegativeButton(R.string.wallet_cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteBankCardRequest request = new DeleteBankCardRequest();
                        request.bankInfoId = card.bankInfoId;
                        sendRequest(ApiMethods.apiDeleteBankInfo, ApiUrls.deleteBankInfoUrl,
                                JsonRequest.buildCommand(ApiMethods.apiDeleteBankInfo, request),
                                AddPushIdResponse.class, ApiConstants.METHOD_POST);
                    }
                }).show();
        // Returning true consumes the long press, so no click follows.
        return true;
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        // Only the list tag is checked; any other successful request on this screen is the delete.
        if (TextUtils.equals(result.tag, ApiMethods.apiGetBankInfoList)) {
            bankCards.clear();
            // The list answer is parsed as AddressListResponse, and its items replace the current
            // rows.
            bankCards.addAll(((AddressListResponse) result.data).detail.items);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
            // Reloads from the server rather than removing the row locally.
            loadCards();
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // data is always set here, because BaseActivity calls this only for a parsed non-zero
        // code.
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(result);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
