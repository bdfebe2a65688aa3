/*
 * Looks up the contact list and the submit button by id in the source and assigns them to the
 * activity's fields, after the base binder has bound its own views. Unbinding nulls both fields
 * after the base unbind.
 */
package com.lanlerio.aqsh.ui.fun.phonebook.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class PhoneBookActivity$$ViewBinder<T extends PhoneBookActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing, and the quoted field name goes into that
        // error message.
        view = finder.findRequiredView(source, R.id.phone_book_rv_contacts, "field 'mContactsListView'");
        target.mContactsListView = finder.castView(view, R.id.phone_book_rv_contacts, "field 'mContactsListView'");
        view = finder.findRequiredView(source, R.id.submit, "field 'mBtnSubmit'");
        target.mBtnSubmit = finder.castView(view, R.id.submit, "field 'mBtnSubmit'");
    }

    public void unbind(T target) {
        super.unbind(target);

        target.mContactsListView = null;
        target.mBtnSubmit = null;
    }
}
