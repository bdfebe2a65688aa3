package com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.port;

import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPage;
import com.lanlerio.aqsh.data.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The cell grid for a portrait page: a narrower row.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumnCount() {
		return 3;
	}
}
