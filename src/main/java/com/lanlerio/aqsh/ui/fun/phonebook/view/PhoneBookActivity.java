/*
 * Hosts the phone book screen. It gives BaseActivity its layout and a PhoneBookAction, exposes the
 * contact list and submit button to that action, and turns a returned contact URI into a name and
 * a number. It queries the URI, reads the number and the display name through AccessUtils, strips
 * the number's formatting and passes both to mAction together with the request code.
 */
package com.lanlerio.aqsh.ui.fun.phonebook.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.phonebook.action.PhoneBookAction;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.Map;

public class PhoneBookActivity extends BaseActivity<PhoneBookAction> {

    @Bind(R.id.phone_book_rv_contacts)
    RecyclerView mContactsListView;

    @Bind(R.id.submit)
    Button mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.act_phone_book;
    }

    @Override
    public PhoneBookAction getAction() {
        // Builds a new action bound to this activity on each call.
        return new PhoneBookAction(this);
    }

    public Button getBtnSubmit() {
        return mBtnSubmit;
    }

    public RecyclerView getContactsListView() {
        return mContactsListView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.phone_book);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is dropped without notifying the action.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (data != null) {

            // 得到联系人的URI
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            // Parses only when the query returned an open cursor with at least one row; otherwise
            // the action is never called.
            if (cursor != null && cursor.getCount() >= 1 && !cursor.isClosed()) {
                // 得到电话信息
                String num = AccessUtils.parseContact(this, cursor);
                // 得到联系人姓名
                Map<String, String> result = AccessUtils.parseContactForName(this, cursor, new String[]{ContactsContract.Contacts.DISPLAY_NAME});
                LogUtils.log("--------读取的联系人信息： " + result);
                // Removes spaces and hyphens, so "+1 555-0100" becomes "+15550100"; a null number
                // is passed on unchanged.
                if (num != null)
                    num = num.replaceAll(" ", "").replaceAll("-", "");

                String name = result.get(ContactsContract.Contacts.DISPLAY_NAME);

                // The request code is forwarded unchanged, so the action can tell which request
                // this result answers.
                mAction.onPickContactResult(requestCode, name, num);
            }

        }
    }

}
