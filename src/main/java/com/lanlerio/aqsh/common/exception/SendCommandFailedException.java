/*
 * Unchecked exception that can take an optional detail message, which is passed through to
 * RuntimeException.
 */
package com.lanlerio.aqsh.common.exception;

/**
 * 发送设备命令时失败.
 */
public class SendCommandFailedException extends RuntimeException {
    public SendCommandFailedException() {}
    public SendCommandFailedException(String detailMessage) {
        super(detailMessage);
    }
}
