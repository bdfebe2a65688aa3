package com.lanlerio.aqsh.utils.permission;

/**
 *
 * <p>全局权限枚举类</p>
 *
 */
enum Permissions {

    /**
     * granted权限允许
     */
    GRANTED,
    /**
     * denied权限拒绝
     */
    DENIED,
    /**
     * not found无权限
     */
    NOT_FOUND
}
