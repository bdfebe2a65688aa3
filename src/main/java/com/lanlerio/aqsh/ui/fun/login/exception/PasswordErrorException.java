/*
 * Unchecked exception carrying a login status code and message, kept only in public fields.
 */
package com.lanlerio.aqsh.ui.fun.login.exception;

public class PasswordErrorException extends RuntimeException {
    public int status;
    public String message;

    /**
     * super() gets no message, so getMessage() returns null and callers must read the message
     * field.
     */
    public PasswordErrorException(int status, String message){
        super();
        this.status = status;
        this.message = message;
    }
}
