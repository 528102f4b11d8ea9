/*
 * Lists wallet balance records in a RecyclerView, each row showing the record's date, amount and a
 * label for its operation type. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bind, and bind turns the type code into text through typeLabel.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.BalanceRecord;

import java.util.List;

/**
 * 钱包中的列表的适配器
 *
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {

    private List<BalanceRecord> records;
    private Context context;

    public WalletAdapter(Context context, List<BalanceRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position) {
        bind(holder, position);
    }

    /**
     * Inflates item_wallet against the parent without attaching it, as RecyclerView attaches rows
     * itself.
     */
    public WalletViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false);
        return new WalletViewHolder(itemView);
    }

    public void bind(WalletViewHolder holder, int position) {
        BalanceRecord record = records.get(position);
        // A null record is not bound, so the recycled row keeps its previous texts.
        if (null != record) {
            holder.timeView.setText(record.date);
            holder.moneyView.setText(record.money);
            holder.typeView.setText(typeLabel(record.operTypeId));
        }
    }


    /**
     * Maps the codes "1" through "4" to fixed labels; any other code returns null, which TextView
     * shows as empty text. A null code throws NullPointerException, since switch on a String calls
     * its hashCode.
     */
    private String typeLabel(String type) {
        String label = null;
        switch (type) {
            case "1":
                label = "订单收入";
                break;
            case "2":
                label = "网路券变现";
                break;
            case "3":
                label = "提现";
                break;
            case "4":
                label = "消费";
                break;
        }
        return label;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items; bind indexes the list directly.
        return null == records ? 0 : records.size();
    }


    public class WalletViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView typeView;
        public TextView moneyView;

        public WalletViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_order_type);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
