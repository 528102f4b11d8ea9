/*
 * Shows one row per BankType in the item_select_bank layout with the bank type name as its only
 * text. Rows are recycled: getView inflates once, keeps a BankSelectViewHolder in the view's tag,
 * and on reuse only reads the holder back and rebinds the name.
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

public class BankSelectAdapter extends BaseAdapter {

    private List<BankType> banks;
    private Context context;

    public BankSelectAdapter(Context context, List<BankType> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        // Treats a null list as zero rows; getItem and getView index the list without repeating
        // this check.
        return null == banks ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a particular bank.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankSelectViewHolder holder = null;
        // Inflation and holder creation happen only for new rows; recycled rows get their holder
        // from the tag.
        if (null == convertView) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_bank, parent, false);
            holder = new BankSelectViewHolder(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (BankSelectViewHolder) convertView.getTag();
        }
        BankType bankType = this.banks.get(position);
        // Null entries skip binding, so a recycled row keeps its previous name.
        if (null != bankType) {
            holder.bankName.setText(bankType.bankTypeName);
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row for reuse across binds.
     */
    public class BankSelectViewHolder {

        public TextView bankName;
        private LinearLayout background;

        public BankSelectViewHolder(View itemView) {
            this.bankName = (TextView) itemView.findViewById(R.id.tv_select_bank);
            this.background = (LinearLayout) itemView.findViewById(R.id.layout_background);
        }
    }
}
