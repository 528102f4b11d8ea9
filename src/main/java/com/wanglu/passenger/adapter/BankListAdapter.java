/*
 * Feeds an AdapterView one row per BankType, showing only the bank type name in the
 * item_select_bank layout. getView inflates a row once, stores a BankListViewHolder in its tag,
 * and reuses both when the row is recycled, so child views are looked up only on first inflation.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.BankType;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private List<BankType> banks;
    private Context context;

    public BankListAdapter(Context context, List<BankType> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown; getItem and getView index the list
        // directly without this check.
        return null == banks ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the bank, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankListViewHolder holder = null;
        // A null convertView means no recycled row exists yet; otherwise its tag already holds the
        // holder set here.
        if (null == convertView) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_bank, parent, false);
            holder = new BankListViewHolder(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (BankListViewHolder) convertView.getTag();
        }
        BankType bankType = this.banks.get(position);
        // A null entry leaves the row showing whatever name its recycled view last had.
        if (null != bankType) {
            holder.bankName.setText(bankType.bankTypeName);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so each bind only sets text.
     */
    public class BankListViewHolder {

        public TextView bankName;
        private LinearLayout background;

        public BankListViewHolder(View itemView) {
            this.bankName = (TextView) itemView.findViewById(R.id.tv_select_bank);
            this.background = (LinearLayout) itemView.findViewById(R.id.layout_background);
        }
    }
}
