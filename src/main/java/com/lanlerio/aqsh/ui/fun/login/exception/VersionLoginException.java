/*
 * Unchecked exception carrying a login status, a version string and its message, all held in
 * public fields.
 */
package com.lanlerio.aqsh.ui.fun.login.exception;

public class VersionLoginException extends RuntimeException {
    public int status;
    public String version;
    public String versionMessage;

    public VersionLoginException(int status, String version, String msg){
        // No message is passed to super(), so the text is only in versionMessage.
        super();
        this.status = status;
        this.version = version;
        this.versionMessage = msg;
    }
}
