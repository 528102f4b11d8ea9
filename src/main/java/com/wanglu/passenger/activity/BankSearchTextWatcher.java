/*
 * Filters allBanks into searchResults on each text change and shows the result overlay, and
 * clearing the box hides it again. Only onTextChanged does any work; the other two callbacks are
 * empty.
 */
package com.wanglu.passenger.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class BankSearchTextWatcher implements TextWatcher {
	
	final SelectBankActivity activity;

    BankSearchTextWatcher(SelectBankActivity activity) {
        this.activity = activity;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
            int i;
            String query = s.toString();
            Log.d("listsize", "search\uFF1A" + query);
            // The overlay is made visible before the empty-data check, so with no banks loaded it
            // stays shown with whatever searchResults last held.
            activity.searchResultLayout.setVisibility(View.VISIBLE);
            Log.d("listsize", "数据：" + activity.allBanks.size());
            if (activity.allBanks == null || activity.allBanks.size() <= 0) {
                return;
            }
            // Results are rebuilt from scratch on each keystroke, because without the clear,
            // matches from earlier queries would pile up.
            activity.searchResults.clear();
            i = 0;
            do {
                if (i >= activity.allBanks.size()) {
                    break;
                }
                // match either the bank name or its spelling
                String spelling = activity.spellingConverter.getSpelling(activity.allBanks.get(i).bankTypeName);
                Log.d("listsize", "sellingName\uFF1A" + spelling);
                // Matching is a case-sensitive substring test on either form: typing "gs" keeps
                // any bank whose spelling contains "gs", and typing part of a name keeps banks
                // whose name contains it.
                if (activity.allBanks.get(i).bankTypeName.contains(query) || spelling.contains(query)) {
                    activity.searchResults.add(activity.allBanks.get(i));
                }
                i++;
            } while (true);
            Log.d("listsize", "数据：" + activity.searchResults.size());
            // searchResults is changed in place, so the list only redraws after this notification.
            activity.searchResultAdapter.notifyDataSetChanged();
            return;
        } else {
            activity.searchResultLayout.setVisibility(View.GONE);
            return;
        }
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
