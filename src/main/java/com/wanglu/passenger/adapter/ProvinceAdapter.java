/*
 * Backs a province picker, one row per ProvinceInfo showing its name in item_select_province.
 * getView inflates a row only when no recycled view is given, keeps a ProvinceViewHolder in the
 * view's tag, and later rebinds from that holder.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.ProvinceInfo;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private List<ProvinceInfo> provinces;
    private Context context;

    public ProvinceAdapter(Context context, List<ProvinceInfo> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView index the list directly.
        return null == provinces ? 0 : provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return this.provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow slots rather than provinces.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProvinceViewHolder holder = null;
        // A recycled view already carries its holder in the tag, set when it was first inflated.
        if (null == convertView) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_province, parent, false);
            holder = new ProvinceViewHolder(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }

        ProvinceInfo province = this.provinces.get(position);
        // A null province leaves the recycled row's earlier text in place.
        if (null != province) {
            holder.provinceName.setText(province.provinceName);
        }
        return convertView;
    }

    public class ProvinceViewHolder {

        public TextView provinceName;

        public ProvinceViewHolder(View itemView) {
            this.provinceName = (TextView) itemView.findViewById(R.id.tv_province);
        }
    }
}
