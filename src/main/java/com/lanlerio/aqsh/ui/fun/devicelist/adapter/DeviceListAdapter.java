/*
 * Shows a list of devices in a RecyclerView. Each row has a radio button marking the current
 * device, a nickname field, the device id and a delete button. setIsEditable(true) fills
 * mDeviceListTmp with a clone() of each device; rows then bind their nicknames from that list and
 * write trimmed edits back to it. Edits are saved when the field loses focus, when the focused row
 * is recycled, or when clearFocus is called, and getDeviceListTmp returns the result. Leaving edit
 * mode drops the list and rebinds every row. Delete and select requests go to DeviceListListener
 * by adapter position.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.view.LinearLayoutExpand;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceListViewHolder> {

    private Context mContext;
    private ArrayList<Device> mDeviceList;
    /**
     * Null outside edit mode. While editing it has the same size and order as mDeviceList, so an
     * adapter position indexes both lists.
     */
    private List<Device> mDeviceListTmp;
    /**
     * Holder whose nickname field last gained focus; clearFocus reads its text.
     */
    private DeviceListAdapter.DeviceListViewHolder mCurrentHolder;

    private boolean mEditable = false;
    /**
     * Position of the nickname field that has focus, or -1 when no field is tracked.
     */
    private int mSelectedPosition = -1;

    public interface DeviceListListener {
        void onDelete(int position);

        void setCurrentDevice(int position);
    }

    private DeviceListListener mListener;

    /**
     * The list is stored by reference, so changes made by the caller show up after the next notify
     * call.
     */
    public DeviceListAdapter(Context context, ArrayList<Device> list, DeviceListListener listener) {
        mContext = context;
        this.mDeviceList = list;
        this.mListener = listener;
    }

    @Override
    public DeviceListAdapter.DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceListAdapter.DeviceListViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.view_device_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceListAdapter.DeviceListViewHolder holder, final int position) {
        // Id, deletability and current-device state always come from mDeviceList; only the
        // nickname text switches to the edit-mode list.
        final Device mDevice = mDeviceList.get(position);
        // Nicknames can be edited only in edit mode, and the radio button works only outside it,
        // so the current device cannot change while editing.
        holder.etNickname.setEnabled(mEditable);
        holder.rb.setEnabled(!mEditable);

        if (mEditable) {
            holder.etNickname.setText(mDeviceListTmp.get(position).getNickname());
        }else {
            holder.etNickname.setText(mDevice.getNickname());
        }

        // Empty text in edit mode gets the "required" error. Any other text outside 2–20
        // characters gets the format error, in either mode. For example, "A" (length 1) or an
        // empty nickname outside edit mode (length 0 < 2) both show the format error.
        if(TextUtils.isEmpty(holder.etNickname.getText().toString()) && mEditable){
            holder.etNickname.setError(mContext.getString(R.string.device_list_error));
        } else if(holder.etNickname.getText().toString().length() > 20 || holder.etNickname.getText().toString().length() < 2){
            holder.etNickname.setError(mContext.getString(R.string.device_list_error_format));
        } else{
            holder.etNickname.setError(null);
        }

        holder.tvId.setText(mDevice.getDid());
        // Captures the position at bind time; the listener receives that index.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(position);
                }

            }
        });
        // Kept so onViewRecycled can tell which list entry this holder showed.
        holder.position = position;

        // Detached before setChecked below, so that checking the box here does not call
        // setCurrentDevice. This matters for a recycled holder that still carries an old listener.
        holder.rb.setOnCheckedChangeListener(null);
        final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mListener != null) {
                    mListener.setCurrentDevice(position);
                }
            }
        };

        //是否是当前设备
        if (mDevice.getDid().equals(((AQSHApplication) mContext.getApplicationContext()).getCurrentDevice().getDid())) {
            // The current device is checked, can never be deleted and uses the normal text color.
            // Other rows use the hint color.
            holder.rb.setChecked(true);
            holder.isDeletable = false;
            holder.etNickname.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            holder.tvId.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        } else {
            holder.rb.setChecked(false);
            holder.etNickname.setTextColor(mContext.getResources().getColor(R.color.text_default_hint));
            holder.tvId.setTextColor(mContext.getResources().getColor(R.color.text_default_hint));
            // While editing, no row is deletable. Outside edit mode, every row is deletable except
            // the current device and the one matching getCurrentUser().
            if (mEditable) {
                holder.isDeletable = false;
            } else {
                if(mDevice.getDid().equals(((AQSHApplication) mContext.getApplicationContext()).getCurrentUser().getDid())){
                    holder.isDeletable = false;
                }else{
                    holder.isDeletable = true;
                }
            }
        }
        // Attached only after the checked state is set, so only a user tap reports
        // setCurrentDevice.
        holder.rb.setOnCheckedChangeListener(checkedListener);


        //背景
        if (mEditable) {
            holder.etNickname.setBackgroundResource(R.drawable.shape_device_edit_background);
        } else {
            holder.etNickname.setBackgroundDrawable(null);
        }


        // On gaining focus, records this row so clearFocus and onViewRecycled can save its text.
        // On losing focus, writes the trimmed text into the edit-mode list; for example, " Kitchen
        // " is stored as "Kitchen".
        holder.etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSelectedPosition = position;
                    mCurrentHolder = holder;
                } else {
                    if(mDeviceListTmp != null) {
                        mDeviceListTmp.get(position).setNickname(holder.etNickname.getText().toString().trim());
                    }
                }
            }
        });
        // A reused holder still has the watcher from its previous bind. Removing it keeps watchers
        // from piling up on the same EditText.
        if (holder.nicknameWatcher != null) {
            holder.etNickname.removeTextChangedListener(holder.nicknameWatcher);
        }
        holder.nicknameWatcher = new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Checks only for empty text in edit mode. Any other edit clears the error, including
            // a format error set during binding.
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(holder.etNickname.getText().toString()) && mEditable){
                    holder.etNickname.setError(mContext.getString(R.string.device_list_error));
                } else{
                    holder.etNickname.setError(null);
                }
            }
        };
        holder.etNickname.addTextChangedListener(holder.nicknameWatcher);
    }

    @Override
    public int getItemCount() {
        // The count comes from mDeviceList, so the edit-mode list must stay the same size for
        // get(position) to be valid.
        return mDeviceList.size();
    }

    @Override
    public void onViewRecycled(final DeviceListViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.position == mSelectedPosition && mDeviceListTmp != null) {
            mDeviceListTmp.get(holder.position).setNickname(holder.etNickname.getText().toString().trim());
            mSelectedPosition = -1;
        }
    }

    /**
     * Returns null unless edit mode is on.
     */
    public List<Device> getDeviceListTmp() {
        return mDeviceListTmp;
    }

    /**
     * Saves the text still in the focused field without waiting for focus loss. It writes into
     * mDeviceListTmp, which exists only in edit mode.
     */
    public void clearFocus() {
        if (mSelectedPosition != -1 && mCurrentHolder != null) {
            mDeviceListTmp.get(mSelectedPosition).setNickname(mCurrentHolder.etNickname.getText().toString().trim());

        }

    }

    /**
     * Entering edit mode builds a new list of clones each time, discarding earlier edits, and does
     * not rebind rows itself. Leaving edit mode drops the list and rebinds, so rows show the
     * mDeviceList nicknames again.
     */
    public void setIsEditable(boolean isEditable) {
        this.mEditable = isEditable;

        if (isEditable) {
            mDeviceListTmp = new ArrayList<>(mDeviceList.size());
            for (Device d : mDeviceList) {
                mDeviceListTmp.add(d.clone());
            }
            LogUtils.log("DeviceListAdapter", "setIsEditAbale: mDeviceListTmp = " + mDeviceListTmp);
        } else {
            mDeviceListTmp = null;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds one row's views. isDeletable and position are rewritten on every bind.
     */
    public class DeviceListViewHolder extends RecyclerView.ViewHolder {
        public boolean isDeletable = true;
        public LinearLayoutExpand ll;
        public RadioButton rb;
        public EditText etNickname;
        public TextView tvId;
        public Button btnDelete;
        private TextWatcher nicknameWatcher;

        public int position;


        public DeviceListViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayoutExpand)itemView.findViewById(R.id.device_list_item_ll);
            rb = (RadioButton) itemView.findViewById(R.id.device_list_item_check);
            etNickname = (EditText) itemView.findViewById(R.id.device_list_item_nickname);
            tvId = (TextView) itemView.findViewById(R.id.device_list_item_deviceid);
            btnDelete = (Button) itemView.findViewById(R.id.device_list_item_delete);
        }
    }

    private DeviceListAdapter.DeviceListViewHolder mCurrentRecyclerViewHolder;

    /**
     * When a different holder becomes current, the previous row's itemView is scrolled back to
     * 0,0. This leaves at most one row scrolled through this method.
     */
    public void setCurrentRecyclerViewHolder(DeviceListViewHolder currentRecyclerViewHolder) {
        if (mCurrentRecyclerViewHolder != null && mCurrentRecyclerViewHolder != currentRecyclerViewHolder)
        {
            Log.e("setCurrent: ", "here");
            mCurrentRecyclerViewHolder.itemView.scrollTo(0, 0);
        }

        mCurrentRecyclerViewHolder = currentRecyclerViewHolder;
    }
}
