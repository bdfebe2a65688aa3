package com.lanlerio.aqsh.data.share.onekeyshare;

import android.content.Context;

/**
 * Collects the title, text, place and link of one share; show hands them to Android's share
 * sheet.
 */
public class OnekeyShare {
	private final OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl();

	/**
	 * Android's share sheet signs in to nothing, so there is no sign-in to turn off.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		impl.title = title;
	}

	public void setText(String text) {
		impl.text = text;
	}

	public void setUrl(String url) {
		impl.url = url;
	}

	public void setImageUrl(String imageUrl) {
		impl.imageUrl = imageUrl;
	}

	public void setAddress(String address) {
		impl.address = address;
	}

	public void setLatitude(float latitude) {
		impl.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		impl.longitude = longitude;
	}

	public void show(Context context) {
		impl.share(context);
	}
}
