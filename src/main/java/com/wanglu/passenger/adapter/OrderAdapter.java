/*
 * Shows order history as a list of OrderWrapper entries, each of which is either a date label row
 * or an order row. getItemViewType uses the wrapper's getOrderCount as the view type: 1 inflates
 * an order row and 0 inflates a label row, so each entry must return one of those two values.
 * Tapping an order row opens OrderDetailActivity with the OrderInfo passed as the "orderInfo"
 * extra. Label rows after the first are pulled up with a negative top margin so they sit closer to
 * the row above.
 */
package com.wanglu.passenger.adapter;

import android.aracy.support.util.DensityUtils;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.activity.OrderDetailActivity;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.OrderWrapper;
import com.wanglu.passenger.util.DateUtils;
import com.wanglu.passenger.util.PassengerUtils;

import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderWrapper> orderItems;

    public OrderAdapter(Context context, List<OrderWrapper> orderItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderItems = orderItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_order_info, parent, false);
            holder = new OrderViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_time, parent, false);
            holder = new TimeViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderWrapper orderWrapper = orderItems.get(position);

        if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderHolder = (OrderViewHolder) holder;
            // In this list the order number and start and end times are hidden, and only the apply
            // time is shown.
            orderHolder.orderNoLayout.setVisibility(View.GONE);

            orderHolder.startTimeView.setVisibility(View.GONE);
            orderHolder.endTimeView.setVisibility(View.GONE);

            orderHolder.timeView.setVisibility(View.VISIBLE);

            Date date = DateUtils.parseDate(orderWrapper.order.applyTime);
            orderHolder.timeView.setText(DateUtils.formatOrderDate(date));

            // An empty or null address is shown as the placeholder "未知".
            String startAddress = TextUtils.isEmpty(orderWrapper.order.fromAddr) ? "未知" : orderWrapper.order.fromAddr;
            orderHolder.startAddressView.setText(startAddress);

            String endAddress = TextUtils.isEmpty(orderWrapper.order.toAddr) ? "未知" : orderWrapper.order.toAddr;
            orderHolder.endAddressView.setText(endAddress);

            // The coupon line is hidden when there is no pay detail value. Its text is still set,
            // using getPayDetailValue as the format argument of coupon_value.
            int couponVisible = TextUtils.isEmpty(orderWrapper.order.getPayDetailValue()) ? View.GONE : View.VISIBLE;
            orderHolder.couponView.setVisibility(couponVisible);
            String couponValue = context.getString(R.string.coupon_value, orderWrapper.order.getPayDetailValue());
            orderHolder.couponView.setText(couponValue);

            orderHolder.stateView.setText(PassengerUtils.getOrderStatusText(orderWrapper.order.status));

            // Closed orders (cancelled, expired) get gray state text, as on the detail screen. All others use the primary color.
            int color = orderWrapper.order.isClosed() ? ContextCompat.getColor(context, android.R.color.darker_gray) : ContextCompat.getColor(context, R.color.colorPrimary);
            orderHolder.stateView.setTextColor(color);

            // A new listener is made on each bind, so a recycled row always opens its current
            // order.
            holder.itemView.setOnClickListener(new OrderClickListener(context, orderWrapper.order));

        } else if (holder instanceof TimeViewHolder) {
            TimeViewHolder timeHolder = (TimeViewHolder) holder;
            timeHolder.labelView.setText(orderWrapper.label);

            // Both branches set the margin, so a recycled holder never keeps the margin from an
            // earlier position. For example, on a screen with density 2.0, dp2px turns 12 dp into
            // 24 px, giving a top margin of -24.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                params.topMargin = 0;
            } else {
                params.topMargin = -DensityUtils.dp2px(context, 12.0F);
            }
            // Asks for a new layout so the changed margin takes effect.
            timeHolder.itemView.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return orderItems == null ? 0 : orderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry itself, as 1 for an order and 0 for a label.
        return orderItems.get(position).getOrderCount();
    }

    /**
     * Opens the detail screen for one order. Putting OrderInfo into the Intent requires it to be
     * Serializable or Parcelable.
     */
    public static class OrderClickListener implements android.view.View.OnClickListener {
        public Context context;
        public OrderInfo order;

        public OrderClickListener(Context context, OrderInfo order) {
            this.context = context;
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderInfo", order);
            context.startActivity(intent);
        }
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView couponView;
        public TextView stateView;
        public TextView endAddressView;
        public TextView startAddressView;

        private TextView startTimeView;
        private TextView endTimeView;

        public LinearLayout orderNoLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            couponView = (TextView) itemView.findViewById(R.id.tv_coupons_value);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
            endAddressView = (TextView) itemView.findViewById(R.id.tv_trip_end_address);
            startAddressView = (TextView) itemView.findViewById(R.id.tv_trip_start_address);

            orderNoLayout = (LinearLayout) itemView.findViewById(R.id.ly_order_no);

            startTimeView = (TextView)itemView.findViewById(R.id.tv_start_time);
            endTimeView = (TextView)itemView.findViewById(R.id.tv_end_time);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
