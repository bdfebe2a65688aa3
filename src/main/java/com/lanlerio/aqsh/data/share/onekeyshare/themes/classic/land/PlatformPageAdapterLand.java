package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.land;

import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPage;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The cell grid for a landscape page: a wider row.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumnCount() {
		return 6;
	}
}
