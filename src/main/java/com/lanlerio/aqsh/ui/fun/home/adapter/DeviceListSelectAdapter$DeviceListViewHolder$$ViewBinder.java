/*
 * Looks up the nickname text view and the radio button in a device row and assigns them to the
 * holder's fields, then nulls them on unbind. findRequiredView fails if either id is missing from
 * the row layout.
 */
package com.lanlerio.aqsh.ui.fun.home.adapter;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class DeviceListSelectAdapter$DeviceListViewHolder$$ViewBinder<T extends DeviceListSelectAdapter.DeviceListViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    	View view;
        view = finder.findRequiredView(source, R.id.device_tv_nickname, "field 'mTvNickname'");
        // castView casts to the field's type, so each view in the row layout must match that type.
        target.mTvNickname = finder.castView(view, R.id.device_tv_nickname, "field 'mTvNickname'");
        view = finder.findRequiredView(source, R.id.device_rb, "field 'mRb'");
        target.mRb = finder.castView(view, R.id.device_rb, "field 'mRb'");
    }

    @Override
    public void unbind(T target) {
        target.mTvNickname = null;
        target.mRb = null;
    }
}
