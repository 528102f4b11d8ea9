/*
 * Shows the users this account invited, one row each with the invite type, phone, invite time and
 * real name. Entries are held as Object and cast to InvitedUser in bind, so the list must contain
 * only InvitedUser objects. onCreateViewHolder and onBindViewHolder only hand off to
 * createItemViewHolder and bind.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.InvitedUser;
import com.wanglu.passenger.util.DateUtils;

import java.util.Date;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<Object> invites;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((InviteViewHolder)holder, position);
    }

    public InviteAdapter(Context context, List<Object> invites) {
        this.inflater = LayoutInflater.from(context);
        this.invites = invites;
    }

    public InviteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ivinvite_list, parent, false);
        return new InviteViewHolder(view);
    }

    /**
     * The entry must be non-null, since its fields are read without a check.
     */
    public void bind(InviteViewHolder holder, int position) {
        InvitedUser user = (InvitedUser)invites.get(position);
        Log.d("num","dataList.position = "+position);


        // Empty fields are shown blank.
        if (!TextUtils.isEmpty(user.invitedType)) {
            holder.typeView.setText(user.invitedType);
        } else {
            // Setting empty text is needed because a recycled holder may still show text from an
            // earlier user.
            holder.typeView.setText("");
        }

        if (!TextUtils.isEmpty(user.phone)) {
            holder.numView.setText(user.phone);
        } else {
            holder.numView.setText("");
        }

        // parseDate is only called for a non-empty time, so an empty field never reaches
        // DateUtils.
        if (!TextUtils.isEmpty(user.invitedTime)) {
            Date date = DateUtils.parseDate(user.invitedTime);
            holder.timeView.setText(DateUtils.formatDate(date));
        } else {
            holder.timeView.setText("");
        }

        if (!TextUtils.isEmpty(user.realName)) {
            holder.nameView.setText(user.realName);
            // The name row is made visible again here because an earlier binding of this recycled
            // holder may have hidden it. An empty name hides the row instead of blanking it.
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return invites == null ? 0 : invites.size();
    }

    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numView;
        public TextView timeView;
        public TextView typeView;

        public InviteViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_ivinvite_username);
            numView = (TextView)itemView.findViewById(R.id.tv_ivinvite_num);
            timeView = (TextView)itemView.findViewById(R.id.tv_ivinvite_time);
            typeView = (TextView)itemView.findViewById(R.id.tv_ivinvite_type);
        }
    }
}
