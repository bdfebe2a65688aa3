/*
 * Message center screen that supplies only its layout, title and views. MessageCenterAction,
 * created in getAction with this activity, reaches the refresh layout, the list and the
 * empty-state view through the getters. refreshLayout is the project's own SwipeRefreshLayout from
 * ui.common.view, not the support-library class, so code using getRefreshLayout gets that type.
 */
package com.lanlerio.aqsh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.action.MessageCenterAction;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;

public class MessageCenterActivity extends BaseActivity<MessageCenterAction> {

    @Bind(R.id.message_center_srl)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.message_center_rv)
    RecyclerView recyclerView;

    @Bind(R.id.nodata)
    View nodata;

    @Override
    public int getLayoutId() {
        return R.layout.act_message_center;
    }

    @Override
    public MessageCenterAction getAction() {
        return new MessageCenterAction(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.message_center);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Empty-state view; this class never changes its visibility, so any caller that needs it shown
     * or hidden must do that itself.
     */
    public View getNodata() {
        return nodata;
    }
}
