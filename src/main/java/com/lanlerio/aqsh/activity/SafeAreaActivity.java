/*
 * Safe area screen that supplies its layout, title and views and hands them to SafeAreaAction
 * through the ISafeAreaView getters. The seek bar is the Genius UI SeekBar, so getSBRange exposes
 * that class rather than the platform one. The map is a fragment placed in the layout under the
 * map_view id; getMapFragment finds it through the support fragment manager and hands it out as
 * ISafeAreaMapView.
 */
package com.lanlerio.aqsh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.action.SafeAreaAction;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.view.ISafeAreaMapView;
import com.lanlerio.aqsh.view.ISafeAreaView;

import net.qiujuer.genius.ui.widget.SeekBar;

public class SafeAreaActivity extends BaseActivity<SafeAreaAction> implements ISafeAreaView {

    @Bind(R.id.seekbar)
    SeekBar mSBRange;

    @Bind(R.id.safe_area_tv_current_progress)
    TextView mTvCurrent;

    @Bind(R.id.framelayout)
    FrameLayout mFrameLayout;

    @Bind(R.id.btnScaleDown)
    View scaleDown;

    @Bind(R.id.btnScaleUp)
    View scaleUp;

    @Bind(R.id.btnSure)
    View sure;

    @Bind(R.id.btnDelete)
    View delete;

    private ISafeAreaMapView mMapFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.safe_area);
    }

    @Override
    public View getScaleDown() {
        return scaleDown;
    }

    @Override
    public View getScaleUp() {
        return scaleUp;
    }

    @Override
    public View getSure() {
        return sure;
    }

    @Override
    public View getDelete() {
        return delete;
    }

    @Override
    public SeekBar getSBRange() {
        return mSBRange;
    }

    @Override
    public TextView getTvCurrent() {
        return mTvCurrent;
    }

    @Override
    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_safe_area;
    }

    @Override
    public SafeAreaAction getAction() {
        return new SafeAreaAction(this);
    }

    @Override
    public ISafeAreaMapView getMapFragment() {
        // The fragment is looked up on first use and then cached. While no fragment with that id
        // is found, null is returned and the lookup runs again on the next call; a fragment that
        // does not implement ISafeAreaMapView throws ClassCastException here.
        if (mMapFragment == null) {
            mMapFragment = (ISafeAreaMapView) getSupportFragmentManager().findFragmentById(R.id.map_view);
        }
        return mMapFragment;
    }
}
