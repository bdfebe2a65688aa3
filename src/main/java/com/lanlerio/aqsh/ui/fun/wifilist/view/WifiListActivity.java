/*
 * An activity screen for nearby Wi-Fi networks. It supplies its layout and a WifiListAction, sets
 * its title, and exposes the bound RecyclerView so the action can fill it.
 */
package com.lanlerio.aqsh.ui.fun.wifilist.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.wifilist.action.WifiListAction;

/**
 * Nearby Wi-Fi networks. WifiListAction scans, fills the list and sends the chosen one to the
 * device.
 */
public class WifiListActivity extends BaseActivity<WifiListAction> {

    @Bind(R.id.wifi_list_recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.act_wifi_list;
    }

    @Override
    public WifiListAction getAction() {
        return new WifiListAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only after super.onCreate has returned.
        setTitleBarTitle(R.string.wifi_list);
    }

    /**
     * The action reaches the list through this getter. The field stays package-private so the
     * binder in this package can assign it.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
