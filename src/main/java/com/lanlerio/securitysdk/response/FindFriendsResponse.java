/*
 * Friend list reply of Friend beans plus a newpp flag sent as a string rather than a number.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.aqsh.data.bean.Friend;

import java.util.List;

/**
 * FindFriendsResponse
 */

public class FindFriendsResponse extends BaseResponse {

    public String newpp;// 1 更新头像 2 , 不需要更新头像

    public List<Friend> data;

}
