/*
 * Portrait variant of the platform page that asks for portrait orientation before the base page
 * builds, supplies a portrait adapter through the newAdapter hook, and closes itself when paused.
 */
package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.port;

import com.lanlerio.aqsh.data.share.onekeyshare.OnekeyShareThemeImpl;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPage;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();

		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(this, list);
	}

	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving the page closes it instead of keeping it in the back
		// stack.
		finish();
	}

}
