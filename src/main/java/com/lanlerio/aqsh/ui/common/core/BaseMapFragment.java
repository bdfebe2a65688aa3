/*
 * Base for map fragments built on the AMap texture map fragment; it pairs the map view with an
 * IBaseAction and forwards lifecycle callbacks to it. onCreateView lets the superclass create the
 * map view and registers this class for the map-loaded event. It then centers the camera at zoom
 * 17 on the last position stored in shared preferences, falling back to a configured default. The
 * visibility flag runs from onStart to onStop and gates toasts and loading dialogs. The login,
 * network, device and send-failure handlers are empty here, leaving any reaction to subclasses.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.utils.DialogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

public abstract class BaseMapFragment<T extends IBaseAction> extends TextureSupportMapFragment implements IBaseView, AMap.OnMapLoadedListener {


    /**
     * Stays null if getAction returns null; every lifecycle forward checks for that.
     */
    protected T mAction;

    protected DialogUtils mDialogUtils;

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public AQSHApplication getApp() {
        return AQSHApplication.get();
    }

    @Override
    public void toActivity(Class clazz) {
        // Starts the activity through the fragment's context rather than through getActivity as
        // the other bases do.
        getContext().startActivity(new Intent(getContext(), clazz));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map view comes from the superclass, so getMap below is used only after it exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mDialogUtils = DialogUtils.getInstance(getContext());
        mAction = getAction();
        if (mAction != null) {
            mAction.onCreateView();
        }
        // onMapLoaded is empty here; subclasses override it to react once the map has loaded.
        getMap().setOnMapLoadedListener(this);
        SharedPreferencedUtils utils = SharedPreferencedUtils.getDefault(getContext());
        // -2000 marks that no last position has been saved
        double latitude = utils.getDouble("LAST_LATITUDE", -2000);
        double longitude = utils.getDouble("LAST_LONGITUDE", -2000);
        // Both coordinates must be saved: with latitude 31.2 stored but longitude missing,
        // longitude reads -2000 and the camera goes to the default center instead.
        if (latitude != -2000 && longitude != -2000) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17f));
        } else {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(MapConfig.DEFAULT_CENTER_POSITION, 17f));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAction != null) {
            mAction.onStart();
        }
        // Set after the action's onStart, so toasts or loading dialogs the action requests there
        // are ignored.
        mIsVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAction != null) {
            mAction.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAction != null) {
            mAction.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAction != null) {
            mAction.onStop();
        }
        // Cleared after the action's onStop, so that callback can still show a toast.
        mIsVisible = false;
    }

    @Override
    public void onDestroyView() {
        // Unlike the other bases, the superclass runs before the action is told, and no view
        // binding is undone here.
        super.onDestroyView();
        if (mAction != null) {
            mAction.onDestroyView();
        }
    }

    /**
     * First set in onStart, so anything shown during onCreateView is dropped.
     */
    private boolean mIsVisible = false;

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onLoginTimeOutException(LoginTimeOutThrowable e) {

    }

    @Override
    public void onNoNetConnected() {

    }

    @Override
    public void onDeviceNotOnLineException(DeviceOutLineThrowable e) {

    }

    @Override
    public void onSendCmdException(SendCommandFailedException e) {

    }

    @Override
    public void showLoadingDialog(String tip) {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.getLoadingDialog(tip).show();
        }
    }

    @Override
    public void showLoadingDialog(int tip) {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.getLoadingDialog(getString(tip)).show();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.getLoadingDialog().show();
        }
    }


    public void showLoadingDialog(boolean visible) {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.getLoadingDialog(visible).show();
        }
    }

    @Override
    public void showShortToast(String message) {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.showShortToast(message);
        }
    }

    @Override
    public void showShortToast(int message) {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.showShortToast(message);
        }
    }

    @Override
    public void closeDialog() {
        // Passes the activity rather than the context, and runs without the visibility check.
        mDialogUtils.closeDialog(getActivity());
    }

    @Override
    public abstract T getAction();
}
