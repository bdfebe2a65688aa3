/*
 * Landscape variant of the platform page that asks for landscape orientation before the base page
 * builds, supplies a landscape adapter through the newAdapter hook, and closes itself when paused.
 */
package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.land;

import com.lanlerio.aqsh.data.share.onekeyshare.OnekeyShareThemeImpl;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPage;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	public void onCreate() {
		requestLandscapeOrientation();
		
		super.onCreate();
	}
	
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterLand(this, list);
	}
	
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving the page closes it instead of keeping it in the back
		// stack.
		finish();
	}
	
}
