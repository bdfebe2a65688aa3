/*
 * Shows the devices in a dialog and passes on the user's pick. The chosen index lives in mSelected
 * so that setSelected may be called before onCreateView builds the adapter. onCreateView then
 * hands that index to the new adapter and registers this fragment as the adapter's listener.
 * onSelectedChanged records the position, forwards it to the outside listener if there is one, and
 * closes the dialog.
 */
package com.lanlerio.aqsh.ui.fun.home.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;
import com.lanlerio.aqsh.ui.fun.home.adapter.DeviceListSelectAdapter;

import java.util.List;

/**
 * Dialog listing the devices as radio rows. Picking one tells the listener and closes the dialog.
 */
public class DeviceListSelectFragment extends BaseDialogFragment implements DeviceListSelectAdapter.OnSelectedChangedListener {

    private List<Device> mDeviceList;

    /**
     * Index of the chosen row, 0 until set; it is copied into the adapter whenever the adapter
     * exists.
     */
    private int mSelected;

    private DeviceListSelectAdapter mAdapter;

    /**
     * May stay null, in which case a pick only closes the dialog.
     */
    private DeviceListSelectAdapter.OnSelectedChangedListener mListener;

    /**
     * The list is kept in a field, like the other dialogs here, not in the arguments bundle.
     */
    public static DeviceListSelectFragment getInstance(List<Device> deviceList) {
        DeviceListSelectFragment fragment = new DeviceListSelectFragment();
        fragment.mDeviceList = deviceList;
        return fragment;
    }

    public void setOnSelectedChangedListener(DeviceListSelectAdapter.OnSelectedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Can be called before show; the index is handed to the adapter once it exists.
     */
    public void setSelected(int selected) {
        mSelected = selected;
        if (mAdapter != null) {
            mAdapter.setSelected(selected);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_device_select, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.device_select_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new DeviceListSelectAdapter(mDeviceList, getContext());
        // Hands over any index set before the view existed; without this the adapter would start
        // from its own default.
        mAdapter.setSelected(mSelected);
        mAdapter.setOnSelectedChangedListener(this);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onSelectedChanged(int position) {
        mSelected = position;
        if (mListener != null) {
            mListener.onSelectedChanged(position);
        }
        // Closes the dialog after every pick, whether or not an outside listener was set.
        dismiss();
    }
}
