/*
 * Loads the full bank list once when the screen opens and lays it out as one flat list. It starts
 * with a "热门" heading and the hot banks, then has a heading per letter A–Z followed by the banks
 * whose sortFlag is that letter. Headings are plain BankType rows that carry only a name, mixed
 * into the same list the adapter shows. A separate list and adapter hold search results from the
 * text box. Item clicks, index letter picks and typing go to helper objects that are given this
 * activity. The screen sits in ActivityStack while alive, so a forced logout can close it.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.BankListAdapter;
import com.wanglu.passenger.adapter.BankSelectAdapter;
import com.wanglu.passenger.bean.BankType;
import com.wanglu.passenger.bean.request.EmptyRequest;
import com.wanglu.passenger.bean.response.BusinessListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.SpellingConverter;
import com.wanglu.passenger.view.AlphaIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行：热门银行、按首字母分组的银行（右侧字母索引），按名称或拼音搜索
 */
public class SelectBankActivity extends ToolBarActivity {
    ListView bankListView;
    /** 列表显示的行：“热门”及字母标题行，和其下的银行 */
    List<BankType> bankList = new ArrayList<>();
    /**
     * Every bank from the server, unlike bankList, which also holds headings and shows hot banks
     * twice.
     */
    List<BankType> allBanks = new ArrayList<>();
    List<BankType> searchResults = new ArrayList<>();
    BaseAdapter searchResultAdapter;
    View searchResultLayout;
    /**
     * Package-private, like the lists, so the same-package watcher and listeners given this
     * activity can reach it.
     */
    SpellingConverter spellingConverter = new SpellingConverter();
    private BankListAdapter bankListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        setTitle(getString(R.string.select_bank));
        ActivityStack.activities.add(this);
        bankListView = (ListView) findViewById(R.id.lv_select_bank);
        bankListAdapter = new BankListAdapter(this, bankList);
        bankListView.setAdapter(bankListAdapter);
        bankListView.setOnItemClickListener(new BankListItemClickListener(this));
        ListView searchListView = (ListView) findViewById(R.id.lv_search_bank);
        searchResultAdapter = new BankSelectAdapter(this, searchResults);
        searchListView.setAdapter(searchResultAdapter);
        searchListView.setOnItemClickListener(new BankSearchItemClickListener(this));
        searchResultLayout = searchListView;
        ((AlphaIndicator) findViewById(R.id.alpha_indicator)).setOnSelectedListener(new BankIndexChangeListener(this));
        ((EditText) findViewById(R.id.et_search_bank)).addTextChangedListener(new BankSearchTextWatcher(this));
        sendRequest(ApiMethods.apiGetBankTypeList, ApiUrls.getBankTypeListUrl,
                JsonRequest.buildCommand(ApiMethods.apiGetBankTypeList, new EmptyRequest()),
                BusinessListResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        List<BankType> banks = ((BusinessListResponse) result.data).detail.items;
        allBanks.addAll(banks);
        // The hot heading is always added, even when no bank has hot equal to "1".
        bankList.add(header("热门"));
        for (BankType bank : banks) {
            if ("1".equals(bank.hot)) {
                bankList.add(bank);
            }
        }
        // 26 passes over the banks keep each letter's banks in server order. A bank whose sortFlag
        // is not a single capital letter gets no row here and appears only if it is hot. A hot
        // bank with sortFlag "C" appears twice, under 热门 and under C.
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            String name = String.valueOf(letter);
            // Makes each letter heading appear once, and only for letters with at least one bank,
            // so empty letters leave no heading.
            boolean headed = false;
            for (BankType bank : banks) {
                if (name.equals(bank.sortFlag)) {
                    if (!headed) {
                        bankList.add(header(name));
                        headed = true;
                    }
                    bankList.add(bank);
                }
            }
        }
        bankListAdapter.notifyDataSetChanged();
        super.onNetSuccess(result);
    }

    /** 标题行：名称为“热门”或字母，点击无效 */
    private static BankType header(String name) {
        // Only the name is set, so a heading has no sortFlag or hot value and is never matched by
        // the loops above.
        BankType header = new BankType();
        header.bankTypeName = name;
        return header;
    }

    @Override
    public void onNetError(NetworkResult result) {
        // onNetError shows the message from the response body; onNetFailure below shows
        // result.errorMessage instead.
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
        // Pairs with the add in onCreate, so the stack that handleLoginNotice walks holds only
        // screens that are still alive.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
