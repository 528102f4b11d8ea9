package com.wanglu.passenger.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.wanglu.passenger.bean.BankType;

/**
 * Filters allBanks into searchResults as the user types, and shows or hides the result overlay.
 */
class BankSearchTextWatcher implements TextWatcher {
	
	final SelectBankActivity activity;

    BankSearchTextWatcher(SelectBankActivity activity1) {
        activity = activity1;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text only hides the overlay; searchResults keeps its last contents.
		if (!TextUtils.isEmpty(s)) {
            int i;
            String s1 = s.toString();
            Log.d("listsize", (new StringBuilder()).append("search\uFF1A").append(s1).toString());
            activity.searchResultLayout.setVisibility(View.VISIBLE);
            Log.d("listsize", (new StringBuilder()).append("数据：").append(activity.allBanks.size()).toString());
            if (activity.allBanks == null || activity.allBanks.size() <= 0) {
                return;
            }
            // Rebuilt from scratch on each change, so results always reflect the whole current
            // text.
            activity.searchResults.clear();
            i = 0;
            do {
                if (i >= activity.allBanks.size()) {
                    break;
                }
                // match either the bank name or its spelling
                String s2 = activity.spellingConverter.getSpelling(((BankType) activity.allBanks.get(i)).bankTypeName);
                Log.d("listsize", (new StringBuilder()).append("sellingName\uFF1A").append(s2).toString());
                // Plain substring test, case-sensitive: "ab" matches a name or spelling containing
                // "ab" anywhere, not only at the start.
                if (((BankType) activity.allBanks.get(i)).bankTypeName.contains(s1) || s2.contains(s1)) {
                    activity.searchResults.add(activity.allBanks.get(i));
                }
                i++;
            } while (true);
            Log.d("listsize", (new StringBuilder()).append("数据：").append(activity.searchResults.size()).toString());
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
