// Stand-in for the AMap SDK's share link search: with no share server here, the link is a geo: URI made from the point.
package com.amap.api.services.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;

public class ShareSearch {

    public interface OnShareSearchListener {
        /**
         * @param url       the link to the point
         * @param errorCode AMapException.CODE_AMAP_SUCCESS when it worked
         */
        void onLocationShareUrlSearched(String url, int errorCode);
    }

    private OnShareSearchListener mListener;

    public ShareSearch(Context context) {
    }

    public void setOnShareSearchListener(OnShareSearchListener listener) {
        mListener = listener;
    }

    /**
     * Calls the listener back on the main thread with e.g. "geo:31.23,121.47?q=31.23,121.47(Home)".
     */
    public void searchLocationShareUrlAsyn(LatLonSharePoint point) {
        String at = point.getLatitude() + "," + point.getLongitude();
        String name = point.getSharePointName();
        final String url = "geo:" + at + "?q=" + Uri.encode(name == null || name.isEmpty() ? at : at + "(" + name + ")", ",()");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationShareUrlSearched(url, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
