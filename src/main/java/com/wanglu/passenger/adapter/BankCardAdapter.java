/*
 * Shows a list of bank cards, one row per card with the bank name and a masked card number.
 * onCreateViewHolder and onBindViewHolder only hand off to createItemViewHolder and bind. Each
 * row's delete area carries its adapter position as a tag and uses the long-click listener given
 * to the constructor, so that listener can read the tag to find which card was pressed.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.BankCard;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BankCard> bankCards;
    private View.OnLongClickListener longClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((BankCardViewHolder)holder, position);
    }

    public BankCardAdapter(Context context, List<BankCard> bankCards, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.bankCards = bankCards;
        this.longClickListener = longClickListener;
    }

    public BankCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_ban, parent, false);
        return new BankCardViewHolder(view);
    }

    /**
     * A null entry returns early, so a recycled holder keeps whatever it showed for an earlier
     * card. cardNo must not be null, since its length is read below.
     */
    public void bind(BankCardViewHolder holder, int position) {
        BankCard card = bankCards.get(position);
        if (card == null) {
            return;
        }

        holder.nameView.setText(card.bankTypeName);

        String last;
        // Keeps only the last four characters, e.g. "6222021234567890" gives "7890". A number of
        // four or fewer characters is shown whole.
        if (card.cardNo.length() > 4) {
            last = card.cardNo.substring(card.cardNo.length() - 4, card.cardNo.length());
        } else {
            last = card.cardNo;
        }

        // Masked card number: three groups of four asterisks, then the last four digits
        StringBuilder buffer = new StringBuilder();
        for (int i = 1; i < 13; ++i) {
            if ((i == 5 || i == 9)) {
                buffer.append(" ");
            }
            buffer.append("*");
        }

        Log.d("buffer", "buffer" + buffer.toString()+ "，last = " + last);

        holder.codeView.setText(buffer.toString() + " " + last);

        // The tag holds the position from the time of binding, and the shared long-click listener
        // reads it back from the view.
        holder.deleteLayout.setTag(position);
        holder.deleteLayout.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, not as an error.
        return bankCards == null ? 0 : bankCards.size();
    }

    public class BankCardViewHolder extends RecyclerView.ViewHolder{
        public ImageView logoView;
        public TextView codeView;
        public TextView nameView;
        public LinearLayout deleteLayout;
        public BankCardViewHolder(View itemView) {
            super(itemView);

            logoView = (ImageView)itemView.findViewById(R.id.iv_ban_logo);
            codeView = (TextView)itemView.findViewById(R.id.tv_ban_code);
            nameView = (TextView)itemView.findViewById(R.id.tv_ban_name);
            deleteLayout = (LinearLayout)itemView.findViewById(R.id.layout_long_delete);
        }
    }
}
