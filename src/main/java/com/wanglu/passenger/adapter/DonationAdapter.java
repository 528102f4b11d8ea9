/*
 * Shows a donation history in which two kinds of entries share one list. String entries become
 * date header rows, and UserStat entries become record rows. getItemViewType gives type 1 to
 * UserStat entries and the default type to everything else. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry to match. So any entry that is not a
 * UserStat must be a String, or binding throws ClassCastException.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserStat;
import com.wanglu.passenger.util.DateUtils;

import java.util.Date;
import java.util.List;

public class DonationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Object> items;

    public DonationAdapter(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_donation_record, parent, false);
            holder = new DonationViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_time, parent, false);
            holder = new DateViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DonationViewHolder) {
            DonationViewHolder donationViewHolder = (DonationViewHolder)holder;
            UserStat stat = (UserStat)items.get(position);
            // A transfer value of 1 picks the first label. Any other value picks the second.
            donationViewHolder.typeView.setText(stat.transfer == 1 ? "赠送" : "收到");
            // Count followed by a unit, e.g. count 3 shows "3 张".
            donationViewHolder.numView.setText(stat.count + " 张");

            // The stored time string is parsed and then reformatted through DateUtils, so it must
            // be in the form that parseDate accepts.
            Date date = DateUtils.parseDate(stat.time);
            donationViewHolder.timeView.setText(DateUtils.formatDate(date));

            // The same transfer flag picks the prefix put before the other user's name, e.g. "送给"
            // + userName when transfer is 1.
            String userText = stat.transfer == 1 ? ("送给" + stat.userName) : ("来自" + stat.userName);
            donationViewHolder.userView.setText(userText);
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder)holder;
            String time = (String)items.get(position);
            dateViewHolder.timeView.setText(time);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by the entry's runtime class, not by its position.
        return items.get(position) instanceof UserStat ? 1 : super.getItemViewType(position);
    }

    public static class DonationViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView numView;
        public TextView timeView;
        public TextView userView;
        public DonationViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView)itemView.findViewById(R.id.tv_donation_type);
            numView = (TextView)itemView.findViewById(R.id.tv_donation_num);
            timeView = (TextView)itemView.findViewById(R.id.tv_donation_time);
            userView = (TextView)itemView.findViewById(R.id.tv_donation_user);
        }
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        public DateViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
