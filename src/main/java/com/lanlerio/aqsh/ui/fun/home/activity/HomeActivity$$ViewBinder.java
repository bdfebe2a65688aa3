/*
 * Assigns the home_tab_wechat footer view to the activity's mTabWeChat field after the base
 * activity's own bindings, and clears it after the base unbind. The activity's layout must contain
 * that id.
 */
package com.lanlerio.aqsh.ui.fun.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;
import com.lanlerio.aqsh.ui.common.view.FooterView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.home_tab_wechat, "field 'mTabWeChat'");
        target.mTabWeChat = finder.castView(view, R.id.home_tab_wechat, "field 'mTabWeChat'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTabWeChat = null;
    }
}
