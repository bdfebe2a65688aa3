/*
 * Drives the home screen: a map fragment, a side menu fragment, a tab bar and several map buttons,
 * whose clicks all come back to onClick. Work that needs stored or remote data goes to the
 * IHomeAction created by getAction, which reports back through IHomeView methods such as
 * onLoginOutSuccess. The selected device is kept in the application object. Picking one in the
 * device dialog writes it there, then updateDeviceUI pushes it to the map and menu, the same path
 * onStart takes. Dialogs for map type, device, phone and the more menu answer through the listener
 * interfaces this activity implements.
 */
package com.lanlerio.aqsh.ui.fun.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.amap.api.maps.MapsInitializer;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.listener.IMapTypeChangedListener;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.fragment.MapTypeSelectFragment;
import com.lanlerio.aqsh.ui.common.view.FooterView;
import com.lanlerio.aqsh.ui.fun.about.impl.AboutActivity;
import com.lanlerio.aqsh.ui.fun.advice.view.AdviceActivity;
import com.lanlerio.aqsh.ui.fun.babyinfo.view.BabyInfoActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.aqsh.ui.fun.help.impl.HelpActivity;
import com.lanlerio.aqsh.ui.fun.home.action.HomeActionImpl;
import com.lanlerio.aqsh.ui.fun.home.action.IHomeAction;
import com.lanlerio.aqsh.ui.fun.home.adapter.DeviceListSelectAdapter;
import com.lanlerio.aqsh.ui.fun.home.fragment.HomeMoreMenuFragment;
import com.lanlerio.aqsh.ui.fun.home.fragment.MapFragment;
import com.lanlerio.aqsh.ui.fun.home.fragment.MenuFragment;
import com.lanlerio.aqsh.ui.fun.home.fragment.PhoneFragment;
import com.lanlerio.aqsh.ui.fun.home.view.DeviceListSelectFragment;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.ui.fun.personinfo.view.PersonalInfoActivity;
import com.lanlerio.aqsh.ui.fun.question.view.QuestionActivity;
import com.lanlerio.aqsh.ui.fun.setting.view.SettingActivity;
import com.lanlerio.aqsh.ui.fun.trail.activity.TrailActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.ExitUtils;

public class HomeActivity extends BaseActivity<IHomeAction> implements IHomeView, View.OnClickListener, MapFragment.MapListener, DeviceListSelectAdapter.OnSelectedChangedListener, IMapTypeChangedListener, HomeMoreMenuFragment.OnMenuItemClickListener {

    /**
     * Also used as the fragment-manager tag for every dialog shown here except the phone dialog.
     */
    private static final String TAG = "HomeActivity";
    /**
     * Filled by HomeActivity$$ViewBinder from home_tab_wechat and handed out through getWeChatTab.
     */
    @Bind(R.id.home_tab_wechat)
    FooterView mTabWeChat;

    /**
     * Set in onCreate and used by every map action, so click and lifecycle code relies on onCreate
     * having run first.
     */
    private MapFragment mMapFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_home;
    }

    /**
     * Supplies a HomeActionImpl tied to this activity; calls such as loginOut, locationDevice and
     * findSettingInfo go through the mAction field, which is typed IHomeAction.
     */
    @Override
    public IHomeAction getAction() {
        return new HomeActionImpl(this);
    }

    /**
     * Shows a toast and clears the device, device list and user held by the application. It then
     * sends an ACTION_FINISH broadcast to any receivers registered for it, opens LoginActivity
     * with KEY_AUTO_LOGIN_STOP set to true, and closes this screen.
     */
    @Override
    public void onLoginOutSuccess() {
        showShortToast(R.string.login_out_success);

        // 注销成功清空
        getApp().setCurrentDevice(null);
        getApp().setDeviceList(null);
        getApp().setUser(null);

        getContext().sendBroadcast(new Intent("ACTION_FINISH"));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("KEY_AUTO_LOGIN_STOP", true);
        startActivity(intent);
        finish();
    }

    @Override
    public FooterView getWeChatTab() {
        return mTabWeChat;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The map SDK is initialized before super.onCreate and before the map fragment is looked
        // up; a RemoteException is only printed and startup continues.
        try {
            MapsInitializer.initialize(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.home_page);
        // The home screen hides the back button whenever the title bar provides one.
        if (mBtnBack != null) {
            mBtnBack.setVisibility(View.GONE);
        }
        // The layout must hold a MapFragment with id home_map, or the cast or the listener call
        // below fails.
        mMapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.home_map);
        mMapFragment.setMapListener(this);
        // All twelve controls share onClick, which routes them by view id.
        registerOnClickAction(findViewById(R.id.home_tab_wechat), this);
        registerOnClickAction(findViewById(R.id.home_tab_baby), this);
        registerOnClickAction(findViewById(R.id.home_tab_setting), this);
        registerOnClickAction(findViewById(R.id.home_tab_location), this);
        registerOnClickAction(findViewById(R.id.home_tab_trail), this);
        registerOnClickAction(findViewById(R.id.location_btn_self), this);
        registerOnClickAction(findViewById(R.id.location_rl_device), this);
        registerOnClickAction(findViewById(R.id.location_fab_type), this);
        registerOnClickAction(findViewById(R.id.location_rl_select_list), this);
        registerOnClickAction(findViewById(R.id.follow), this);
        registerOnClickAction(findViewById(R.id.home_btn_more), this);
        registerOnClickAction(findViewById(R.id.home_btn_frequency), this);
    }

    @Override
    public void onClick(View v) {
        // Map controls act on mMapFragment directly; follow, baby, location and frequency go
        // through mAction; the other tabs open activities; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.location_fab_type:
                showSelectMapType();
                break;
            case R.id.location_btn_self:
                mMapFragment.locationSelf();
                break;
            case R.id.follow:
                mAction.sendFollowAction();
                break;
            case R.id.location_rl_select_list:
                showSelectDeviceView();
                break;
            case R.id.location_rl_device:
                // 缩小
                mMapFragment.shrinkMarkers();
                break;
            case R.id.home_tab_wechat:
                toActivity(HealthActivity.class);
                break;
            case R.id.home_tab_baby:
                mAction.onCallBackClicked();
                break;
            case R.id.home_tab_setting:
                toActivity(SettingActivity.class);
                break;
            case R.id.home_tab_location:
                // Locates the device currently held by the application object.
                mAction.locationDevice(getApp().getCurrentDevice());
                break;
            case R.id.home_tab_trail:
                toActivity(TrailActivity.class);
                break;
            case R.id.home_btn_more:
                // The more menu reports the chosen index to onMenuItemClickListener.
                HomeMoreMenuFragment.getInstance(this).show(getSupportFragmentManager(), TAG);
                break;
            case R.id.home_btn_frequency:
                mAction.onFrequencyClicked();
                break;
        }
    }

    /**
     * 选择地图类型View
     */
    private void showSelectMapType() {
        // Passes the current map type so the dialog can start on it; the choice comes back through
        // onMapTypeSelected.
        MapTypeSelectFragment fragment = new MapTypeSelectFragment();
        fragment.setOnMapTypeChangedListener(this);
        fragment.setType(mMapFragment.getMapType());
        fragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 选择设备View
     */
    private void showSelectDeviceView() {
        // Needs a non-null device list and current device, since the loop below reads both without
        // checks.
        DeviceListSelectFragment fragment = DeviceListSelectFragment.getInstance(getApp().getDeviceList());
        fragment.setOnSelectedChangedListener(this);
        AQSHApplication app = getApp();
        // Preselects the row whose did matches the current device: with devices A, B, C and B
        // current, setSelected(1) is called. If nothing matches, setSelected is not called at all.
        for (int i = 0; i < app.getDeviceList().size(); i++) {
            if (app.getCurrentDevice().getDid().equals(app.getDeviceList().get(i).getDid())) {
                fragment.setSelected(i);
                break;
            }
        }
        fragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Runs on every return to this screen, so a current device changed elsewhere is pushed to the
     * map and the side menu, and its unread count and (g58) settings are fetched again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateDeviceUI(getApp().getCurrentDevice());
    }

    /**
     * Shared by onStart and onSelectedChanged. It sends the device to the map and to the
     * MenuFragment with id home_menu, then the action fetches the unread voice count and the
     * setting info again.
     */
    private void updateDeviceUI(Device device) {
        mMapFragment.onDeviceUpdated(device);
        ((MenuFragment) getSupportFragmentManager().findFragmentById(R.id.home_menu)).updateDevice(device);
        mAction.checkUnReadVoiceCount();
        mAction.findSettingInfo();
    }

    @Override
    public void onSelectedChanged(int position) {
        // The position indexes the application's device list, the same list the select dialog was
        // built from, so it maps to the tapped device.
        Device device = getApp().getDeviceList().get(position);
        // Stored before the UI update, so the next onStart reads this choice and shows the same
        // device.
        getApp().setCurrentDevice(device);
        updateDeviceUI(device);
    }

    @Override
    public void onMapTypeSelected(int type) {
        mMapFragment.setMapType(type);
    }

    @Override
    public void onPhoneClicked(Device device) {
        PhoneFragment phoneFragment;
        // The dialog is filled with the number the action holds for this device; its confirm
        // button calls callPhone below with the device and the entered number.
        phoneFragment = PhoneFragment.getInstance(new PhoneFragment.OnSureBtnClickedListener() {
            @Override
            public void callPhone(Device device, String phone) {
                HomeActivity.this.callPhone(device, phone);
            }
        }, device, mAction.getDevicePhone(device));
        phoneFragment.show(getSupportFragmentManager(), "PhoneFragment");
    }

    /**
     * Always sends the number to the action, even when empty, but opens the dialer only for a
     * non-empty number.
     */
    public void callPhone(Device device, String phone) {
        // 修改电话号码
        mAction.modifyDevicePhone(device, phone);
        // 跳转到拨号界面
        if (!TextUtils.isEmpty(phone)) {
            AccessUtils.callPhoneNumber(this, phone);
        }
    }

    @Override
    public void onMenuItemClickListener(int item) {
        // Indexes 0 to 8 must follow the order in which the more menu reports its items; any other
        // value does nothing.
        switch (item) {
            case 0:
                // 个人信息
                toActivity(PersonalInfoActivity.class);
                break;
            case 1:
                // 宝贝信息
                toActivity(BabyInfoActivity.class);
                break;
            case 2:
                // 设备列表
                toActivity(DeviceListActivity.class);
                break;
            case 3:
                // 修改密码
                toActivity(ModifyPasswordActivity.class);
                break;
            case 4:
                // 意见反馈
                toActivity(AdviceActivity.class);
                break;
            case 5:
                // 常见问题
                toActivity(QuestionActivity.class);
                break;
            case 6:
                // 关于我们
                toActivity(AboutActivity.class);
                break;
            case 7:
                // 帮助中心
                toActivity(HelpActivity.class);
                break;
            case 8:
                // 退出登录
                mAction.loginOut();
                break;
        }
    }

    @Override
    public void onFirstShrink() {

    }

    @Override
    public void onBackPressed() {
        // Back is handed to ExitUtils.Exit instead of the default finish.
        ExitUtils.Exit(this);
    }
}
