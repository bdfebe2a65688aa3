/*
 * Supplies the views AMap shows above a tapped marker. A marker titled SELF gets a small view with
 * a fixed own-location title. Any other marker gets a second view filled from the Position the
 * listener returns for it: nickname, data type label, address, battery text and icon, date and
 * time. Each of the two views is inflated once and then reused. The phone, navigation and share
 * buttons report the marker's device back to the listener.
 */
package com.lanlerio.aqsh.ui.fun.home.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.ui.fun.home.fragment.Position;
import com.lanlerio.aqsh.utils.DateUtils;

public class HomeInfoWindowAdapter implements AMap.InfoWindowAdapter {
	/**
	 * Marker title that selects the own-location window instead of the device window.
	 */
	public static final String SELF = "SELF";

	private HomeInfoWindowListener listener;
	private Context mContext;

	private View mSelfInfoWindow;
	private View mInfoWindow;

	public HomeInfoWindowAdapter(Context context, HomeInfoWindowListener listener) {
		this.listener = listener;
		mContext = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		if (SELF.equals(marker.getTitle())) {
			if (mSelfInfoWindow != null) {
				if (mSelfInfoWindow.getParent() != null)
					((ViewGroup) mSelfInfoWindow.getParent()).removeView(mSelfInfoWindow);
			} else {
				mSelfInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.view_self_info_window, null);
			}

			((TextView) mSelfInfoWindow.findViewById(R.id.view_self_info_window_title)).setText(R.string.location_self);

			return mSelfInfoWindow;
		}

        // A non-null listener is required here. The Position it returns must hold a Device under
        // KEY_DEVICE and a DevicePosition under KEY_DEVICE_POSITION, because both are cast below
        // without checks.
        Position p = listener.getPosition(marker);
        if (mInfoWindow != null) {
            // A View can have only one parent, so the reused window is detached from wherever the
            // map last placed it before it is returned again.
            if (mInfoWindow.getParent() != null)
                ((ViewGroup)mInfoWindow.getParent()).removeView(mInfoWindow);
        } else {
            mInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_info_window, null);
            // The holder is kept in the tag, so the ButterKnife lookup runs only when the view is
            // first inflated.
            mInfoWindow.setTag(new ViewHolder(mInfoWindow));
        }

        final Device device = (Device) p.obj.get("KEY_DEVICE");
        DevicePosition dp = (DevicePosition) p.obj.get("KEY_DEVICE_POSITION");
        ViewHolder holder = (ViewHolder) mInfoWindow.getTag();

        // LABELS maps the data type to a string resource id; a type with no entry makes the
        // intValue unboxing throw.
        holder.aibDataType.setText(MapConfig.LABELS.get(p.dataType).intValue());

        holder.tvNickname.setText(device.getNickname());
        if (p.obj.containsKey("KEY_ADDRESS")) {
        	Object address = p.obj.get("KEY_ADDRESS");
        	holder.tvAddress.setText(address == null ? "" : address.toString());
        }

        //电量设置
		holder.tvBattery.setText(((int)dp.getBattery()) + "%");
		//铁柱中电量的个数
		float battery = (float)dp.getBattery() / 100;
		// Each battery icon covers an equal share of 0 to 100. With five icons, 75% gives 0.75 /
		// 0.2 = 3.75, cut to index 3. 100% gives 5, which the clamp below lowers to the last index
		// 4, and a negative reading is raised to 0.
		float icons = 1f / MapConfig.ICONS_BATTERY.size();
		int resIndex = (int)(battery / icons);
		resIndex = Math.min(MapConfig.ICONS_BATTERY.size() - 1, resIndex);
		resIndex = Math.max(0, resIndex);
		holder.ivBattery.setImageResource(MapConfig.ICONS_BATTERY.get(resIndex));

        //时间
		String dateTimeStr = DateUtils.trans2CurrentTimeZoneDateTime(dp.getPositiondate());
        // The converted string must carry the date in its first ten characters, then one
        // separator, then the time. A shorter string makes substring throw.
        holder.tvDate.setText(dateTimeStr.substring(0, 10));
        holder.tvTime.setText(dateTimeStr.substring(11));

		// The handlers are replaced on every call because the view is shared, so each click
		// reaches the device of the marker now shown. The share handler reads the address only at
		// click time and sends an empty string when there is none.
		holder.aibPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onPhoneClicked(device);
			}
		});
		holder.aibNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onNaviClicked(device);
			}
		});
		holder.aibShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					Object o = p.obj.get("KEY_ADDRESS");
					listener.onShareClicked(device, marker.getPosition(), o == null ? "" : o.toString());
				}
			}
		});

		if (listener != null)
			listener.onInfoWindowCreated(mInfoWindow);
		return mInfoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	static public interface HomeInfoWindowListener {
		Position getPosition(Marker marker);
		void onInfoWindowCreated(View view);

		void onPhoneClicked(Device device);
		void onNaviClicked(Device device);
		void onShareClicked(Device device, LatLng position, String address);
	}

	class ViewHolder {
		@Bind(R.id.info_window_nickname)
		AppCompatTextView tvNickname;

		@Bind(R.id.info_window_data_type)
		AppCompatTextView aibDataType;

		@Bind(R.id.info_window_tv_battery)
		AppCompatTextView tvBattery;

		@Bind(R.id.info_window_iv_battery)
		AppCompatImageView ivBattery;

		@Bind(R.id.info_window_date)
		AppCompatTextView tvDate;

		@Bind(R.id.info_window_time)
		AppCompatTextView tvTime;

		@Bind(R.id.info_window_address)
		AppCompatTextView tvAddress;

		@Bind(R.id.info_window_navi)
		AppCompatImageButton aibNavi;
		
		@Bind(R.id.info_window_phone)
		AppCompatImageButton aibPhone;
		
		@Bind(R.id.info_window_share)
		AppCompatImageButton aibShare;

		ViewHolder(View root) {
			ButterKnife.bind(this, root);
		}
	}
}
