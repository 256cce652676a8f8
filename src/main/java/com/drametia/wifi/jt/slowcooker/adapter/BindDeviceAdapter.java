/*
 * Shows a list of devices with one row per DeviceInfo, each row holding a name label and a button.
 * The list and context come from the constructor and are held by reference, so getItemCount reads
 * the list's current size. A row tap and a button tap both go to the single optional
 * OnItemClickListener with the same position, so the listener must tell them apart by the View it
 * receives.
 */
package com.drametia.wifi.jt.slowcooker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.drametia.wifi.jt.slowcooker.R;

import java.util.List;

public class BindDeviceAdapter extends RecyclerView.Adapter<BindDeviceAdapter.BindDeviceHolder> {
    private Context mContext;
    private List<DeviceInfo> mDeviceInfos;
    private OnItemClickListener onItemClickListener;

    public BindDeviceAdapter(List<DeviceInfo> deviceInfos, Context context){
        mDeviceInfos=deviceInfos;
        mContext=context;
    }

    @Override
    public BindDeviceAdapter.BindDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.bind_device_list_item,parent,false);
        return new BindDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(BindDeviceHolder holder,final int position) {
        // The label is the localized prefix, an underscore and five characters of the device ID.
        // substring(len-6, len-1) stops before the last character, so for an ID of length 12 it
        // takes indexes 6 to 10. An ID shorter than six characters makes substring throw.
        holder.tvBindListItemName.setText(getStr(R.string.device_name_start)+"_"+mDeviceInfos.get(position).getDevice_DDID()
                .substring(mDeviceInfos.get(position).getDevice_DDID().length()-6,mDeviceInfos.get(position).getDevice_DDID().length()-1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding still receives
                // taps.
                if(onItemClickListener!=null){
                    onItemClickListener.onClickItem(v,position);
                }
            }
        });
        holder.btnBindListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onClickItem(v,position);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return mDeviceInfos.size();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 点击事件
     */
    public interface OnItemClickListener{
       void onClickItem(View view,int position);
    }
    public String getStr(int id){
        return  mContext.getResources().getString(id);
    }
    class BindDeviceHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_bind_list_item_name) TextView tvBindListItemName;
        @Bind(R.id.btn_bind_list_item) Button btnBindListItem;


        public BindDeviceHolder(View itemView){
            super(itemView);
            // ButterKnife.bind fills the @Bind fields from itemView, and it must run before
            // onBindViewHolder touches them.
            ButterKnife.bind(this,itemView);

        }


    }
}
