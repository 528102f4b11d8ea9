/*
 * Shows a list of messages, one row each with a type name taken from
 * PassengerUtils.getMessageTypeName, a time and the message text. onCreateViewHolder and
 * onBindViewHolder only hand off to createItemViewHolder and bind.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.ChatMessage;
import com.wanglu.passenger.util.PassengerUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<ChatMessage> messages;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((MessageViewHolder) holder, position);
    }

    public MessageAdapter(Context context, List<ChatMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * There is no null check, so every entry in messages must be non-null.
     */
    public void bind(MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.typeView.setText(PassengerUtils.getMessageTypeName(message.msgType));
        // The time is shown as stored, without going through DateUtils.
        holder.timeView.setText(message.time);
        holder.messageView.setText(message.msg);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public TextView timeView;
        public TextView typeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            typeView = (TextView) itemView.findViewById(R.id.tv_message_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
