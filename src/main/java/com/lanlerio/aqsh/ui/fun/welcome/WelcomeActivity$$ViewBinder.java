/*
 * Binds the skip button from the layout into the welcome activity's field, after the parent
 * binder's bindings, and clears it again on unbind.
 */
package com.lanlerio.aqsh.ui.fun.welcome;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup: if the layout has no skip view, binding fails here with the field's name
    // instead of leaving it null.
    view = finder.findRequiredView(source, R.id.skip, "field 'mBtnSkip'");
    target.mBtnSkip = finder.castView(view, R.id.skip, "field 'mBtnSkip'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mBtnSkip = null;
  }
}
