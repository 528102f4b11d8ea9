/*
 * Shows a list of coupons, one row each with the quota, type name, end time and description.
 * onCreateViewHolder and onBindViewHolder only hand off to createItemViewHolder and bind, which
 * fills the four text views that CouponViewHolder finds once when it is created.
 */
package com.wanglu.passenger.adapter;

import android.aracy.support.util.LogUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.CouponInfo;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter {
    public static final String TAG = "CouponsAdapter";

    private LayoutInflater inflater;
    private List<CouponInfo> coupons;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CouponViewHolder)holder, position);
    }

    public CouponsAdapter(Context context, List<CouponInfo> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    public CouponViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_coupons, parent, false);
        return new CouponViewHolder(view);
    }

    public void bind(CouponViewHolder holder, int position) {
        // A position past the end of the list is logged and skipped instead of throwing from
        // coupons.get.
        if(position >= coupons.size()) {
            LogUtils.error(TAG, "out of index");
            return;
        }
        CouponInfo coupon = coupons.get(position);

        // A null entry leaves the holder as it was, including any text left over from an earlier
        // coupon.
        if(coupon == null) {
            return;
        }

        // The fields are shown exactly as stored, with no formatting applied here.
        holder.valueView.setText(coupon.quota);
        holder.nameView.setText(coupon.typeName);
        holder.timeView.setText(coupon.endTime);
        holder.typeView.setText(coupon.description);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;
        public TextView timeView;
        public TextView typeView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_coupons_name);
            valueView = (TextView)itemView.findViewById(R.id.tv_coupons_value);
            timeView = (TextView)itemView.findViewById(R.id.tv_coupons_time);
            typeView = (TextView)itemView.findViewById(R.id.tv_coupons_type);
        }
    }
}
