/*
 * Lists fixed cancel reasons, each with a check icon, followed by one free-text row. The adapter
 * itself is the TextWatcher for that row's input and stores the trimmed text in otherReason.
 * getSelectedReason prefers that text over the tapped reason. Tapping a reason toggles
 * selectedIndex and redraws every row.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wanglu.passenger.R;

public class CancelReasonAdapter extends RecyclerView.Adapter implements TextWatcher{
    private LayoutInflater inflater;
    private String[] reasons;
    /**
     * Starts at 0, so the first reason is checked until the user taps. The value -1 means nothing
     * is checked.
     */
    private int selectedIndex = 0;
    private String otherReason = "";

    public CancelReasonAdapter(Context context, String[] reasons) {
        inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == 1){
            View view = inflater.inflate(R.layout.item_reason_input, parent, false);
            holder = new OtherReasonViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_cancel_reason, parent, false);
            holder = new CancelReasonViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CancelReasonViewHolder) {
            CancelReasonViewHolder cancelReasonViewHolder = (CancelReasonViewHolder)holder;
            String reason = reasons[position];
            cancelReasonViewHolder.textView.setText(reason);
            cancelReasonViewHolder.checkIcon.setImageResource(selectedIndex == position ? R.drawable.icon_menu_selected : R.drawable.icon_menu_unselected);

            cancelReasonViewHolder.itemView.setOnClickListener(new ReasonClickListener(position));
        } else if (holder instanceof OtherReasonViewHolder) {
            OtherReasonViewHolder otherReasonViewHolder = (OtherReasonViewHolder)holder;
            // Removing before adding keeps a rebound holder from registering this watcher twice.
            otherReasonViewHolder.input.removeTextChangedListener(this);
            otherReasonViewHolder.input.addTextChangedListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the input field, so three reasons give four rows. A null
        // array gives no rows at all.
        return reasons == null ? 0 : reasons.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, which equals reasons.length, is type 1 (the input row). Every
        // other position gets the default type from super. With three reasons, positions 0 to 2
        // are reasons and position 3 is the input.
        return position == reasons.length ? 1 : super.getItemViewType(position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes input that is only spaces count as empty, so the checked reason is used
        // instead.
        otherReason = s.toString().trim();
    }

    public String getSelectedReason() {
        // Non-empty typed text always wins. Otherwise the checked reason is returned. After the
        // user unchecks everything, selectedIndex is -1, which is out of range, so reasons[0] is
        // returned.
        return TextUtils.isEmpty(otherReason) ? (selectedIndex >= 0 && selectedIndex <= reasons.length ? reasons[selectedIndex] : reasons[0]) : otherReason;
    }

    public class ReasonClickListener implements View.OnClickListener {
        private int position;

        public ReasonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tapping the checked row clears the selection to -1, and tapping any other row
            // selects it. notifyDataSetChanged is needed because the previously checked row's icon
            // must also change.
            selectedIndex = selectedIndex == position ? -1 : position;
            notifyDataSetChanged();
        }
    }

    public static class OtherReasonViewHolder extends RecyclerView.ViewHolder {
        private EditText input;
        public OtherReasonViewHolder(View itemView) {
            super(itemView);
            input = (EditText)itemView.findViewById(R.id.et_other_reason);
        }
    }

    public static class CancelReasonViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView checkIcon;
        public CancelReasonViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.tv_cancel_reason);
            checkIcon = (ImageView)itemView.findViewById(R.id.iv_selected);
        }
    }
}
