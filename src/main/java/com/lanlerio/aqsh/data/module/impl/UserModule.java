/*
 * Keeps the user record: insertOrUpdateUser calls the inherited truncate on User and then saves
 * the new user in one transaction, and querySingle reads the first row back.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.User;

/**
 * User Module
 */
public class UserModule extends BaseModule {

    /**
     * 清空现有用户并保存新的用户
     */
    public void insertOrUpdateUser(User user) {
        ActiveAndroid.beginTransaction();
        try {
            truncate(User.class);
            user.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 获取最后一个登录的用户
     *
     * @return User 用户
     */
    public User querySingle() {
        // Returns null when no user is stored.
        return new Select().from(User.class).executeSingle();
    }
}
