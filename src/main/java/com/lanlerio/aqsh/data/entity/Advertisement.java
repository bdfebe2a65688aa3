package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * A home-screen ad: the picture, the link it opens and the cached picture file.
 */
@Table(name = DBConfig.TABLE_ADVERTISEMENT.TABLE_NAME)
public class Advertisement extends Model {

    /**
     * Picture name or address on the server.
     */
    @Column(name = DBConfig.TABLE_ADVERTISEMENT.COLUMN_PIC)
    private String pic;

    /**
     * Link opened when the ad is clicked.
     */
    @Column(name = DBConfig.TABLE_ADVERTISEMENT.COLUMN_URL)
    private String url;

    /**
     * Path of the downloaded picture, "" when not cached.
     */
    @Column(name = DBConfig.TABLE_ADVERTISEMENT.COLUMN_LOCAL)
    private String local;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
