/*
 * Binds each Contact in the shared list to a row with a phone EditText and a picker button. Typing
 * writes straight into that Contact's phone field and revalidates it, so the list owner sees edits
 * without any callback. The picker button reports the row's current position through
 * PhoneBookListener. Each holder keeps its watcher so it can be detached before the row is rebound
 * or recycled.
 */
package com.lanlerio.aqsh.ui.fun.babycontact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.core.BaseTextWatcher;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class BabyContactsAdapter2 extends RecyclerView.Adapter<BabyContactsAdapter2.MyHoldView> {

    private Context mActivity;
    private List<Contact> mDataList;
    private PhoneBookListener mListener;

    public BabyContactsAdapter2(Context activity, List<Contact> dataList, PhoneBookListener listener) {
        this.mActivity = activity;
        this.mDataList = dataList;
        this.mListener = listener;
    }

    @Override
    public MyHoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHoldView(LayoutInflater.from(mActivity).inflate(R.layout.view_baby_contact,
            parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHoldView holder, int position) {
        final Contact contact = mDataList.get(position);
        LogUtils.log("contact: " + contact.toString());

        holder.btnPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so it follows rows that moved since
                    // binding.
                    mListener.onPickContactClicked(holder.getAdapterPosition());
                }
            }
        });
        // The old watcher must come off before setText, or the new row's text would be written
        // into the previously bound contact.
        holder.etContent.removeTextChangedListener(holder.phoneTextWatcher);
        holder.phoneTextWatcher = null;
        holder.etContent.setText(contact.phone);
        // Hints are numbered from one, so position 0 shows 1.
        holder.etContent.setHint(String.format(Locale.getDefault(), mActivity.getString(R.string.format_partner), position + 1));
        holder.phoneTextWatcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                contact.phone = s.toString();
                checkContactError(contact, holder);
            }
        };
        holder.etContent.addTextChangedListener(holder.phoneTextWatcher);
        // Runs once at bind so a stored invalid number shows its error at once.
        checkContactError(contact, holder);

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                checkContactError(contact, holder);
            }
        };
        holder.etContent.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void onViewRecycled(MyHoldView holder) {
        super.onViewRecycled(holder);
        // Detaches the listeners so a recycled view no longer edits or checks its old contact.
        holder.etContent.removeTextChangedListener(holder.phoneTextWatcher);
        holder.phoneTextWatcher = null;
        holder.etContent.setOnFocusChangeListener(null);
    }

    private void checkContactError(Contact contact, MyHoldView holder) {
        // Empty is valid; a filled number must match the regex resource, the same rule the submit
        // button applies.
        if (!TextUtils.isEmpty(contact.phone) && !StringUtils.matches(mActivity.getString(R.string.reg_phone_book_phone), contact.phone)) {
            holder.etContent.setError(mActivity.getString(R.string.phone_book_error_phone));
        } else {
            holder.etContent.setError(null);
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface PhoneBookListener {
        void onPickContactClicked(int position);
    }

    class MyHoldView extends RecyclerView.ViewHolder {

        EditText etContent;
        ImageView btnPicker;
        /**
         * Kept on the holder so that this exact instance can be removed later.
         */
        public TextWatcher phoneTextWatcher;

        public MyHoldView(View itemView) {
            super(itemView);
            etContent = (EditText) itemView.findViewById(R.id.baby_contacts_item_et);
            btnPicker = (ImageView) itemView.findViewById(R.id.baby_contacts_item_btn_select);
        }
    }
}
