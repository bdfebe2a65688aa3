/*
 * Binds each Contact of the list to a row with a name field, a number field and a pick button, and
 * shows validation errors on the row as it is edited. Each bind attaches fresh TextWatchers that
 * write trimmed text back into that row's Contact and then re-run checkContactError. The watchers
 * are kept on the holder, so removeWatchers can detach them before a rebind and when the row is
 * recycled. The pick button reports the holder's position at click time to the PhoneBookListener.
 */
package com.lanlerio.aqsh.ui.fun.phonebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.core.BaseTextWatcher;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Phone book rows of name and number. Unlike PhoneBookAdapter, each edit is written straight into
 * the shared Contact, so the list is up to date when the caller reads it on submit.
 */
public class PhoneBookAdapter2 extends RecyclerView.Adapter<PhoneBookAdapter2.MyHoldView> {

    private Context mActivity;
    /**
     * Shared with the caller and changed in place by the watchers; its size is the item count.
     */
    private List<Contact> mDataList;
    /**
     * May be null, in which case pick clicks are ignored.
     */
    private PhoneBookListener mListener;

    public PhoneBookAdapter2(Context activity, List<Contact> dataList, PhoneBookListener listener) {
        mActivity = activity;
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public MyHoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHoldView(LayoutInflater.from(mActivity).inflate(R.layout.view_phone_book, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHoldView holder, int position) {
        final Contact contact = mDataList.get(position);

        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so it is still right after rows move; it
                    // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                    mListener.onPickContactClicked(holder.getAdapterPosition());
                }
            }
        });

        // The old watchers are detached before setText, so filling a recycled row does not
        // overwrite the contact it showed before.
        removeWatchers(holder);
        holder.etName.setText(contact.name);
        holder.etContent.setText(contact.phone);
        // Rows are numbered from 1 in the hint, so the first row fills the format with 1.
        holder.etContent.setHint(String.format(Locale.getDefault(), mActivity.getString(R.string.format_partner), position + 1));
        holder.nameWatcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                contact.name = s.toString().trim();
                checkContactError(contact, holder);
            }
        };
        holder.phoneWatcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Stored trimmed, so typing " 123 " stores "123" while the field still shows the
                // spaces.
                contact.phone = s.toString().trim();
                checkContactError(contact, holder);
            }
        };
        holder.etName.addTextChangedListener(holder.nameWatcher);
        holder.etContent.addTextChangedListener(holder.phoneWatcher);
        // Run once on bind, so a row that already holds bad data shows its errors before any edit.
        checkContactError(contact, holder);
    }

    @Override
    public void onViewRecycled(MyHoldView holder) {
        super.onViewRecycled(holder);
        // Once detached, a recycled holder no longer writes into the contact it last showed.
        removeWatchers(holder);
    }

    private void removeWatchers(MyHoldView holder) {
        holder.etName.removeTextChangedListener(holder.nameWatcher);
        holder.etContent.removeTextChangedListener(holder.phoneWatcher);
        // Also drops the holder's hold on the closures that point at the old Contact.
        holder.nameWatcher = null;
        holder.phoneWatcher = null;
    }

    /**
     * A row with both fields empty is valid. Otherwise both must be filled and match their
     * patterns.
     */
    private void checkContactError(Contact contact, MyHoldView holder) {
        // The checks read the trimmed Contact values, not the fields, so a name of only spaces
        // counts as empty.
        boolean emptyName = TextUtils.isEmpty(contact.name);
        boolean emptyPhone = TextUtils.isEmpty(contact.phone);
        if (emptyName && emptyPhone) {
            holder.etName.setError(null);
            holder.etContent.setError(null);
            return;
        }
        // Each field is checked on its own: for example, a valid name with an empty number marks
        // only the number field.
        if (emptyName) {
            holder.etName.setError(mActivity.getString(R.string.phone_book_name_empty));
        } else if (!StringUtils.matches(mActivity.getString(R.string.reg_phone_book_name), contact.name)) {
            holder.etName.setError(mActivity.getString(R.string.phone_book_error_name));
        } else {
            holder.etName.setError(null);
        }
        if (emptyPhone) {
            holder.etContent.setError(mActivity.getString(R.string.phone_book_contact_empty));
        } else if (!StringUtils.matches(mActivity.getString(R.string.reg_phone_book_phone), contact.phone)) {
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

    /**
     * Holds the row's views and the watchers attached to them; the watchers are null before the
     * first bind and between a recycle and the next bind.
     */
    class MyHoldView extends RecyclerView.ViewHolder {

        EditText etName;
        EditText etContent;
        View btnSelect;
        TextWatcher nameWatcher;
        TextWatcher phoneWatcher;

        public MyHoldView(View itemView) {
            super(itemView);
            etName = (EditText) itemView.findViewById(R.id.phone_book_item_et_name);
            etContent = (EditText) itemView.findViewById(R.id.phone_book_item_et_value);
            btnSelect = itemView.findViewById(R.id.phone_book_item_btn_select);
        }
    }
}
