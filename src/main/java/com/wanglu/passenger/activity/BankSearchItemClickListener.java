package com.wanglu.passenger.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wanglu.passenger.bean.BankType;

/**
 * Same result contract as BankListItemClickListener. Positions index searchResults, which gets
 * only entries from allBanks, so there is no header check.
 */
class BankSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectBankActivity activity;

    BankSearchItemClickListener(SelectBankActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("bankTypeId", ((BankType) activity.searchResults.get(i)).bankTypeId);
        intent.putExtra("bankTypeName", ((BankType) activity.searchResults.get(i)).bankTypeName);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
