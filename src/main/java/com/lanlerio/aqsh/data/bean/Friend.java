/*
 * Serializable holder for a friend operation; Gson reads the JSON key relationid into relation_id
 * through @SerializedName.
 */
package com.lanlerio.aqsh.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * 当前操作要变成朋友的did
     */
    public String did;

    /**
     *  接受者Uid的关系id
     */
    @SerializedName("relationid")
    public String relation_id;
}
