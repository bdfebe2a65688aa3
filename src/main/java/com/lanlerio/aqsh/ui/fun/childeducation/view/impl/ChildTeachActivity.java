/*
 * Shows the child-education categories in a pinned-header expandable list and acts as the view for
 * ChildTeachAction, which getAction creates with this activity. The action hands categories in
 * through loadEducationCategories and reads the switches and text views through the getters. The
 * adapter reports taps back through onItemClicked. The adapter and the activity share mParentData,
 * so updates refill that list in place and then notify the adapter.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.expandable.PinnedHeaderExpandableListView;
import com.lanlerio.aqsh.ui.fun.childeducation.action.impl.ChildTeachAction;
import com.lanlerio.aqsh.ui.fun.childeducation.view.ChildTeachDetailActivity;
import com.lanlerio.aqsh.ui.fun.childeducation.view.IChildEducationView;
import com.lanlerio.aqsh.ui.fun.childeducation.view.adapter.ChildAdapterListener;
import com.lanlerio.aqsh.ui.fun.childeducation.view.adapter.ChildExpandAdapter;
import com.lanlerio.aqsh.ui.fun.childeducation.view.model.Category;
import com.lanlerio.securitysdk.response.EducationInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class ChildTeachActivity extends BaseActivity<ChildTeachAction> implements IChildEducationView, ChildAdapterListener {

    @Bind(R.id.children_education_recycler_view)
    PinnedHeaderExpandableListView mRecyclerView;
    @Bind(R.id.children_education_cb)
    CheckBox mCbSwitch;
    @Bind(R.id.cb_wifi_switch)
    CheckBox mCbWifiSwitch;
    @Bind(R.id.view_setting_wifi)
    TextView mViewSetting;
    @Bind(R.id.view_to_wifi)
    TextView mViewToWifi;
    /**
     * This is the same list instance given to the adapter in onCreate; it is never reassigned,
     * only cleared and refilled.
     */
    private final List<Category> mParentData = new ArrayList<>();
    private ChildExpandAdapter mAdapter;

    public CheckBox getCBWifi() {
        return mCbWifiSwitch;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_children_teach;
    }

    @Override
    public ChildTeachAction getAction() {
        return new ChildTeachAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.children_education_title);
        // This runs after super.onCreate and uses mRecyclerView, so the bound views have to exist
        // by this point; the activity is passed both as context and as the tap listener.
        mAdapter = new ChildExpandAdapter(this, this, mParentData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setGroupIndicator(null);
    }

    @Override
    public CheckBox getCheckBox() {
        return mCbSwitch;
    }

    @Override
    public void loadEducationCategories(List<Category> categories) {
        // A null list is ignored and the current categories stay on screen, while an empty list
        // clears them.
        if (categories != null) {
            mParentData.clear();
            mParentData.addAll(categories);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TextView getToWifi() {
        return mViewToWifi;
    }

    public TextView getViewSetting() {
        return mViewSetting;
    }

    @Override
    public Device getDevice() {
        return getApp().getCurrentDevice();
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onItemClicked(EducationInfoResponse.EducationInfo educationInfo) {
        if (educationInfo != null) {
            // With the switch off, a toast asks the user to turn it on instead of opening the
            // details; the entry's id travels as the "id" extra.
            if (mCbSwitch.isChecked()) {
                Intent intent = new Intent(this, ChildTeachDetailActivity.class);
                intent.putExtra("id", educationInfo.id);
                startActivity(intent);
            } else {
                showShortToast(R.string.plz_open_function_switch);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache once the screen is gone.
        Glide.get(this).clearMemory();
    }
}
