/*
 * Stores photos per device. The highest photo_id shows what is already stored, the list query
 * returns all of a device's photos newest first, and two insertOrUpdate overloads save a batch or
 * one photo in a transaction.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Photo;

import java.util.List;

/**
 * Photo Module
 */

public class PhotoModule extends BaseModule {

    /**
     * 通过设备id查询照片的最大唯一编号
     */
    public long queryMaxIdByDid(String did) {
        Photo photo = new Select().from(Photo.class).where("did=?", did).orderBy("photo_id DESC").limit(1).executeSingle();
        // Returns 0 when the device has no photos.
        return photo == null ? 0 : photo.getPhotoId();
    }

    /**
     * 根据did加载照片显示列表
     */
    public List<Photo> queryPhotosByDid(String did){
        // There is no limit, so every photo for the did is loaded.
        return new Select().from(Photo.class).where("did=?", did).orderBy("photo_id DESC").execute();
    }

    /**
     * 插入更新图片列表
     */
    public void insertOrUpdate(List<Photo> photos) {
        ActiveAndroid.beginTransaction();
        try {
            // If one save throws, the whole batch is rolled back.
            for (Photo photo : photos) {
                photo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 插入更新单张图片
     */
    public void insertOrUpdate(Photo photo) {
        ActiveAndroid.beginTransaction();
        try {
            photo.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
