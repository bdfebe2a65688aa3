/*
 * Shows each history record as one row holding its formatted value and its creation time converted
 * to the current time zone. The list is held by reference, not copied, so whoever owns it must
 * change it and then notify this adapter.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.securitysdk.bean.Bpm;

import java.util.List;

/**
 * Bpm History Adapter
 */

public class BpmHistoryAdapter extends RecyclerView.Adapter<BpmHistoryAdapter.HistoryHolder> {

    private Context mContext;
    private List<Bpm> mBpmList;

    public BpmHistoryAdapter(Context context, List<Bpm> bpmList) {
        this.mContext = context;
        // The caller's list is kept as is; later changes to it show up here after a notify call.
        this.mBpmList = bpmList;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies layout parameters.
        return new HistoryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bpm_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        Bpm bpm = mBpmList.get(position);

        // The number is inserted into a localized format string taken from resources.
        holder.tvData.setText(String.format(mContext.getString(R.string.bpm_setting_value_format), bpm.bpm));
        holder.tvTime.setText(DateUtils.trans2CurrentTimeZoneDateTime(bpm.createtime));
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list.
        return mBpmList.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bpm_history_item_data)
        TextView tvData;
        @Bind(R.id.bpm_history_item_time)
        TextView tvTime;

        public HistoryHolder(View itemView) {
            super(itemView);
            // Fills tvData and tvTime from the row view.
            ButterKnife.bind(this, itemView);
        }
    }
}
