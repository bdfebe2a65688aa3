/*
 * Connects a BabyContactsActivity's contacts RecyclerView and submit Button to views found in the
 * source, after the parent binder's own fields are bound, and on unbind clears those two
 * references after the parent's.
 */
package com.lanlerio.aqsh.ui.fun.babycontact.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class BabyContactsActivity$$ViewBinder<T extends BabyContactsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source, so both views must exist in the layout.
    view = finder.findRequiredView(source, R.id.baby_contacts_rv_contacts, "field 'mContactsListView'");
    target.mContactsListView = finder.castView(view, R.id.baby_contacts_rv_contacts, "field 'mContactsListView'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.submit, "field 'mBtnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContactsListView = null;
    target.mBtnSubmit = null;
  }
}
