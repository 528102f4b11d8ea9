/*
 * Scrolls the activity's bank list to the entry whose bankTypeName equals the letter picked on the
 * AlphaIndicator, while the escaped marker string jumps straight to the top of the list.
 */
package com.wanglu.passenger.activity;

import android.text.TextUtils;
import android.util.Log;

import com.wanglu.passenger.view.AlphaIndicator;

class BankIndexChangeListener implements AlphaIndicator.OnLetterSelectedListener {
	
	final SelectBankActivity activity;

    BankIndexChangeListener(SelectBankActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onLetterSelected(String index) {
		if (TextUtils.equals(index, "\u70ed")) {
            activity.bankListView.setSelection(0);
            return;
        } else {
            Log.d("index", "index = " + index);
            for (int i = 0; i < activity.bankList.size(); i++) {
                // No break follows a match, so when several entries share the name the last
                // matching position is the one left selected.
                if (TextUtils.equals(activity.bankList.get(i).bankTypeName, index)) {
                    activity.bankListView.setSelection(i);
                }
            }

            return;
        }
    }

}
