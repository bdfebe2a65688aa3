package com.lanlerio.aqsh.utils.permission;

/**
 * What to do once requested permissions are granted or one of them is denied.
 */
public abstract class PermissionsResultAction {

    /**
     * All requested permissions are granted.
     */
    public abstract void onGranted();

    /**
     * The first requested permission that is not granted.
     */
    public abstract void onDenied(String permission);
}
