/*
 * Shows the user's devices in a RecyclerView. Each row has a name, a device image that reflects
 * online state, a selection marker and a delete button revealed by swiping. add supplies the
 * device list and checkOnline supplies a separate list of online states; each call replaces its
 * list and refreshes all rows. The marked row comes from the saved preference index, or from
 * setIndex later. Taps, long presses and swipe deletes go to optional listeners set through
 * setters, and each receives the bound position. All rows share lastOpenedSwipeLayout, so opening
 * one swipe closes the one opened before.
 */
package com.drametia.wifi.jt.slowcooker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.frank.wifi.jt.xor.entity.GetDeviceOnline;
import com.frank.wifi.jt.xor.entity.ParamsBean;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceAdapter extends RecyclerView.Adapter<MainDeviceAdapter.MyViewHolder>{
    /**
     * Both lists start empty rather than null, so getItemCount and onBindViewHolder work before
     * add or checkOnline is called.
     */
    private List<ParamsBean> datas=new ArrayList<>();
    private List<GetDeviceOnline.ParamsBean> paramsBeen=new ArrayList<>();
    private Context context;
    public OnItemClickListener onItemClickListener;
    private OnLongListenerListener onLongListenerListener;
    /**
     * Position of the marked row. A value of -1 means none was saved, and row 0 is marked instead.
     */
    private int index;
    /**
     * Shared by all rows: it holds the most recently opened swipe layout, which is closed when
     * another row starts to open.
     */
    private SwipeLayout lastOpenedSwipeLayout;
    private OnSwipeDeleteListener onSwipeDeleteListener;

    public MainDeviceAdapter(Context context){
        this.context=context;
        // Read once at construction. Later changes reach the adapter only through setIndex.
        index= PreferenceUtils.getPrefInt(context, "select_device_index", -1);
    }
    /**
     * 设置数据
     */
    public void add(List<ParamsBean> datas){
        // Keeps the caller's list by reference, so later changes to that list show up on the next
        // refresh.
        this.datas=datas;
        this.notifyDataSetChanged();

    }
    public void checkOnline(List<GetDeviceOnline.ParamsBean> paramsBeanList){
        // The online list is not reordered or matched by ID here; onBindViewHolder pairs its
        // entries with devices by position.
        this.paramsBeen=paramsBeanList;
        this.notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.activity_main_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.d("TAG","datas "+datas.get(position).getName());

        // Online data is matched by position; where the ids differ the device's own flag is shown.
        if (paramsBeen.size()>0){
            // Worked case: with 3 devices and 2 online entries, rows 0 and 1 use the online entry
            // when its did matches. Row 2 falls back to the device's own flag in the else branch.
            if (paramsBeen.size()>position&&datas.get(position).getDid().equals(paramsBeen.get(position).getDid())){
                Log.d("TAG","paramsBeen "+paramsBeen.size()+" data "+datas.size());
                if (datas.get(position).getDid().equals(paramsBeen.get(position).getDid())){
                    // Here only "1" counts as online, and any other value shows the dropped image.
                    if (paramsBeen.get(position).getOnline().equals("1")){
                        holder.tvMainListTv.setText(datas.get(position).getName());
                        holder.imageDevice.setBackgroundResource(R.mipmap.pot_list);
                    }else{
                        holder.imageDevice.setBackgroundResource(R.mipmap.pot_list_dropped);
                        holder.tvMainListTv.setText(datas.get(position).getName());
                    }
                    // Marker rule, repeated in all three branches: the marker is visible when
                    // position equals index, or when index is -1 and this is row 0, and hidden
                    // otherwise. For example, index -1 marks row 0 and index 2 marks only row 2.
                    if (index==position){
                        holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                    }else if (index==-1){
                        if (position==0){
                            holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                        }else{
                            holder.imageMainDeviceList.setVisibility(View.GONE);
                        }
                    }else{
                        holder.imageMainDeviceList.setVisibility(View.GONE);
                    }

                }
            }else{
                // The device's own flag is tested the other way round: only "0" shows the dropped
                // image, and anything else shows the device as online.
                if (datas.get(position).getOnline().equals("0")){
                    holder.imageDevice.setBackgroundResource(R.mipmap.pot_list_dropped);
                    holder.tvMainListTv.setText(datas.get(position).getName());
                }else{
                    holder.tvMainListTv.setText(datas.get(position).getName());
                    holder.imageDevice.setBackgroundResource(R.mipmap.pot_list);
                }
                if (position==index){
                    holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                }else if (index==-1){
                    if (position==0){
                        holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                    }else{
                        holder.imageMainDeviceList.setVisibility(View.GONE);
                    }
                }else{
                    holder.imageMainDeviceList.setVisibility(View.GONE);
                }
            }
        }else{
            Log.d("TAG","MYadapter "+datas.get(position).getOnline());
            if (datas.get(position).getOnline().equals("0")){
                holder.imageDevice.setBackgroundResource(R.mipmap.pot_list_dropped);
                holder.tvMainListTv.setText(datas.get(position).getName());
            }else{
                holder.tvMainListTv.setText(datas.get(position).getName());
                holder.imageDevice.setBackgroundResource(R.mipmap.pot_list);
            }
            if (position==index){
                holder.imageMainDeviceList.setVisibility(View.VISIBLE);
            }else if (index==-1){
                if (position==0){
                    holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                }else{
                    holder.imageMainDeviceList.setVisibility(View.GONE);
                }
            }else{
                holder.imageMainDeviceList.setVisibility(View.GONE);
            }
        }


        // The listener is read at bind time, so one set later applies only to rows bound
        // afterwards.
        if (onItemClickListener!=null){
            holder.relativeDeviceListContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickItem(v,position);
                    // Shows the marker on the tapped row at once. Other rows keep their marker
                    // until they are rebound with a new index.
                    holder.imageMainDeviceList.setVisibility(View.VISIBLE);
                }
            });
        }
        if (onLongListenerListener!=null){
            holder.relativeDeviceListContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("TAG","setOnLongClickListener "+position);
                    onLongListenerListener.longClick(v,position);
                    // Returning false leaves the long press unconsumed, so the platform may still
                    // deliver a click when the finger lifts.
                    return false;
                }
            });
        }

        holder.mainListSwipe.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Remembered so that the next row to start opening can close this one.
                lastOpenedSwipeLayout = layout;

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onStartOpen(final SwipeLayout layout) {
                // Closes the previously opened row so that only one swipe stays open at a time.
                if (lastOpenedSwipeLayout != null)
                    lastOpenedSwipeLayout.close();
                // The delete button gets its handler only once a swipe starts opening. Tapping it
                // closes this row's swipe first, then reports the position if a delete listener is
                // set.
                holder.imageMainListDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.close();
                        if (onSwipeDeleteListener!=null){
                            onSwipeDeleteListener.delete(v,position);
                        }
                    }
                });
            }
        });
    }
    public void setOnLongListenerListener(OnLongListenerListener onLongListenerListener) {
        this.onLongListenerListener = onLongListenerListener;
    }

    public void setIndex( int index){
        // Stores the index without refreshing. Rows show it on their next bind, such as after add
        // or checkOnline.
        this.index=index;
    }

    public void setOnSwipeDeleteListener(OnSwipeDeleteListener onSwipeDeleteListener) {
        this.onSwipeDeleteListener = onSwipeDeleteListener;
    }

    @Override
    public int getItemCount() {


        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.tv_main_list_tv) TextView tvMainListTv;
        @Bind(R.id.relative_device_list_content) RelativeLayout relativeDeviceListContent;
        @Bind(R.id.image_device) ImageView imageDevice;
        @Bind(R.id.image_main_device_list) ImageView imageMainDeviceList;
        @Bind(R.id.image_main_list_delete) ImageButton imageMainListDelete;
        @Bind(R.id.main_list_swipe) SwipeLayout mainListSwipe;


    public MyViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this,itemView);

    }
}

    /**
     * 点击事件
     */
    public interface OnItemClickListener{
        void onClickItem(View view,int position);
    }


    /**
     * 长按点击事件
     */
    public interface OnLongListenerListener{
        void longClick(View view,int position);
    }
    public interface OnSwipeDeleteListener{
        void delete(View view,int position);
    }
}
