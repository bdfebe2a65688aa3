/*
 * A RecyclerView adapter that shows scanned Wi-Fi networks by SSID and signal strength. It keeps
 * the list reference it is given instead of a copy, so getItemCount and binding always read the
 * caller's current contents. A tap passes the ScanResult at the row's current position to the
 * listener.
 */
package com.lanlerio.aqsh.ui.fun.wifilist.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlerio.aqsh.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of scanned Wi-Fi networks: SSID and signal level. The list is shared with the caller, which
 * sorts it and calls notifyDataSetChanged.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiHolder> {

    /**
     * Receives the network the user tapped.
     */
    public interface OnWifiItemClickedListener {
        void onItemClicked(ScanResult wifi);
    }

    /**
     * Looks up the row's two text views once, so that binding a recycled row does no further
     * search.
     */
    class WifiHolder extends RecyclerView.ViewHolder {

        TextView tvSsid;
        TextView tvLevel;

        public WifiHolder(View itemView) {
            super(itemView);
            tvSsid = (TextView) itemView.findViewById(R.id.item_wifi_tv_ssid);
            tvLevel = (TextView) itemView.findViewById(R.id.item_wifi_tv_level);
        }
    }

    private Context mContext;

    private List<ScanResult> mDataList;

    private OnWifiItemClickedListener mListener;

    public WifiListAdapter(Context context, List<ScanResult> dataList, OnWifiItemClickedListener listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(final WifiHolder holder, int position) {
        ScanResult wifi = mDataList.get(position);
        holder.tvSsid.setText(wifi.SSID);
        // The level is shown as a whole number, so a level of -45 reads "-45 dBm".
        holder.tvLevel.setText(String.format(Locale.getDefault(), "%d dBm", wifi.level));
        // Each bind sets a new listener, which replaces the one a recycled row carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the list may have been re-sorted.
                int position = holder.getAdapterPosition();
                // The position is NO_POSITION when the row was removed or an update is pending,
                // and a null listener means taps are ignored.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClicked(mDataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
