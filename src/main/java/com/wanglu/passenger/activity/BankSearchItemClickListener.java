/*
 * Uses the same result contract as a tap in the full list, but reads from searchResults, so
 * position indexes the filtered list shown by the search adapter rather than bankList.
 */
package com.wanglu.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BankSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectBankActivity activity;

    BankSearchItemClickListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("bankTypeId", activity.searchResults.get(position).bankTypeId);
        intent.putExtra("bankTypeName", activity.searchResults.get(position).bankTypeName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
