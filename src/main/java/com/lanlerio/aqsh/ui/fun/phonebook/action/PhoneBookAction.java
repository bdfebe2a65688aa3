/*
 * Drives the phone book screen of the current device: a fixed number of name/phone rows in a
 * RecyclerView, filled from a local cache and from the server, edited by hand or picked from the
 * phone's contacts, and saved back. onCreate sizes the rows by device model, then loads the data,
 * and the submit button checks each row before calling savePhoneBooks. Saving sends the rows in
 * chunks of five as device commands, one after another. It then uploads the full list with the id
 * from the last fetch and, on success, fetches again.
 */
package com.lanlerio.aqsh.ui.fun.phonebook.action;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.ContactModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.phonebook.adapter.PhoneBookAdapter;
import com.lanlerio.aqsh.ui.fun.phonebook.adapter.PhoneBookAdapter2;
import com.lanlerio.aqsh.ui.fun.phonebook.view.PhoneBookActivity;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindTelResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhoneBookAction extends BaseAction<PhoneBookActivity> implements PhoneBookAdapter.PhoneBookListener, PhoneBookAdapter2.PhoneBookListener {

    private PhoneBookAdapter2 mAdapter;

    /**
     * The same list object is given to the adapter and used by savePhoneBooks, so it is cleared
     * and refilled rather than replaced; its size equals COUNT once initRecyclerView has run.
     */
    private final List<Contact> mDataList = new ArrayList<>(10);

    /**
     * Lets only the first findPhoneBookData call read the local cache; later calls, such as the
     * one after a save, go to the server only.
     */
    private boolean mIsFirstLoaded = true;

    /**
     * Rows per device, 15 or 10, set in initRecyclerView; it chooses the upload call and the size
     * a loaded list must have to be shown.
     */
    private int COUNT = 15;

    /**
     * Record id from the last successful fetch, sent back with the upload; 0 until a fetch
     * succeeds.
     */
    private long mId = 0l;

    public PhoneBookAction(PhoneBookActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerOnClickListener(mView.getBtnSubmit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fully empty rows are skipped; any other row needs a name of 1 to 14 characters
                // with no leading or trailing space, and a phone matching the phone book pattern.
                for (int i = 0; i < mDataList.size(); i++) {
                    Contact contact = mDataList.get(i);
                    if("".equals(contact.name) && "".equals(contact.phone)) continue;
                    //验证
                    if (TextUtils.isEmpty(contact.name) || contact.name.length() > 14 || " ".equals(contact.name.substring(0, 1))
                            || " ".equals(contact.name.substring(contact.name.length() - 1))) {
                        // At the first bad row the list scrolls to it and nothing is saved.
                        mView.getContactsListView().scrollToPosition(i);
                        return;
                    }
                    if (!StringUtils.matches(mView.getContext().getString(R.string.reg_phone_book_phone), contact.phone)) {
                        mView.getContactsListView().scrollToPosition(i);
                        return;
                    }
                    // A row with exactly one of name and phone filled is also rejected.
                    if ((!TextUtils.isEmpty(contact.name) && TextUtils.isEmpty(contact.phone))
                            || (TextUtils.isEmpty(contact.name) && !TextUtils.isEmpty(contact.phone))) {
                        mView.getContactsListView().scrollToPosition(i);
                        return;
                    }
                }
                savePhoneBooks();
            }
        });

        // Rows must exist before loading, since the load replaces them and compares its result
        // size with COUNT.
        initRecyclerView();
        //获取电话本信息
        findPhoneBookData();
    }

    private void initRecyclerView() {
        // g72, g75 and g601 hold 15 contacts, other models 10
        String Model = mView.getApp().getCurrentDevice().getModel();
        // Only exact matches count, so any other model, or none, gets 10 rows.
        if ("g72".equals(Model) || "g75".equals(Model) || "g601".equals(Model)) {
            COUNT = 15;
        } else {
            COUNT = 10;

        }
        RecyclerView mContactsListView = mView.getContactsListView();
        mContactsListView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));

        // Every row starts with an empty name and phone, so an untouched row is skipped by the
        // submit check.
        for (int i = 0; i < COUNT; i++) {
            Contact contact = new Contact();
            contact.name = "";
            contact.phone = "";
            contact.did = mView.getApp().getCurrentDevice().getDid();
            contact.type = Contact.TYPE_TELEPHONE;
            mDataList.add(contact);
        }

        mAdapter = new PhoneBookAdapter2(mView.getContext(), mDataList, this);
        mContactsListView.setAdapter(mAdapter);
    }

    @Override
    public void onPickContactClicked(int position) {
        // The row position serves as the request code, so the picked contact can be put back into
        // its row.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mView.startActivityForResult(intent, position);
    }

    public void onPickContactResult(int requestCode, String name, String num) {
        // Any code outside 0 to size-1 is ignored.
        if (requestCode >= 0 && requestCode < mDataList.size()) {
            Contact contact = mDataList.get(requestCode);
            contact.name = name;
            contact.phone = num;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void findPhoneBookData() {

        // Runs on an io thread. The first load also reads the cache; every load then fetches from
        // the server, stores the parsed result in the cache and shows it on the main thread.
        registerSubscription("findPhoneBookData", Observable.just(mView.getApp().getCurrentDevice())
                .map(new Func1<Device, Device>() {
                    @Override
                    public Device call(Device device) {
                        if (mIsFirstLoaded) {
                            mIsFirstLoaded = false;

                            final List<Contact> contacts = new ContactModule().getContactsByType(Contact.TYPE_TELEPHONE, device.getDid());
                            // A cached list of any other size is ignored and the empty slots stay.
                            // The list the adapter shows changes on the main thread only.
                            if (contacts != null && contacts.size() == COUNT) {
                                mView.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDataList.clear();
                                        mDataList.addAll(contacts);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        return device;
                    }
                })
                .flatMap(new Func1<Device, Observable<FindTelResponse>>() {
                    @Override
                    public Observable<FindTelResponse> call(Device device) {
                        // Asks the server for the current device's phone book.
                        return SecuritySDK.findPhoneBookInfo(mView.getApp().getCurrentDevice().getDid(), mView.getApp().getCurrentDevice().getDidId());
                    }
                })
                .map(new Func1<FindTelResponse, List<Contact>>() {
                    @Override
                    public List<Contact> call(FindTelResponse findTelResponse) {
                        // A failed status or missing data throws, which ends the chain in onError
                        // and leaves the rows as they are.
                        if (findTelResponse.status != ResponseConfig.STATUS_SUCCESS
                                || findTelResponse.data == null) {
                            throw new RuntimeException();
                        }
                        // Only the first record is read: its id is kept for the upload, and its
                        // fields are parsed with COUNT as the row count.
                        mId = findTelResponse.data.get(0).id;
                        return FindTelResponse.parseContacts(findTelResponse.data.get(0), Contact.TYPE_TELEPHONE, mView.getApp().getCurrentDevice().getDid(), COUNT);
                    }
                })
                .map(new Func1<List<Contact>, List<Contact>>() {
                    @Override
                    public List<Contact> call(List<Contact> contacts) {
                        // Stores the server result in the cache for the next first load.
                        if (contacts != null) {
                            new ContactModule().updateContacts(Contact.TYPE_TELEPHONE, mView.getApp().getCurrentDevice().getDid(), contacts);
                        }
                        return contacts;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Contact>>() {
                    @Override
                    public void onNext(List<Contact> contacts) {
                        super.onNext(contacts);
                        // As with the cache, a result of another size is not shown.
                        if (contacts != null && contacts.size() == COUNT) {
                            mDataList.clear();
                            mDataList.addAll(contacts);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                }));
    }

    public void savePhoneBooks() {
        // This is mDataList itself, not a copy, so modifyPhoneBookInfo later uploads the rows as
        // they are then.
        final List<Contact> contactList = mDataList;
        int CMD_COUNT = 5;
        // Rows are split into commands of five: 15 rows give 3 commands, 10 rows give 2.
        int cmdSize = contactList.size() / CMD_COUNT;

        int index = 0;

        Map<Integer, List<Contact>> contactListsTmp = new LinkedHashMap<>(cmdSize);
        for (int i = 0; i < cmdSize; i++) {
            List<Contact> contacts = new ArrayList<>(CMD_COUNT);
            // Chunk index covers rows 5*index to 5*index+4; for example, chunk 1 holds rows 5 to
            // 9.
            for (int j = CMD_COUNT * index; j < (index + 1) * CMD_COUNT; j++) {
                contacts.add(contactList.get(j));
            }
            contactListsTmp.put(index, contacts);
            index++;
        }

        // The chunk index picks the command name in order; three names cover the most chunks, the
        // three for 15 rows.
        String[] keys = {"D54", "D55", "D68"};
        // Holds up to three commands, enough for 15 rows; the chain below drains it with poll.
        final Queue<String> cmdQueue = new LinkedBlockingDeque<>(3);

        for (Map.Entry<Integer, List<Contact>> entry : contactListsTmp.entrySet()) {
            StringBuilder sb = new StringBuilder();
            // Each command carries the device id, the command name and param1 to param5. Each
            // param is the phone URI-encoded, a dash, then the name as hex, as in
            // &param2=<phone>-<hex name>.
            sb.append("test?dev_id=").append((mView.getApp().getCurrentDevice().getDid()))
                    .append("&com=").append(keys[entry.getKey()]);
            for (int i = 0; i < entry.getValue().size(); i++) {
                Contact contact = entry.getValue().get(i);
                sb.append("&param").append(i + 1).append("=")
                        .append(StringUtils.encodeURIComponent(contact.phone))
                        .append("-").append(StringUtils.toHexString(contact.name));
            }
            cmdQueue.offer(sb.toString());
        }

        mView.showLoadingDialog();

        // sends the queued commands one after another
        final Func1<BaseCmdResponse, Observable<BaseCmdResponse>> func1 = new Func1<BaseCmdResponse, Observable<BaseCmdResponse>>() {
            @Override
            public Observable<BaseCmdResponse> call(BaseCmdResponse baseCmdResponse) {
                return cmdQueue.isEmpty() ? Observable.just(baseCmdResponse) :
                        SecuritySDK.sendCommand(cmdQueue.poll()).map(new CommandNetWorkMap<BaseCmdResponse>()).flatMap(this);
            }
        };

        registerSubscription("savePhoneBooks", Observable.just(contactListsTmp).flatMap(new Func1<Map<Integer, List<Contact>>, Observable<BaseCmdResponse>>() {
            @Override
            public Observable<BaseCmdResponse> call(Map<Integer, List<Contact>> contactMap) {
                // The first command is polled here and func1 sends the rest; each response passes
                // through CommandNetWorkMap before the next command is sent.
                return SecuritySDK.sendCommand(cmdQueue.poll()).map(new CommandNetWorkMap<BaseCmdResponse>()).flatMap(func1);
            }
        }).map(new CommandNetWorkMap<BaseCmdResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseCmdResponse>(mView) {
                    // Reached only after every command finished without an error; only then is the
                    // whole list uploaded.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtils.log("------发送指令成功------");
                        modifyPhoneBookInfo(contactList);
                    }
                }));
    }

    private void modifyPhoneBookInfo(final List<Contact> contactList) {
        final Device device = mView.getApp().getCurrentDevice();

        registerSubscription("modifyPhoneBookInfo", Observable.just(contactList)
                .flatMap(new Func1<List<Contact>, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(List<Contact> contacts) {

                        // COUNT picks the upload call: 15 rows send rows 0 to 14, otherwise rows 0
                        // to 9, each as name then phone, followed by mId.
                        if (COUNT == 15) {
                            return SecuritySDK.upPhoneBookInFifteen(device.getDidId(), device.getDid(),
                                    contactList.get(0).name, contactList.get(0).phone,
                                    contactList.get(1).name, contactList.get(1).phone,
                                    contactList.get(2).name, contactList.get(2).phone,
                                    contactList.get(3).name, contactList.get(3).phone,
                                    contactList.get(4).name, contactList.get(4).phone,
                                    contactList.get(5).name, contactList.get(5).phone,
                                    contactList.get(6).name, contactList.get(6).phone,
                                    contactList.get(7).name, contactList.get(7).phone,
                                    contactList.get(8).name, contactList.get(8).phone,
                                    contactList.get(9).name, contactList.get(9).phone,
                                    contactList.get(10).name, contactList.get(10).phone,
                                    contactList.get(11).name, contactList.get(11).phone,
                                    contactList.get(12).name, contactList.get(12).phone,
                                    contactList.get(13).name, contactList.get(13).phone,
                                    contactList.get(14).name, contactList.get(14).phone,
                                    mId);
                        } else {
                            return SecuritySDK.upPhoneBookInTen(device.getDidId(), device.getDid(),
                                    contactList.get(0).name, contactList.get(0).phone,
                                    contactList.get(1).name, contactList.get(1).phone,
                                    contactList.get(2).name, contactList.get(2).phone,
                                    contactList.get(3).name, contactList.get(3).phone,
                                    contactList.get(4).name, contactList.get(4).phone,
                                    contactList.get(5).name, contactList.get(5).phone,
                                    contactList.get(6).name, contactList.get(6).phone,
                                    contactList.get(7).name, contactList.get(7).phone,
                                    contactList.get(8).name, contactList.get(8).phone,
                                    contactList.get(9).name, contactList.get(9).phone,
                                    mId);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The server's message is shown whatever the status. Only success triggers
                        // a reload from the server, which skips the cache now that mIsFirstLoaded
                        // is false.
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            findPhoneBookData();
                        }
                    }
                }));
    }
}
