/*
 * Shows one device's history list with pull-to-refresh for newer records and load-more for older
 * ones. The activity owns the record list and shares it with the adapter. It asks the presenter
 * for pages, and the presenter calls loadData back on the main thread. loadData stops whichever
 * indicator is spinning, then appends or prepends the page by its flag. It then switches between
 * the list and the empty view.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;
import com.lanlerio.aqsh.ui.fun.bpmhistory.action.BpmHistoryPresenter;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.IBpmHistoryView;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.adapter.BpmHistoryAdapter;
import com.lanlerio.securitysdk.bean.Bpm;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM History Activity
 */

public class BpmHistoryActivity extends BaseActivity<BpmHistoryPresenter> implements IBpmHistoryView, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    @Bind(R.id.bpm_history_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.bpm_history_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.bpm_group_nodata)
    View mNoDataView;

    /**
     * Final and shared with the adapter, so it is changed in place and never replaced.
     */
    private final List<Bpm> mBpms = new ArrayList<>();

    /**
     * Built during field setup with the activity as context, before onCreate runs.
     */
    private BpmHistoryAdapter mAdapter = new BpmHistoryAdapter(this, mBpms);

    @Override
    public int getLayoutId() {
        return R.layout.act_bpm_history;
    }

    @Override
    public BpmHistoryPresenter getAction() {
        return new BpmHistoryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.bpm_history_title);

        setupViews();

        // The first load runs after setupViews, so the listeners and adapter are ready when data
        // arrives.
        mAction.loadHistoryData(getApp().getCurrentDevice(), BpmHistoryPresenter.FLAG_INIT);
    }

    private void setupViews() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a top gap, so the gaps fall between rows only.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.bpm_history_space);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The empty view shows until a non-empty page arrives.
        mNoDataView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        mAction.loadHistoryData(getApp().getCurrentDevice(), BpmHistoryPresenter.FLAG_NEW);
    }

    @Override
    public void onLoad() {
        mAction.loadHistoryData(getApp().getCurrentDevice(), BpmHistoryPresenter.FLAG_OLD);
    }

    @Override
    public void loadData(byte flag, List<Bpm> data) {
        // Only one indicator is expected at a time; the refreshing state is checked first.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.setLoading(false);
        }
        // A null page comes from a failed status; the indicators are still stopped, but the list
        // and visibility stay as they were.
        if (data != null) {
            switch(flag) {
                case BpmHistoryPresenter.FLAG_OLD:
                    // Older records go to the end of the list.
                    mBpms.addAll(data);
                    break;
                case BpmHistoryPresenter.FLAG_INIT:
                case BpmHistoryPresenter.FLAG_NEW:
                    // Newer or initial records go to the front. For example, with ids 41..50
                    // listed, a page of 51..53 is inserted at index 0, ahead of them.
                    mBpms.addAll(0, data);
                    break;
                default:
                    break;
            }
            // An empty first page keeps the empty view shown and the refresh layout hidden.
            if (mBpms.size() > 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

}
