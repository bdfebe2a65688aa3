/*
 * Unchecked exception type with no fields, message or custom constructors.
 */
package com.lanlerio.aqsh.common.exception;

public class NoNetWorkThrowable extends RuntimeException {
}
