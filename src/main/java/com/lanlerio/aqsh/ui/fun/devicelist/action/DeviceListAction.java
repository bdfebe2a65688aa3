/*
 * Drives the device list screen. It shows the current device and lists the account's devices in a
 * RecyclerView whose rows swipe open to reveal extra controls. It can delete a device after
 * confirmation, save all edited nicknames in one request, and append devices passed back by the
 * add form. mDeviceList is the same list object the adapter shows, and after each change it is
 * handed to the app object through setDeviceList, so every edit must be followed by
 * notifyDataSetChanged. Server calls run on the io scheduler and their replies on the main thread,
 * where the list, app and views change only when the status equals STATUS_SUCCESS.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.action;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.AlertDialog;
import com.lanlerio.aqsh.ui.common.util.BaseItemDecoration;
import com.lanlerio.aqsh.ui.common.view.ItemTouchHelperEx;
import com.lanlerio.aqsh.ui.fun.devicelist.adapter.DeviceListAdapter;
import com.lanlerio.aqsh.ui.fun.devicelist.fragment.AddDeviceFragment;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceListAction extends BaseAction<DeviceListActivity> implements DeviceListAdapter.DeviceListListener, AddDeviceFragment.OnAddCompleteListener {
    /**
     * Filled once from the app's device list in initRecyclerView. The adapter is given this same
     * list object, so adds and removals here are what the adapter shows.
     */
    private final ArrayList<Device> mDeviceList = new ArrayList<>();
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * Nickname edit mode, changed only through setEditable, which also shows or hides the submit
     * button.
     */
    private boolean isEditable = false;

    public DeviceListAction(DeviceListActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateCurrentView();// 1. 更新当前显示的设备详情

        initRecyclerView();// 2. 初始化设备列表,　ItemTouchHelper初始化侧滑删除

        registerOnClickListener(mView.getBtn_submit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveModifyName();
            }
        });
    }

    /**
     * 更新当前设备界面
     */
    private void updateCurrentView() {
        // Shows the did in parentheses, e.g. "(1234567890)", and shows the nickname, or the
        // literal text "null" when the nickname is null. With no current device both labels are
        // blanked.
        Device currentDevice = mView.getApp().getCurrentDevice();
        if (currentDevice != null) {
            mView.getCurrent_device_lable().setText(String.format("(%s)", currentDevice.getDid()));
            mView.getCurrentNicknameLabel().setText(currentDevice.getNickname() != null ? currentDevice.getNickname() : "null");
        } else {
            mView.getCurrent_device_lable().setText("");
            mView.getCurrentNicknameLabel().setText("");
        }
    }

    /**
     * 初始化设备列表
     * 支持侧滑删除
     */
    private void initRecyclerView() {
        // addAll puts the references into this separate list, so later adds and removals here
        // reach the app only through setDeviceList, while the Device objects themselves are
        // shared.
        mDeviceList.addAll(mView.getApp().getDeviceList());
        mDeviceListAdapter = new DeviceListAdapter(mView.getContext(), mDeviceList, this);
        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        mView.getRecyclerView().setAdapter(mDeviceListAdapter);
        mView.getRecyclerView().addItemDecoration(new BaseItemDecoration(mView.getContext(), R.drawable.item_divider_grey));

        mView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting to drag the list clears the holder that was recorded with the adapter
                // when a row swipe began.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mDeviceListAdapter.setCurrentRecyclerViewHolder(null);
                }
            }
        });

        // Drag directions are 0 and swipes are allowed both left and right. Instead of moving rows
        // by dX, onChildDraw scrolls each row's itemView to expose the width given by
        // ll.getOtherWidth(), and clearView snaps the row open or shut on release.
        ItemTouchHelperEx.Callback mCallback = new ItemTouchHelperEx.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            // Holds the dX of the previous draw in the current gesture, or -1 before its first
            // draw.
            private int mLast = -1;

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void setDefaultSwipeDirs(int defaultSwipeDirs) {
                super.setDefaultSwipeDirs(defaultSwipeDirs);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Resets the tracker so the next gesture starts again from its first frame.
                mLast = -1;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Rows whose holder is not deletable ignore the swipe. The first frame only
                // records the holder with the adapter and stores the starting dX; each later frame
                // scrolls by the change since the previous frame.
                if (((DeviceListAdapter.DeviceListViewHolder) viewHolder).isDeletable) {
                    if (mLast == -1) {
                        mDeviceListAdapter.setCurrentRecyclerViewHolder((DeviceListAdapter.DeviceListViewHolder) viewHolder);
                        mLast = (int) dX;
                    } else {
                        // A finger moving left (dX falling) opens the row while scrollX is below
                        // otherWidth, clamped to the room left. With otherWidth 200, scrollX 150
                        // and a step of 80, x becomes 50 and the row stops at 200.
                        if (mLast - dX > 0 && ((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth() > Math.abs(viewHolder.itemView.getScrollX())) {
                            int x = (int) (mLast - dX);
                            x = Math.min(x, Math.abs(Math.abs(viewHolder.itemView.getScrollX()) - ((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth()));
                            x = Math.max(x, -Math.abs(Math.abs(viewHolder.itemView.getScrollX()) - ((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth()));
                            viewHolder.itemView.scrollBy(x, 0);
                        } else if (mLast - dX < 0 && viewHolder.itemView.getScrollX() > 0) {
                            // A finger moving right closes an open row. When scrollX differs from
                            // otherWidth the step is clamped to scrollX, so scrollX 50 and a step
                            // of -80 give -50 and the row ends at 0.
                            int x = (int) (mLast - dX);
                            if (viewHolder.itemView.getScrollX() - ((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth() != 0) {
                                x = Math.min(x, Math.abs(Math.abs(viewHolder.itemView.getScrollX())));
                                x = Math.max(x, -Math.abs(Math.abs(viewHolder.itemView.getScrollX())));
                            }
                            viewHolder.itemView.scrollBy(x, 0);
                        }
                        mLast = (int) dX;
                    }
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // On release the row scrolls fully open to otherWidth only when scrollX is under
                // half of otherWidth and the last dX was positive. Every other release scrolls it
                // back to 0, and mLast returns to -1 for the next gesture.
                if (viewHolder.itemView.getScrollX() < (((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth() / 2) && mLast > 0) {
                    viewHolder.itemView.scrollTo(((DeviceListAdapter.DeviceListViewHolder) viewHolder).ll.getOtherWidth(), 0);
                } else {
                    viewHolder.itemView.scrollTo(0, 0);
                }
                mLast = -1;
            }
        };


        ItemTouchHelperEx itemTouchHelper = new ItemTouchHelperEx((mCallback));
        itemTouchHelper.attachToRecyclerView(mView.getRecyclerView());

    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Updates the adapter only if it exists, then switches the submit button's visibility.
     * Entering edit mode also clears the swiped-open holder.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.setIsEditable(isEditable);
            mDeviceListAdapter.notifyDataSetChanged();
        }
        
        if(isEditable){
        	mView.getBtn_submit().setVisibility(View.VISIBLE);
        	mDeviceListAdapter.setCurrentRecyclerViewHolder(null);
        }else{
        	mView.getBtn_submit().setVisibility(View.GONE);
        }
        
    }

    /**
     * 设置当前设备
     */
    @Override
	public void setCurrentDevice(int position) {
		// Positions outside the list, and taps on the device that is already current, do nothing;
		// devices are compared by did. A new choice is stored on the app, the labels are refreshed
		// and every row is redrawn.
		if (position >= 0 && position < mDeviceList.size()) {
			Device device = mDeviceList.get(position);
			if (!device.getDid().equals(mView.getApp().getCurrentDevice().getDid())) {
				mView.getApp().setCurrentDevice(device);
				updateCurrentView();
				mDeviceListAdapter.setCurrentRecyclerViewHolder(null);
				mDeviceListAdapter.notifyDataSetChanged();
			}
		}
	}

    /**
     * 从设备列表删除设备
     */
    @Override
    public void onDelete(int position) {
        // Two devices are refused with a toast: the current device and the user's own registered
        // device, matched by did. Any other device opens a confirmation that names it, e.g.
        // "<prompt> Kitchen(1234567890)", and only OK calls deleteAction.
        final Device device = mDeviceList.get(position);
        if (mDeviceList.get(position).getDid().equals(mView.getApp().getCurrentDevice().getDid())) {
            mView.showShortToast(R.string.device_list_current_device_cannot_remove);
        } else if (mDeviceList.get(position).getDid().equals(mView.getApp().getCurrentUser().getDid())) {
            mView.showShortToast(R.string.device_list_register_device_cannot_remove);
        } else {
        	mDeviceListAdapter.setCurrentRecyclerViewHolder(null);
            new AlertDialog(mView.getContext())
                    .builder()
                    .setTitle(R.string.device_list_delete_device)
                    .setSingleLine(false)
                    .setMsg(String.format(Locale.getDefault(), "%1$s %2$s(%3$s)", mView.getContext().getString(R.string.device_list_sure_to_delete_device)
                            , device.getNickname(), device.getDid()))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAction(device);
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the delete with the app's total did id. On success it removes the device from the
     * shared list by equals, hands the list back to the app and redraws. On any other status only
     * the toast shows.
     */
    private void deleteAction(final Device device) {
        if (device != null) {
            mView.showLoadingDialog();
            registerSubscription("deleteAction", SecuritySDK.delDevice(mView.getApp().getCurrentUser().getUserId(), device.getDid(),
                    mView.getApp().getTotalDidId(), mView.getApp().getCurrentUser().getLoginname())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                        @Override
                        public void onNext(BaseResponse response) {
                            super.onNext(response);
                            mView.showShortToast(response.message);
                            if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                mDeviceList.remove(device);
                                mView.getApp().setDeviceList(mDeviceList);
                                mDeviceListAdapter.notifyDataSetChanged();
                            }
                        }
                    }));
        }
    }

    /**
     * 保存编辑，修改设备昵称
     */
    private void saveModifyName() {
        AccessUtils.endEdit(mView);
        mDeviceListAdapter.clearFocus();
        final Map<String, String> mNicknameMapTmp;
        List<Device> deviceListTmp = mDeviceListAdapter.getDeviceListTmp();
        mNicknameMapTmp = new HashMap<>(deviceListTmp.size());
        // Each nickname must be 2 to 16 characters. The first empty or out-of-range entry is
        // scrolled into view and the save stops with no message, before any loading dialog or
        // request. Entries are keyed by did, so a repeated did keeps its last nickname.
        for (int i = 0; i < deviceListTmp.size(); i++) {
            String nick_name = deviceListTmp.get(i).getNickname();
            if (TextUtils.isEmpty(nick_name)) {
                mView.getRecyclerView().scrollToPosition(i);
                return;
            }
            if (nick_name.length() < 2 || nick_name.length() > 16) {
                mView.getRecyclerView().scrollToPosition(i);
                return;
            }
            mNicknameMapTmp.put(deviceListTmp.get(i).getDid(), nick_name);
        }

        mView.showLoadingDialog();
        String didstr = "";
        StringBuilder resultBuilder = new StringBuilder();
        // The user's own device nickname is sent on its own. Other entries go into didstr as
        // "did-nickname," in HashMap order, not list order. For {A:"Dad", B:"Mom"} with own did A,
        // didstr is "B-Mom,". Matching is by did, so another device also named "Dad" is still
        // included.
        String nickname = mNicknameMapTmp.get(mView.getApp().getCurrentUser().getDid());
        if (mNicknameMapTmp.size() > 0) {
            for (Map.Entry<String, String> entry : mNicknameMapTmp.entrySet()) {
                if (!entry.getKey().equals(mView.getApp().getCurrentUser().getDid())) {
                    resultBuilder.append(entry.getKey()).append("-").append(entry.getValue()).append(",");
                }
            }
            didstr = resultBuilder.toString();
        }
        // The own device's nickname is sent as its own argument, and is null when the user's did
        // is not in the map. It goes with the current device's did and the didstr built above.
        registerSubscription("saveModifyName", SecuritySDK.upDevice(mView.getApp().getCurrentUser().getUserId(), mView.getApp().getCurrentDevice().getDid(),
                nickname, didstr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            // Each device in the shared list takes the map's nickname for its did,
                            // or null for a did the map lacks. Then the app list and labels are
                            // refreshed and edit mode is left.
                            for (Device device : mDeviceList) {
                                device.setNickname(mNicknameMapTmp.get(device.getDid()));
                            }

                            // app更新设备列表
                            mView.getApp().setDeviceList(mDeviceList);
                            updateCurrentView();

                            setEditable(false);
                            mView.getModify_icon().setSelected(false);
                        }
                    }
                }));
    }

    /**
     * 添加设备后 刷新设备 列表
     */
    @Override
    public void onAdded(Device device) {
        // Appends the device, stores the list on the app and extends the user's didstr in the same
        // "did-nickname," form used by saveModifyName. For example, "A-Dad," plus device B named
        // Mom gives "A-Dad,B-Mom,".
        mDeviceList.add(device);
        mView.getApp().setDeviceList(mDeviceList);
        mView.getApp().getCurrentUser().setDidstr(mView.getApp().getCurrentUser().getDidstr() + device.getDid() + "-" + device.getNickname() + ",");
        mDeviceListAdapter.notifyDataSetChanged();
        // 发送一条注册信息到设备
        Subscription subscription = SecuritySDK.sendCommand(CMDUtils.getSignUpCmd(device.getDid(), mView.getApp().getCurrentUser().getLoginname()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber());
        // The sign-up command, built from the new did and the login name, is registered like the
        // other calls. Its reply goes to a plain BaseSubscriber, and nothing in this class handles
        // it.
        registerSubscription(subscription);
    }

    /**
     * 添加设备后，填写信息框消失，处理相关的UI效果
     */
    @Override
    public void onAddFragmentDismissed() {
        mView.getAdd_icon().setSelected(false);
    }

}
