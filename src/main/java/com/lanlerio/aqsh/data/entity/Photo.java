/*
 * ActiveAndroid row for one watch photo. The fields are set one by one before Model.save(); only
 * photoId, localPath and createTime are read back through this class.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * A photo taken by a watch, with the path of its downloaded copy.
 */
@Table(name = DBConfig.TABLE_PHOTO.TABLE_NAME)
public class Photo extends Model {

    /**
     * The device the photo came from; not unique, since one device has many photos.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_DID)
    private String did;

    /**
     * The server's id of the photo; higher is newer.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_PHOTO_ID)
    private long photoId;

    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_SNUMBER)
    private String snumber;

    /**
     * Path of the photo on the server.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_PATH)
    private String path;

    /**
     * Phone path of the downloaded copy, kept apart from the server path.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_LOCAL_PATH)
    private String localPath;

    /**
     * 1 unread, 2 read.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_TYPE)
    private byte type;

    /**
     * Creation time, kept as text exactly as received.
     */
    @Column(name = DBConfig.TABLE_PHOTO.COLUMN_PHOTO_CREATETIME)
    private String createTime;

    public void setDid(String did) {
        this.did = did;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * Because higher ids are newer, this id can order a device's photos without parsing
     * createTime.
     */
    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setSnumber(String snumber) {
        this.snumber = snumber;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Stored unchecked; 1 and 2 are the values that the field documents.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
