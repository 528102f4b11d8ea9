/*
 * Hands the tapped bank back to whoever started SelectBankActivity, as bankTypeId and bankTypeName
 * extras with RESULT_OK, and then finishes the activity; taps on non-bank header rows are ignored.
 */
package com.wanglu.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class BankListItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBankActivity activity;

    BankListItemClickListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String bankTypeName = activity.bankList.get(position).bankTypeName;
        // letters A-Z are index headers, not banks
        for (int j = 0; j < 26; j++) {
            // (char)(j + 65) walks 'A' (65) through 'Z' (90), so a row named exactly "C" returns
            // here, while a longer name starting with C does not, because the whole name must
            // match.
            if (TextUtils.equals(bankTypeName, Character.toString((char) (j + 65)))) {
                return;
            }
        }

        // The escaped two-character name marks another non-bank row, so it is skipped in the same
        // way.
        if (TextUtils.equals(bankTypeName, "\u70ED\u95E8")) {
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra("bankTypeId", activity.bankList.get(position).bankTypeId);
            intent.putExtra("bankTypeName", activity.bankList.get(position).bankTypeName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
    }
}
