/*
 * Single-method callback that is handed a ShareSDK Platform together with that platform's
 * ShareParams object.
 */
package com.lanlerio.aqsh.data.share.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams params);
}
