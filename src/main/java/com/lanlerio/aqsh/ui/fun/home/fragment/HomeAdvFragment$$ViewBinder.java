/*
 * Binds the fragment's pager and page indicator by id, failing if either is missing from the
 * layout, and clears both fields on unbind.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class HomeAdvFragment$$ViewBinder<T extends HomeAdvFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
