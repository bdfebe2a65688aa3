/*
 * Wraps a Dialog whose view is inflated by builder. Every setter writes to views created there, so
 * the setters must follow builder, and show displays whatever was set. Each setter also makes its
 * view visible, so a part that is never set keeps the visibility the layout gives it.
 */
package com.lanlerio.aqsh.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanlerio.aqsh.R;

/**
 * Centred message dialog with a title, a message and up to two buttons, set up fluently:
 * {@code new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).show()}.
 * A button dismisses the dialog, then calls its listener (if any).
 */
public class AlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private Button mNegative;
    private Button mPositive;

    public AlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Inflates the dialog's view. Call it before the setters.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null, false);
        mTitle = (TextView) view.findViewById(R.id.dialog_alert_title);
        mMsg = (TextView) view.findViewById(R.id.dialog_alert_msg);
        // The message starts as a single line until setSingleLine(false) is called.
        mMsg.setSingleLine(true);
        mNegative = (Button) view.findViewById(R.id.dialog_alert_negative);
        mPositive = (Button) view.findViewById(R.id.dialog_alert_positive);

        // Uses the same dialog style as the action sheet.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        // 85% of the screen width.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        // The width is passed with the content view: on a 1080px-wide screen, 1080 × 0.85 = 918px.
        // The height wraps the content.
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(int titleRes) {
        mTitle.setText(titleRes);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(int msgRes) {
        // Resolves the resource and goes through the String overload, so both overloads show the
        // message the same way.
        return setMsg(mContext.getString(msgRes));
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The message is one line by default; false lets it wrap.
     */
    public AlertDialog setSingleLine(boolean singleLine) {
        mMsg.setSingleLine(singleLine);
        return this;
    }

    public AlertDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        setButton(mPositive, textRes, listener);
        return this;
    }

    public AlertDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        setButton(mNegative, textRes, listener);
        return this;
    }

    /**
     * Shared by both buttons. A click dismisses first, and then the listener, if not null, gets
     * the clicked button. Calling a setter again replaces that button's text and handler.
     */
    private void setButton(Button button, int textRes, final View.OnClickListener listener) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}
