/*
 * Lists bank cards, each row showing the bank type name and a masked card number that keeps only
 * the last four characters. Rows come from item_select_banktype, are inflated once and recycled
 * through a BankTypeViewHolder kept in the view tag; getView reads the card at a position and
 * formatCardNumber builds the masked text.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.BankCard;

import java.util.List;

/**
 * 银行卡列表的适配器
 *
 */
public class BankTypeAdapter extends BaseAdapter {

    private List<BankCard> cards;
    private Context context;

    public BankTypeAdapter(Context context, List<BankCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list means zero rows; the other methods index it directly.
        return null == this.cards ? 0 : this.cards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BankTypeViewHolder holder = null;
        // Only a missing convertView triggers inflation; reused views carry their holder in the
        // tag.
        if (null == convertView) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_banktype, parent, false);
            holder = new BankTypeViewHolder(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (BankTypeViewHolder) convertView.getTag();
        }

        BankCard card = cards.get(position);
        // A null card skips binding, leaving both texts from the row's earlier use.
        if (null != card) {
            holder.bankNameView.setText(card.bankTypeName);

            holder.cardNumberView.setText(formatCardNumber(card));
        }
        return convertView;
    }

    /**
     * Builds twelve asterisks in three groups of four, then a space and the tail of cardNo.
     * Example: "6222021234567890" gives "**** **** **** 7890"; a cardNo of four or fewer
     * characters is appended whole, so "123" gives "**** **** **** 123". cardNo must not be null,
     * since its length is read first.
     */
    private String formatCardNumber(BankCard card) {
        String lastNo;
        if (card.cardNo.length() > 4) {
            // The end index equals the length, so this takes exactly the final four characters.
            lastNo = card.cardNo.substring(card.cardNo.length() - 4, card.cardNo.length());
        } else {
            lastNo = card.cardNo;
        }

        StringBuilder sb = new StringBuilder();
        // i runs 1 through 12; a space goes in before the 5th and 9th star, splitting them into
        // groups of four.
        for (int i = 1; i < 13; i++) {
            if (i == 5 || i == 9) {
                sb.append(" ");
            }
            sb.append("*");
        }
        sb.append(" " + lastNo);
        return sb.toString();
    }

    public class BankTypeViewHolder {

        private TextView bankNameView;
        public TextView cardNumberView;

        public BankTypeViewHolder(View itemView) {
            this.bankNameView = (TextView) itemView.findViewById(R.id.tv_ban_name);
            this.cardNumberView = (TextView) itemView.findViewById(R.id.tv_ban_code);
        }
    }
}
