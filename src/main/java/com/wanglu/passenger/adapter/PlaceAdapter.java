/*
 * Shows place search results in a RecyclerView, each row with the place name and address, and
 * turns a tap into the screen's result. On a tap, a place with details is timestamped, saved to
 * the primary or secondary history picked by mode, and returned to the calling activity as the
 * "place" extra with RESULT_OK before that activity finishes. The context must be an Activity,
 * because the click listener casts it to one.
 */
package com.wanglu.passenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.Place;
import com.wanglu.passenger.history.PlaceHistory;

import java.util.List;

/**
 * 搜索地址预览List的Adapter
 *
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    private List<Place> places;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed to every click listener; 1 saves picks to the primary history, any other value to the
     * secondary one.
     */
    private int mode;

    public PlaceAdapter(Context context, List<Place> places, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.places = places;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        bind(holder, position);
    }

    public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_place, parent, false);
        return new PlaceViewHolder(itemView);
    }

    public void bind(PlaceViewHolder holder, int position) {
        Place place = this.places.get(position);
        if (null != place) {
            // An empty name or address leaves that field untouched, so a recycled holder can keep
            // the previous row's text.
            if (!TextUtils.isEmpty(place.name)) {
                holder.nameView.setText(place.name);
            }
            if (!TextUtils.isEmpty(place.address)) {
                holder.addressView.setText(place.address);
            }
            // A new listener is attached on every bind so a recycled row acts on the place it now
            // shows.
            holder.itemView.setOnClickListener(new PlaceClickListener(this.context, place, this.mode));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items; bind indexes the list without checking.
        return null == places ? 0 : places.size();
    }

    public static class PlaceClickListener implements View.OnClickListener {

        private Context context;
        private Place place;
        private int mode;

        public PlaceClickListener(Context context, Place place, int mode) {
            this.context = context;
            this.place = place;
            this.mode = mode;
        }

        @Override
        public void onClick(View view) {
            // Without details the pick is refused with a toast and the screen stays open.
            if (null == place.detail) {
                Toast.makeText(context, "地址详细信息获取失败，请稍后或者重新选择", Toast.LENGTH_SHORT).show();
            } else {

                // The current epoch milliseconds, as text, are written into the place itself
                // before it is saved and returned, so both the history and the result carry the
                // time of selection.
                this.place.timestamp = String.valueOf(System.currentTimeMillis());
                if (this.mode == 1) {
                    PlaceHistory.savePrimary(this.place);
                } else {
                    PlaceHistory.saveSecondary(this.place);
                }

                Intent intent = new Intent();
                // This compiles only because Place is Parcelable or Serializable, the types
                // putExtra accepts for an object.
                intent.putExtra("place", this.place);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView addressView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_place_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_place_address);
        }
    }

}
