/*
 * Loads the current device's friends into a ListView and handles deleting them. onCreate wraps the
 * shared mFriendList in an adapter and fetches the friends. The response replaces the list and
 * sets whether rows offer deletion. A delete calls the server, removes the friend locally on
 * success and sends a D67 command to both devices. A command that fails is recorded through
 * addOrderInfo instead. After each change the empty-state web view and the list are toggled so one
 * of them is visible.
 */
package com.lanlerio.aqsh.ui.fun.friends.action;

import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.data.bean.Friend;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.friends.adapter.FriendListAdapter;
import com.lanlerio.aqsh.ui.fun.friends.view.FriendsActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindFriendsResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友逻辑
 */
public class FriendsAction extends BaseAction<FriendsActivity> implements
        FriendListAdapter.OnDeleteClickedListener {
    /**
     * The adapter holds this same list, so changes made here show up once notifyDataSetChanged
     * runs; final keeps that shared reference fixed.
     */
    private final List<Friend> mFriendList = new ArrayList<>();
    private FriendListAdapter mAdapter;

    public FriendsAction(FriendsActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before findFriends, because the response handler calls mAdapter.
        mAdapter = new FriendListAdapter(mView.getContext(), mFriendList, this);
        mView.getLvFriends().setAdapter(mAdapter);

        findFriends();
    }

    private void findFriends() {
        registerSubscription("findFriends", SecuritySDK.findFriendsInfo(mView.getApp().getCurrentDevice().getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FindFriendsResponse>() {
                    @Override
                    public void onNext(FindFriendsResponse entity) {
                        super.onNext(entity);

                        // Cleared before the status check, so a failed response or null data
                        // leaves the list empty and shows the empty state; the deletable flag then
                        // keeps its previous value.
                        mFriendList.clear();
                        if (entity.status == ResponseConfig.STATUS_SUCCESS && entity.data != null) {
                            mFriendList.addAll(entity.data);

                            //newpp 为空时可删除，否则不可删除。
                            if (TextUtils.isEmpty(entity.newpp)) {
                                mAdapter.setDeletable(true);
                            } else {
                                mAdapter.setDeletable(false);
                            }
                        }
                        if (mFriendList.isEmpty()) {
                            mView.getWebView().setVisibility(View.VISIBLE);
                            mView.getLvFriends().setVisibility(View.GONE);
                        } else {
                            mView.getWebView().setVisibility(View.GONE);
                            mView.getLvFriends().setVisibility(View.VISIBLE);

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Called from the adapter's delete button; friend is final so the response callback can use
     * it.
     */
    @Override
    public void onDeleteClicked(final Friend friend) {
        mView.showLoadingDialog();
        registerSubscription("onDeleteClicked", SecuritySDK.delFriendsInfo(friend.relation_id, mView.getApp().getCurrentDevice().getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse entity) {
                        super.onNext(entity);
                        mView.showShortToast(entity.message);

                        if (entity.status == ResponseConfig.STATUS_SUCCESS) {
                            // contains and remove depend on Friend equality; if the friend is no
                            // longer in the list, neither the UI update nor the follow-up commands
                            // run.
                            if (mFriendList.contains(friend)) {
                                mFriendList.remove(friend);
                                mAdapter.notifyDataSetChanged();

                                if (mFriendList.isEmpty()) {
                                    mView.getWebView().setVisibility(View.VISIBLE);
                                    mView.getLvFriends().setVisibility(View.GONE);
                                }

                                // Both the current device and the removed friend's device get the
                                // D67 command, since del_did is null in both calls.
                                postDelete(mView.getApp().getCurrentDevice().getDid(), null);
                                postDelete(friend.did, null);
                            }
                        }
                    }
                }));
    }

    /**
     * Builds the command query: a non-empty del_did gives D76 with param1, otherwise D67. For
     * example did "A" and del_did "B" give "test?dev_id=A&com=D76&param1=B".
     */
    private void postDelete(final String did, final String del_did) {
        String cmd;

        if (!TextUtils.isEmpty(del_did)) {
            cmd = "test?dev_id=" + did + "&com=D76&param1=" + del_did;
        } else {
            cmd = "test?dev_id=" + did + "&com=D67";
        }

        // There is no observeOn, so the callbacks run off the main thread and must not touch
        // views.
        registerSubscription(SecuritySDK.sendCommand(cmd).
                subscribeOn(Schedulers.io()).
                subscribe(new BaseSubscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse entity) {
                        super.onNext(entity);
                        // RxJava delivers an exception thrown in onNext to onError, so a
                        // non-success code gets the same fallback as a network failure.
                        if (entity.code != ResponseConfig.CODE_SUCCESS) {
                            throw new RuntimeException();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        addOrderInfo(did, del_did);
                    }
                }));
    }

    /**
     * Passes the same command as a name plus parameter string, e.g. ("A", "D76", "param1=B"). The
     * result goes to a plain BaseSubscriber and is not registered under a key.
     */
    private void addOrderInfo(String did, String del_did) {
        Observable<BaseResponse> observable;
        if (!TextUtils.isEmpty(del_did)) {
            observable = SecuritySDK.addOrderInfo(did, "D76", "param1=" + del_did);
        } else {
            observable = SecuritySDK.addOrderInfo(did, "D67", null);
        }

        observable.
                subscribeOn(Schedulers.io()).
                subscribe(new BaseSubscriber<>());
    }
}
