package com.lanlerio.aqsh.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.R;

/**
 * Centred input dialog: a title, an optional label, a text field and up to two buttons, set up
 * fluently like {@link AlertDialog}. The positive button hands the typed text to a
 * {@link PromptListener}.
 */
public class PromptDialog {

    /**
     * Receives the text in the field when the positive button is clicked.
     */
    public interface PromptListener {
        void prompt(String text);
    }

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mLabel;
    private EditText mEditText;
    private Button mNegative;
    private Button mPositive;

    public PromptDialog(Context context) {
        mContext = context;
    }

    /**
     * Inflates the dialog's view. Call it before the setters.
     */
    public PromptDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_prompt, null, false);
        mTitle = (TextView) view.findViewById(R.id.dialog_prompt_title);
        mLabel = (TextView) view.findViewById(R.id.dialog_prompt_label);
        mEditText = (EditText) view.findViewById(R.id.dialog_prompt_msg);
        mNegative = (Button) view.findViewById(R.id.dialog_prompt_negative);
        mPositive = (Button) view.findViewById(R.id.dialog_prompt_positive);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Opens the keyboard with the dialog.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return this;
    }

    public PromptDialog setTitle(int titleRes) {
        return setTitle(mContext.getString(titleRes));
    }

    public PromptDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the field's starting text, with the cursor at its end.
     */
    public PromptDialog setMsg(String msg) {
        mEditText.setText(msg);
        mEditText.setSelection(mEditText.getText().length());
        return this;
    }

    public PromptDialog setMsgHint(int hintRes) {
        mEditText.setHint(hintRes);
        return this;
    }

    public PromptDialog setMsgMaxLength(int maxLength) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /**
     * Only the given characters can be typed into the field.
     */
    public PromptDialog setMsgDigitor(String digits) {
        mEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
        return this;
    }

    /**
     * Shows a label to the left of the field.
     */
    public PromptDialog setLabel(int labelRes) {
        mLabel.setText(labelRes);
        mLabel.setVisibility(View.VISIBLE);
        return this;
    }

    public PromptDialog setNegativeButton(int textRes, final View.OnClickListener listener) {
        mNegative.setText(textRes);
        mNegative.setVisibility(View.VISIBLE);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The dialog stays open after the click; the listener closes it through {@link #getDialog()}
     * when the text is accepted.
     */
    public PromptDialog setPositiveButton(int textRes, PromptListener listener) {
        return setPositiveButton(textRes, listener, false);
    }

    /**
     * @param dismiss true closes the dialog before the listener is called
     */
    public PromptDialog setPositiveButton(int textRes, final PromptListener listener, final boolean dismiss) {
        mPositive.setText(textRes);
        mPositive.setVisibility(View.VISIBLE);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss) {
                    mDialog.dismiss();
                }
                if (listener != null) {
                    listener.prompt(mEditText.getText().toString());
                }
            }
        });
        return this;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }
}
