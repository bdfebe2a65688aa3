/*
 * Base for dialog fragments that pair a view with an IBaseAction. onCreateView inflates the
 * subclass layout, binds views, gets the action from getAction and then forwards each lifecycle
 * callback to it. A visibility flag, true from construction and cleared in onStop, gates the
 * login-timeout, network and device handlers. It also gates every toast and loading-dialog
 * request, which additionally need a live, non-finishing activity. Dialog and toast work goes to
 * the DialogUtils instance obtained in onCreateView, so none of the show or close methods may run
 * before that.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

public abstract class BaseDialogFragment<T extends IBaseAction> extends DialogFragment implements IBaseView {

    /**
     * Created by getAction once per onCreateView; it stays null if the subclass returns null,
     * which every lifecycle forward checks for.
     */
    protected T mAction;

    protected DialogUtils mDialogUtils;

    /**
     * Subclasses must override this, since onCreateView inflates whatever id it returns.
     */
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

    /**
     * Starts true, so toasts or loading dialogs requested from the action's onCreateView, before
     * onStart, still show.
     */
    private boolean mIsVisible = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while dropping the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A color of 0 is fully transparent, so only the inflated layout's own background shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound before getAction runs, so the action the subclass builds finds bound views already
        // set.
        ButterKnife.bind(this, view);
        // Assigned before the action's onCreateView, which may already call the show methods.
        mDialogUtils = DialogUtils.getInstance(getContext());
        mAction = getAction();
        if (mAction != null) {
            mAction.onCreateView();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsVisible = true;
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
        mIsVisible = false;
        if (mAction != null) {
            mAction.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the action's onDestroyView, so that callback should not read
        // bound view fields.
        ButterKnife.unbind(this);
        if (mAction != null) {
            mAction.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void toActivity(Class clazz) {
        // Requires the fragment to be attached, since getActivity is dereferenced without a null
        // check.
        getActivity().startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onLoginTimeOutException(LoginTimeOutThrowable e) {
        // Both the toast and the jump to the login screen are skipped between onStop and the next
        // onStart.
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
        // There is no visibility check here, but showShortToast applies its own, so the toast
        // still appears only while visible.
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
            // The string resource is resolved here, and the text version of the loading dialog is
            // requested.
            mDialogUtils.getLoadingDialog(getString(tip)).show();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mIsVisible && getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.getLoadingDialog().show();
        }
    }


    /**
     * Not part of IBaseView, so callers need this concrete type to reach it.
     */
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
        // Unlike the show methods, this is not gated on visibility, so a loading dialog shown
        // before onStop can still be closed after it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mDialogUtils.closeDialog(getContext());
        }
    }

    @Override
    public abstract T getAction();
}
