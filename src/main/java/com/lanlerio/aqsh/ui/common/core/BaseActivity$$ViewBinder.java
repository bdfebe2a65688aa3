/*
 * Binds BaseActivity's back button when the layout has one. findOptionalView yields null for a
 * missing titleBarBtnBack, so mBtnBack can stay null, which BaseActivity checks before wiring the
 * click.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.titleBarBtnBack, null);
    target.mBtnBack = finder.castView(view, R.id.titleBarBtnBack, "field 'mBtnBack'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
  }
}
