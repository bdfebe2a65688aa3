/*
 * Shows each Contact in the shared list as a row with an editable phone field, an editable name
 * field and a pick button, and marks either field with an error when it fails its pattern or when
 * only one of the two is filled. Edits are not written back on each keystroke: the trimmed text is
 * copied into the row's Contact when a field loses focus, when the focused row's view is recycled,
 * or when clearFocus is called. mSelectedPosition and mCurrentHolder together track the row being
 * edited, with -1 meaning none. The pick button hands its row index to PhoneBookListener.
 */
package com.lanlerio.aqsh.ui.fun.phonebook.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class PhoneBookAdapter extends RecyclerView.Adapter<PhoneBookAdapter.MyHoldView> {

    /**
     * Caches the row's views so binding does not search the layout again; position records the
     * list index the row was last bound to.
     */
    class MyHoldView extends RecyclerView.ViewHolder {

        View icon;
        EditText etContent;
        EditText etName;
        AppCompatImageButton btnSelect;
        /**
         * Compared with mSelectedPosition in onViewRecycled to find out whether this row held the
         * focused field.
         */
        int position;

        public MyHoldView(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.phone_book_item_name_icon);

            etName = (EditText) itemView.findViewById(R.id.phone_book_item_et_name);
            etContent = (EditText) itemView.findViewById(R.id.phone_book_item_et_value);
            btnSelect = (AppCompatImageButton) itemView.findViewById(R.id.phone_book_item_btn_select);
        }

    }

    private Context mActivity;

    /**
     * Held by reference, so edits are written straight into its Contact objects and the caller's
     * list sees them.
     */
    private List<Contact> mDataList;

    private PhoneBookListener mListener;

    /**
     * Set when a field gains focus and reset to -1 by onViewRecycled and clearFocus; a focus loss
     * alone leaves it unchanged.
     */
    private int mSelectedPosition = -1;

    /**
     * Lets clearFocus read the focused row's text without looking up the view again.
     */
    private MyHoldView mCurrentHolder;

    public PhoneBookAdapter(Context activity, List<Contact> dataList, PhoneBookListener listener) {
        mActivity = activity;
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public MyHoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_phone_book, parent, false);

        return new MyHoldView(view);
    }

    @Override
    public void onBindViewHolder(final MyHoldView holder, final int position) {
        // The listener is set again on each bind because holders are reused for other rows; a null
        // listener means clicks do nothing.
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPickContactClicked(position);
            }
        });

        Contact contact = mDataList.get(position);
        holder.etContent.setText(contact.phone);
        // Numbers the rows from 1, so position 0 fills format_partner with 1.
        holder.etContent.setHint(String.format(Locale.getDefault(), mActivity.getString(R.string
                .format_partner), position + 1));
        holder.etName.setText(contact.name);
        holder.position = position;

        // Passing null to setError removes any earlier error mark from a reused view.
        if (StringUtils.matches(mActivity.getString(R.string.reg_phone_book_phone), mDataList.get
                (position).phone))
            holder.etContent.setError(null);
        else
            holder.etContent.setError(mActivity.getString(R.string.phone_book_error_phone));

        if (StringUtils.matches(mActivity.getString(R.string.reg_phone_book_name), mDataList.get
                (position).name))
            holder.etName.setError(null);
        else
            holder.etName.setError(mActivity.getString(R.string.phone_book_error_name));


        // Runs after the pattern checks so that its message replaces theirs, and only when exactly
        // one trimmed field is empty: a name "" with a phone "123" puts phone_book_name_empty on
        // the name, while both empty or both filled keep the pattern result.
        if (TextUtils.isEmpty(holder.etName.getText().toString().trim()) && !TextUtils.isEmpty
                (holder.etContent.getText().toString().trim())) {
            holder.etName.setError(mActivity.getString(R.string.phone_book_name_empty));
        } else if (!TextUtils.isEmpty(holder.etName.getText().toString().trim()) && TextUtils
                .isEmpty(holder.etContent.getText().toString().trim())) {
            holder.etContent.setError(mActivity.getString(R.string.phone_book_contact_empty));
        }


        //设置焦点监听
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields share this listener, so moving from name to phone in one row fires a
                // loss on one field and then a gain on the other.
                if (hasFocus) {
                    mSelectedPosition = position;
                    mCurrentHolder = holder;

                    // On gain, only the field without focus is flagged, and it is checked against
                    // the value last saved in the list, not against the text currently on screen.
                    if (!mCurrentHolder.etContent.hasFocus() &&
                            !StringUtils.matches(mActivity.getString(R.string
                            .reg_phone_book_phone), mDataList.get(position).phone)) {
                        holder.etContent.setError(mActivity.getString(R.string
                                .phone_book_error_phone));
                    }
                    if (!mCurrentHolder.etName.hasFocus() &&
                            !StringUtils.matches(mActivity.getString(R.string
                                    .reg_phone_book_name), mDataList.get(position).name)) {
                        holder.etName.setError(mActivity.getString(R.string
                                .phone_book_error_name));
                    }
                } else {
                    // Saves the trimmed text into the Contact before validating, so the list holds
                    // the edit even if clearFocus is never called.
                    mDataList.get(position).phone = holder.etContent.getText().toString().trim();
                    mDataList.get(position).name = holder.etName.getText().toString().trim();
                    if (StringUtils.matches(mActivity.getString(R.string.reg_phone_book_phone),
                            mDataList.get(position).phone))
                        holder.etContent.setError(null);
                    else
                        holder.etContent.setError(mActivity.getString(R.string
                                .phone_book_error_phone));

                    if (StringUtils.matches(mActivity.getString(R.string.reg_phone_book_name),
                            mDataList.get(position).name))
                        holder.etName.setError(null);
                    else
                        holder.etName.setError(mActivity.getString(R.string
                                .phone_book_error_name));

                    // Same one-empty check as at bind time, applied to the text just saved.
                    if (TextUtils.isEmpty(holder.etName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(holder.etContent.getText().toString().trim())) {
                        holder.etName.setError(mActivity.getString(R.string
                                .phone_book_name_empty));
                    } else if (!TextUtils.isEmpty(holder.etName.getText().toString().trim()) &&
                            TextUtils.isEmpty(holder.etContent.getText().toString().trim())) {
                        holder.etContent.setError(mActivity.getString(R.string
                                .phone_book_contact_empty));
                    }
                }
            }
        };

        holder.etContent.setOnFocusChangeListener(onFocusChangeListener);
        holder.etName.setOnFocusChangeListener(onFocusChangeListener);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onViewRecycled(MyHoldView holder) {
        super.onViewRecycled(holder);

        // A recycled holder is bound to another row next, so the focused row's text is saved first
        // and the selection is cleared.
        if (holder.position == mSelectedPosition) {
            mDataList.get(holder.position).phone = holder.etContent.getText().toString().trim();
            mDataList.get(holder.position).name = holder.etName.getText().toString().trim();
            mSelectedPosition = -1;
        }
    }

    public void save() {
    }

    /**
     * Saves the focused row into the list and drops focus, so callers can read complete data right
     * after. Clearing a field's focus also runs the focus-loss path above. Calling it when nothing
     * is selected does nothing.
     */
    public void clearFocus() {
        if (mSelectedPosition != -1 && mCurrentHolder != null) {
            mDataList.get(mSelectedPosition).phone = mCurrentHolder.etContent.getText().toString().trim();
            mDataList.get(mSelectedPosition).name = mCurrentHolder.etName.getText().toString().trim();

            mCurrentHolder.etContent.clearFocus();
            mCurrentHolder.etName.clearFocus();
            // Reset so a second call has nothing to save.
            mSelectedPosition = -1;
            mCurrentHolder = null;
        }
    }

    /**
     * Receives the index of the row whose pick button was pressed.
     */
    public interface PhoneBookListener {
        public void onPickContactClicked(int position);

    }
}
