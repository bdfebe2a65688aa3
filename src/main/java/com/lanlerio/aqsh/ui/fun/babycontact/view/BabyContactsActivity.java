/*
 * Shows a contacts list and a submit button for a BabyContactsAction to drive through the getters.
 * When another activity returns a picked contact, it turns that contact into a phone number and
 * passes it, with the request code, back to the action.
 */
package com.lanlerio.aqsh.ui.fun.babycontact.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.babycontact.action.BabyContactsAction;
import com.lanlerio.aqsh.utils.AccessUtils;

public class BabyContactsActivity extends BaseActivity<BabyContactsAction> {

    @Bind(R.id.baby_contacts_rv_contacts)
    RecyclerView mContactsListView;

    @Bind(R.id.submit)
    Button mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.act_baby_contacts;
    }

    @Override
    public BabyContactsAction getAction() {
        return new BabyContactsAction(this);
    }

    public RecyclerView getContactsListView() {
        return mContactsListView;
    }

    public Button getBtnSubmit() {
        return mBtnSubmit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.banned_tel_settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Uri contactUri = data.getData();

            // managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
            Cursor cursor = managedQuery(contactUri, null, null,
                    null, null);

            // A null or empty cursor ends handling here, so the action is never notified.
            if (cursor == null || cursor.getCount() < 1) {
                return;
            }
            String tel = AccessUtils.parseContact(this, cursor);
            if (tel != null) {
                // Spaces and dashes are removed, so "138 0013-8000" becomes "13800138000"; a null
                // number reaches the action as null.
                tel = tel.replaceAll(" ", "").replaceAll("-", "");
            }
            // The requestCode is passed on so the action can tell which pick request this number
            // answers.
            mAction.onPickContactResult(requestCode, tel);
        }
    }
}
