/*
 * Backs a city picker list, one row per CityInfo showing its city name in item_select_city. Each
 * row is inflated once, tagged with a CityViewHolder, and rebound from that holder whenever the
 * view is recycled.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.CityInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private List<CityInfo> cities;
    private Context context;

    public CityAdapter(Context context, List<CityInfo> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty; getItem and getView do not check for null themselves.
        return null == this.cities ? 0 : this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityViewHolder holder = null;
        // A fresh row is inflated and tagged with its holder; a recycled row reuses the holder
        // from its tag.
        if (null == convertView) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_city, parent, false);
            holder = new CityViewHolder(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        CityInfo city = this.cities.get(position);
        // Null entries are not bound, so the recycled row keeps its former city name.
        if (null != city) {
            holder.cityName.setText(city.cityName);
        }
        return convertView;
    }

    /**
     * Keeps the row's name view so rebinding avoids another lookup.
     */
    public class CityViewHolder {

        public TextView cityName;

        public CityViewHolder(View itemView) {
            this.cityName = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
