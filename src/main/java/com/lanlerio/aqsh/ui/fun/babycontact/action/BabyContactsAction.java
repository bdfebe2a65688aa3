/*
 * Runs the screen that edits a device's ten baby-contact phone slots. onCreate builds ten blank
 * slots, shows any cached contacts of that type, then fetches the device's white list through
 * SecuritySDK and writes it back to ContactModule. Submitting checks each filled number against a
 * regex resource, then sends the list by SMS. The SMS send-result broadcast, matched by a one-off
 * token, triggers the upload through SecuritySDK.upWhiteInfo, and a successful upload triggers a
 * fresh fetch. mDataList is the one list shared with the adapter, so every refresh clears and
 * refills it rather than replacing it.
 */
package com.lanlerio.aqsh.ui.fun.babycontact.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.ContactModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.babycontact.adapter.BabyContactsAdapter2;
import com.lanlerio.aqsh.ui.fun.babycontact.view.BabyContactsActivity;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.RxViewUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindWhiteInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabyContactsAction extends BaseAction<BabyContactsActivity> implements BabyContactsAdapter2.PhoneBookListener {
    /**
     * Serves both as the broadcast action and as the extra key that carries the send token.
     */
    private static final String ACTION_BLACK = "com.lanlerio.aqsh.ACTION_BLACK";
    /**
     * Id of the first white-list entry from the last successful fetch; it stays 0 until a fetch
     * succeeds and is sent back with each upload.
     */
    private long mId;
    /**
     * Same object the adapter renders, so numbers typed into rows land here directly.
     */
    private List<Contact> mDataList = new ArrayList<>(10);
    private BabyContactsAdapter2 mAdapter;
    /**
     * Read by the fetch: while true, cached contacts are shown before the network reply arrives.
     */
    private boolean mIsFirstLoaded = true;
    /**
     * Random token of the latest SMS send; broadcasts carrying any other value, or arriving before
     * the first send, are ignored.
     */
    private String mSendToken;
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BLACK.equals(intent.getAction())) {
                String token = intent.getStringExtra(ACTION_BLACK);
                if (mSendToken == null || !mSendToken.equals(token)) {
                    return;
                }
                // The result code is the one the SMS send reports through the pending intent; only
                // RESULT_OK goes on to upload the current slots.
                if (getResultCode() == Activity.RESULT_OK) {
                    List<Contact> contactList = mDataList;
                    modifyPhoneBookInfo(contactList);
                } else {
                    mView.showShortToast(R.string.send_failed);
                }
            }
        }
    };

    public BabyContactsAction(BabyContactsActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        RxViewUtils.registerOnClickListener(mView.getBtnSubmit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank slots pass; the first filled slot that fails the regex is scrolled into
                // view and stops the save, e.g. a bad number in the fourth slot scrolls to index
                // 3.
                for (int i = 0; i < mDataList.size(); i++) {
                    Contact contact = mDataList.get(i);
                    if (!TextUtils.isEmpty(contact.phone) && !StringUtils.matches(mView.getContext().getString(R.string.reg_phone_book_phone), contact.phone)) {
                        mView.getContactsListView().scrollToPosition(i);
                        return;
                    }
                }
                savePhoneBooks();
            }
        });

        initRecyclerView();
        findBabyContactAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so send results are handled while the screen
        // is visible.
        IntentFilter smsFilter = new IntentFilter(ACTION_BLACK);

        smsFilter.setPriority(1000);
        mView.getContext().registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mView.getContext().unregisterReceiver(smsReceiver);
    }


    private void initRecyclerView() {
        RecyclerView mContactsListView = mView.getContactsListView();
        mContactsListView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Ten blank slots for the current device, matching the ten phones upWhiteInfo takes and
        // the size the refresh code requires before it replaces slots.
        for (int i = 0; i < 10; i++) {
            Contact contact = new Contact();
            contact.name = "";
            contact.phone = "";
            contact.did = mView.getApp().getCurrentDevice().getDid();
            contact.type = Contact.TYPE_BABY_CONTACTS;
            mDataList.add(contact);
        }
        mAdapter = new BabyContactsAdapter2(mView.getContext(), mDataList, this);
        mContactsListView.setAdapter(mAdapter);
    }

    @Override
    public void onPickContactClicked(int position) {
        Intent intent = new Intent(Intent.ACTION_PICK,
            ContactsContract.Contacts.CONTENT_URI);
        // The row index doubles as the request code, so onPickContactResult knows which slot to
        // fill.
        mView.startActivityForResult(intent, position);
    }

    public void onPickContactResult(int requestCode, String num) {
        // Codes outside the slot range are dropped; e.g. code 2 writes the number into the third
        // slot.
        if (requestCode >= 0 && requestCode < mDataList.size()) {
            Contact contact = mDataList.get(requestCode);
            contact.phone = num;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void findBabyContactAction() {
        // The chain runs on an IO thread and ends on the main thread: cache read, network fetch,
        // parse, cache write, then slot refresh.
        registerSubscription("findPhoneBookData", Observable.just(mView.getApp().getCurrentDevice())
            .map(new Func1<Device, Device>() {
                @Override
                public Device call(Device device) {
                    if (mIsFirstLoaded) {
                        final List<Contact> contacts = new ContactModule().getContactsByType(Contact.TYPE_BABY_CONTACTS, device.getDid());
                        // The cache replaces the slots only when it holds exactly ten entries. Any
                        // other count keeps the current slots. The list the adapter shows changes
                        // on the main thread only.
                        if (contacts != null && contacts.size() == 10) {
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
            .flatMap(new Func1<Device, Observable<FindWhiteInfoResponse>>() {
                @Override
                public Observable<FindWhiteInfoResponse> call(Device device) {
                    return SecuritySDK.findWhiteListInfo(mView.getApp().getCurrentDevice().getDid(), mView.getApp().getCurrentDevice().getDidId());
                }
            })
            .map(new Func1<FindWhiteInfoResponse, List<Contact>>() {
                @Override
                public List<Contact> call(FindWhiteInfoResponse findTelResponse) {
                    // A failed status or missing data throws, which ends in onError; the slots
                    // then keep what they held, cached values included.
                    if (findTelResponse.status == ResponseConfig.STATUS_SUCCESS && findTelResponse.data != null) {
                        mId = findTelResponse.data.get(0).id;
                        // Only the first data entry is used, both for mId and for the parsed
                        // contacts.
                        return FindWhiteInfoResponse.parseContacts(findTelResponse.data.get(0), Contact.TYPE_BABY_CONTACTS,
                            mView.getApp().getCurrentDevice().getDid());
                    } else {
                        throw new RuntimeException();
                    }
                }
            })
            .map(new Func1<List<Contact>, List<Contact>>() {
                @Override
                public List<Contact> call(List<Contact> contacts) {
                    if (contacts != null) {
                        // Stores the fetched contacts so the cache step can show them on the next
                        // load.
                        new ContactModule().updateContacts(Contact.TYPE_BABY_CONTACTS, mView.getApp().getCurrentDevice().getDid(), contacts);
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
                    // Only a full list of ten replaces the slots; the adapter is redrawn once, in
                    // onCompleted.
                    if (contacts != null && contacts.size() == 10) {
                        mDataList.clear();
                        mDataList.addAll(contacts);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Redraws even on failure so slots filled from the cache appear.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    mAdapter.notifyDataSetChanged();
                }
            })
        );
    }


    private void savePhoneBooks() {
        // The slots are read as they stand, empty ones included, to build the SMS command.
        List<Contact> contactList = mDataList;
        final int CMD_COUNT = 5;
        int i = contactList.size() / CMD_COUNT;

        mView.showLoadingDialog();
        // A new token for each send, so a late result from an earlier send no longer matches.
        mSendToken = UUID.randomUUID().toString();
        Intent resultIntent = new Intent(ACTION_BLACK);
        resultIntent.setPackage(mView.getContext().getPackageName());
        resultIntent.putExtra(ACTION_BLACK, mSendToken);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // token extra with the newest one.
        PendingIntent intent = PendingIntent.getBroadcast(mView.getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The SMS goes to the number mapped to the current device's did; the broadcast it triggers
        // drives the upload.
        if (sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), CMDUtils.getBlackCmd(contactList), intent)) {
            LogUtils.log("-----------------验证短信成功-------------------");
        }
    }

    private void modifyPhoneBookInfo(final List<Contact> contactList) {
        final Device device = mView.getApp().getCurrentDevice();
        //修改里面的信息数据
        registerSubscription("modifyPhoneBookInfo", Observable.just(contactList)
            .flatMap(new Func1<List<Contact>, Observable<BaseResponse>>() {
                @Override
                public Observable<BaseResponse> call(List<Contact> contacts) {
                    // Sends the ten slot phones in order, with the entry id from the last fetch;
                    // the list must hold at least ten entries.
                    return SecuritySDK.upWhiteInfo(device.getDidId(), device.getDid(), mId,
                        contactList.get(0).phone,
                        contactList.get(1).phone,
                        contactList.get(2).phone,
                        contactList.get(3).phone,
                        contactList.get(4).phone,
                        contactList.get(5).phone,
                        contactList.get(6).phone,
                        contactList.get(7).phone,
                        contactList.get(8).phone,
                        contactList.get(9).phone);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                @Override
                public void onNext(BaseResponse response) {
                    super.onNext(response);

                    mView.showShortToast(response.message);
                    // The server message is shown either way; on success the slots are reloaded
                    // from the server.
                    if (response.status == ResponseConfig.STATUS_SUCCESS) {
                        findBabyContactAction();
                    }
                }
            })
        );
    }
}
