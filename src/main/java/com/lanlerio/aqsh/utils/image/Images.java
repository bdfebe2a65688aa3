/*
 * Gathers image paths from the folder of each gallery entry that GalleryUtil.queryGallery returns
 * into the shared static list mGalleryImgs, then sorts them in descending string order; a folder
 * reached from two entries is added twice.
 */
package com.lanlerio.aqsh.utils.image;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * gallery image data
 */

public class Images {
    public static List<String> mImgs = null;
    public static List<String> mGalleryImgs = null;

    public static List<String> getGalleryImages(Context context) { //从Gallery获取全部的图片
        // Clearing first also empties any list a caller kept from an earlier call, since that
        // caller holds this same object.
        if (mGalleryImgs != null){
            mGalleryImgs.clear();
            mGalleryImgs = null;
        }
        mGalleryImgs = new ArrayList<String>();
        List<GalleryEntity> galleryList = GalleryUtil.queryGallery(context);
        for(GalleryEntity gl:galleryList){
            ArrayList<String> list = GalleryUtil.getAllImagePathsByFolder(GalleryUtil.getFolderByFileName(gl.getPath()));
            if(list != null && list.size() > 0){
                mGalleryImgs.addAll(list);
            }
        }
        if (mGalleryImgs != null){
            if (mGalleryImgs.size() > 0){
                Collections.sort(mGalleryImgs, Collections.reverseOrder());
            }
        }
        return mGalleryImgs;
    }

}
