/*
 * Base for plain fragments that pair an inflated layout with an IBaseAction and forward each
 * lifecycle callback to the action once getAction has supplied it. Unlike the dialog base, its
 * visibility flag is set in onCreateView and cleared in onDestroyView. Toasts, loading dialogs and
 * the login, network and device handlers therefore work for the whole time the view exists,
 * including while stopped. Each show method also needs a live, non-finishing activity and the
 * DialogUtils instance fetched in onCreateView.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.utils.DialogUtils;

public abstract class BaseFragment<T extends IBaseAction> extends Fragment implements IBaseView {

    protected T mAction;

    protected DialogUtils mDialogUtils;

    @Override
    public int getLayoutId() {
        // Subclasses must override this, since onCreateView inflates whatever id it returns.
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

    /**
     * False until the view is created, so show requests made before onCreateView are ignored.
     */
    private boolean mIsVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Views are already bound when getAction runs.
        mAction = getAction();
        // Set before the action's onCreateView, so that callback can already show toasts or a
        // loading dialog.
        mIsVisible = true;
        mDialogUtils = DialogUtils.getInstance(getContext());
        if (mAction != null) {
            mAction.onCreateView();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAction != null) {
            mAction.onStart();
        }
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
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so anything the action shows from its onDestroyView is ignored.
        mIsVisible = false;
        // Views are unbound before the action's onDestroyView, so bound fields should not be read
        // there.
        ButterKnife.unbind(this);
        if (mAction != null) {
            mAction.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void toActivity(Class clazz) {
        getActivity().startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onLoginTimeOutException(LoginTimeOutThrowable e) {
        // The toast and the login-screen jump happen only while the view exists.
        if (mIsVisible) {
            showShortToast(R.string.out_of_line);
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public void onNoNetConnected() {
        if (mIsVisible) {
            showShortToast(R.string.no_net_connected);
        }
    }

    @Override
    public void onDeviceNotOnLineException(DeviceOutLineThrowable e) {
        if (mIsVisible) {
            showShortToast(R.string.device_out_of_line);
        }
    }

    @Override
    public void onSendCmdException(SendCommandFailedException e) {
        // showShortToast applies the visibility and activity checks itself.
        showShortToast(R.string.send_failed);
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
        // Not gated on visibility or activity state, but it needs mDialogUtils, which is set only
        // once onCreateView has run.
        mDialogUtils.closeDialog(getContext());
    }

    @Override
    public abstract T getAction();
}
