/*
 * Keeps one helper per Context in a weak-keyed map, each with a loading dialog that is built on
 * first use. The getLoadingDialog overloads configure and return that same dialog without showing
 * it. Showing a toast or calling closeDialog dismisses it. closeDialog also drops an activity's
 * entry once that activity is finishing or changing configuration, so a later getInstance builds a
 * fresh helper.
 */
package com.lanlerio.aqsh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlerio.aqsh.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loading dialog and toasts, one instance per context (screen).
 */
public class DialogUtils {

    /**
     * Keyed by context and guarded by the class lock, which getInstance and closeDialog both take.
     */
    private static final Map<Context, DialogUtils> sInstances = new WeakHashMap<>();

    private final Context mContext;
    private Dialog mLoadingDialog;
    private TextView mTipView;

    private DialogUtils(Context context) {
        mContext = context;
    }

    /**
     * Creates the helper on the first request for a context and returns the same one afterwards.
     */
    public static synchronized DialogUtils getInstance(Context context) {
        DialogUtils utils = sInstances.get(context);
        if (utils == null) {
            utils = new DialogUtils(context);
            sInstances.put(context, utils);
        }
        return utils;
    }

    public Dialog getLoadingDialog() {
        // Defaults: no tip, no dismissal on an outside touch, and the dialog can still be
        // cancelled.
        return getLoadingDialog(null, false, true);
    }

    public Dialog getLoadingDialog(String tip) {
        return getLoadingDialog(tip, false, true);
    }

    public Dialog getLoadingDialog(boolean canceledOnTouchOutside) {
        return getLoadingDialog(null, canceledOnTouchOutside, true);
    }

    public Dialog getLoadingDialog(boolean canceledOnTouchOutside, boolean cancelable) {
        return getLoadingDialog(null, canceledOnTouchOutside, cancelable);
    }

    private Dialog getLoadingDialog(String tip, boolean canceledOnTouchOutside, boolean cancelable) {
        // Built once and reused. mTipView is created together with the dialog, so it is non-null
        // from here on.
        if (mLoadingDialog == null) {
            mLoadingDialog = createLoadingDialog();
        }
        // Every call resets the tip. For example, calling getLoadingDialog() after
        // getLoadingDialog("Saving") clears the text and hides the view, because a null or empty
        // tip sets it to GONE.
        mTipView.setText(tip);
        mTipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return mLoadingDialog;
    }

    private Dialog createLoadingDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(mContext);
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_loading_width);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_loading_height);
        layout.addView(image, new LinearLayout.LayoutParams(width, height));
        // Glide gets the application context, so the gif load is not tied to the screen's
        // lifecycle.
        Glide.with(mContext.getApplicationContext()).load(R.raw.loading).asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        mTipView = new TextView(mContext);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setGravity(Gravity.CENTER);
        layout.addView(mTipView);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background, so only the gif and the tip are visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * A toast tells the outcome of the work a loading dialog stood for, so it ends that dialog.
     */
    public void showShortToast(String message) {
        dismissLoading();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        dismissLoading();
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog of that context; forgets the context once its activity goes.
     */
    public void closeDialog(Context context) {
        // Acts on the helper registered for the given context, which can differ from this
        // instance.
        DialogUtils utils;
        synchronized (DialogUtils.class) {
            utils = sInstances.get(context);
            // Only an activity that is finishing or changing configuration loses its entry; other
            // contexts keep theirs.
            if (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations())) {
                sInstances.remove(context);
            }
        }
        if (utils != null) {
            // Dismissed outside the lock, and on the found helper even when its entry was just
            // removed.
            utils.dismissLoading();
        }
    }
}
