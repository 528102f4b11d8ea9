/*
 * Lists coupons in a RecyclerView, each row showing quota, type name, obtain date and description,
 * with two buttons for donating and viewing. Both buttons of every row share one listener supplied
 * by the caller, and each button is tagged with the row's couponId, so the listener can read which
 * coupon was tapped from the clicked view's tag and tell the two buttons apart by the view itself.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.CouponInfo;

import java.util.List;

/**
 * 网路券的适配器
 *
 */
public class WangluAdapter extends RecyclerView.Adapter<WangluAdapter.WangluViewHolder> {

    private List<CouponInfo> records;
    private Context context;
    /**
     * Shared by the donate and look buttons of all rows; this adapter never handles clicks itself.
     */
    private View.OnClickListener listener;

    public WangluAdapter(Context context, List<CouponInfo> records, View.OnClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public WangluViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WangluViewHolder holder, int position) {
        bind(holder, position);
    }

    /**
     * Creates a fresh row from item_wanglu without attaching it; binding happens later in bind.
     */
    public WangluViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wanglu, parent, false);
        return new WangluViewHolder(itemView);
    }

    public void bind(WangluViewHolder holder, int position) {
        CouponInfo record = records.get(position);
        // A null record skips binding, leaving the recycled row's texts, tags and listeners
        // unchanged.
        if (null != record) {
            holder.moneyView.setText(record.quota);
            holder.nameView.setText(record.typeName);
            holder.timeView.setText(record.obtainDate);
            holder.typeView.setText(record.description);
            // Tags are reset on every bind so a recycled row reports the coupon it currently
            // shows, not the one it first held.
            holder.donateButton.setTag(record.couponId);
            holder.donateButton.setOnClickListener(this.listener);
            holder.lookButton.setTag(record.couponId);
            holder.lookButton.setOnClickListener(this.listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items; bind indexes the list without checking.
        return null == records ? 0 : records.size();
    }


    /**
     * Holds the six child views of a row so binding needs no further lookups.
     */
    public class WangluViewHolder extends RecyclerView.ViewHolder {

        public TextView donateButton;
        public TextView lookButton;
        public TextView moneyView;
        public TextView nameView;
        public TextView timeView;
        public TextView typeView;

        public WangluViewHolder(View itemView) {
            super(itemView);
            donateButton = (TextView) itemView.findViewById(R.id.btn_wanglu_donate);
            lookButton = (TextView) itemView.findViewById(R.id.btn_wanglu_look);
            moneyView = (TextView) itemView.findViewById(R.id.tv_wanglu_money);
            nameView = (TextView) itemView.findViewById(R.id.tv_wanglu_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_wanglu_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_wanglu_type);
        }
    }
}
