/*
 * Butter Knife binder for FriendsActivity. After the base binder runs, bind looks up the friend
 * list and the no-data layout by id and assigns them to the activity's fields, failing if either
 * view is missing. unbind runs the base unbind and then clears both fields.
 */
package com.lanlerio.aqsh.ui.fun.friends.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class FriendsActivity$$ViewBinder<T extends FriendsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.friends_lv, "field 'mLvFriends'");
    target.mLvFriends = finder.castView(view, R.id.friends_lv, "field 'mLvFriends'");
    view = finder.findRequiredView(source, R.id.friends_ll_no_data, "field 'mView'");
    target.mView = finder.castView(view, R.id.friends_ll_no_data, "field 'mView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLvFriends = null;
    target.mView = null;
  }
}
