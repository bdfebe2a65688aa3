/*
 * Declares a single callback with no arguments and no result.
 */
package com.lanlerio.aqsh.common.core;

public interface Callback {

	void call();

}
