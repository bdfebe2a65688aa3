/*
 * Defines what a photo wall screen offers the code that drives it. This covers callbacks for
 * refreshed, updated and downloaded photos, a failed refresh and a command response, plus access
 * to its capture button and refresh layout.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lanlerio.aqsh.data.entity.Photo;
import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.securitysdk.response.BaseCmdResponse;

import java.util.List;

public interface IPhotoWallView extends IBaseView {

    void onPhotoRefreshSuccess(List<Photo> result);

    void onPhotoRefreshFailed();

    View getBtnCapture();

    void onPhotoUpdate(Photo photo);

    void onSuccess(BaseCmdResponse response);

    SwipeRefreshLayout getRefreshLayout();

    void onPhotosDownloaded(List<Photo> result);

}
