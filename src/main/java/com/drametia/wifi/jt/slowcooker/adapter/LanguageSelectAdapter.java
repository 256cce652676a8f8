/*
 * Adapts a list of language entries to rows that show the language and country names plus a check
 * icon. The icon appears only on the row whose position equals the saved preference index, which
 * is read again for each row. notiData swaps in a new list and refreshes every row.
 */
package com.drametia.wifi.jt.slowcooker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.frank.wifi.jt.xor.entity.LanguageEntity;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.ui.LanguageSelectActivity;

import java.util.List;

public class LanguageSelectAdapter extends BaseAdapter {
    private List<LanguageEntity> langas;
    private Context mContext;
    public LanguageSelectAdapter(LanguageSelectActivity languageSelectActivity,
                                 List<LanguageEntity> lang) {
        mContext = languageSelectActivity;
        this.langas = lang;
    }
    @Override
    public int getCount() {
        return langas.size();
    }
    @Override
    public Object getItem(int position) {
        return langas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void notiData(List<LanguageEntity> notifyData){
        langas = notifyData;
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;
        // The default of -1 matches no position, so no row shows the icon until an index is saved.
        int indexs=PreferenceUtils.getPrefInt(mContext,"select_langauge_index",-1);
        // Rows are recycled. A new view caches its three child views in a holder stored as its
        // tag, and a reused view reads that holder back instead of searching again.
        if (convertView == null) {
            holder = new LanguageViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.language_list_item, parent, false);
            holder.tv_blew = (TextView) convertView.findViewById(R.id.language_list_item_tv_sub_name);
            holder.tv_top = (TextView) convertView.findViewById(R.id.language_list_item_tv_name);
            holder.image = (ImageView)convertView.findViewById(R.id.language_list_item_image_icon);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }

        holder.tv_top.setText(langas.get(position).getLanguage());
        holder.tv_blew.setText(langas.get(position).getCuntry());
        // Both branches set visibility because a recycled row may still show the icon from its
        // earlier position.
        if (indexs==position){
            holder.image.setVisibility(View.VISIBLE);
        }else{
            holder.image.setVisibility(View.GONE);
        }

    return convertView;
    }
    static class LanguageViewHolder {
        public TextView tv_blew;
        public TextView tv_top;
        public ImageView image;
    }
}
