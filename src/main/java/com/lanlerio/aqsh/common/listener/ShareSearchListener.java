package com.lanlerio.aqsh.common.listener;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.share.ShareSearch;
import com.lanlerio.aqsh.data.share.onekeyshare.OnekeyShare;

/**
 * Puts the location link found by the share search into the prepared share and shows it.
 */
public class ShareSearchListener implements ShareSearch.OnShareSearchListener {

    private final Context mContext;
    private final OnekeyShare mShare;

    public ShareSearchListener(Context context, OnekeyShare os) {
        mContext = context;
        mShare = os;
    }

    /**
     * Without a link the share still goes out, with the address text only.
     */
    @Override
    public void onLocationShareUrlSearched(String url, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            mShare.setUrl(url);
        }
        mShare.show(mContext);
    }
}
