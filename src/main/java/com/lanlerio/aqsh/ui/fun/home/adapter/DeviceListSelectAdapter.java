/*
 * Shows device nicknames as a single-choice list with radio buttons. The selected field holds the
 * checked position. Tapping a row or its radio button moves the selection, redraws every row and
 * reports the position to the listener. setSelected sets the initial choice from outside.
 */
package com.lanlerio.aqsh.ui.fun.home.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Device;

import java.util.List;

/**
 * 设备列表选择Adapter
 */
public class DeviceListSelectAdapter extends RecyclerView.Adapter<DeviceListSelectAdapter.DeviceListViewHolder>{

    private List<Device> deviceList;
    private Context context;
    /**
     * Checked row; it starts at 0, so the first row is checked until setSelected is called.
     */
    private int selected;

    private OnSelectedChangedListener selectedChangedListener;

    public DeviceListSelectAdapter(List<Device> deviceList, Context context) {
        this.deviceList = deviceList;
        this.context = context;
    }

    /**
     * 设置选中监听
     * @param selectedChangedListener 选中监听
     */
    public void setOnSelectedChangedListener(OnSelectedChangedListener selectedChangedListener) {
        this.selectedChangedListener = selectedChangedListener;
    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_device_select, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceListViewHolder holder, final int position) {
        // getItemCount equals the list size, so the modulo leaves the position unchanged.
        Device device = deviceList.get(position % deviceList.size());
        if (position == selected) {
            holder.mRb.setChecked(true);
        } else {
            holder.mRb.setChecked(false);
        }
        holder.mTvNickname.setText(device.getNickname());

        // Each listener keeps the position it was bound with, and notifyDataSetChanged rebinds
        // every row so those positions stay current. Tapping row 2 sets selected to 2, leaves only
        // row 2 checked and reports 2.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                if (selectedChangedListener != null) {
                    selectedChangedListener.onSelectedChanged(position);
                }
            }
        };
        // Set on both the radio button and the row, so a tap on either selects it.
        holder.mRb.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(DeviceListViewHolder holder) {
        super.onViewRecycled(holder);
        // Unchecks a row leaving the screen; onBindViewHolder sets its real state when it is
        // reused.
        holder.mRb.setChecked(false);
    }

    public class DeviceListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.device_tv_nickname)
        AppCompatTextView mTvNickname;
        @Bind(R.id.device_rb)
        AppCompatRadioButton mRb;

        public DeviceListViewHolder(View itemView) {
            super(itemView);
            // Fills mTvNickname and mRb from the row layout through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSelectedChangedListener{
        // 选中状态变化
        void onSelectedChanged(int position);
    }
}
