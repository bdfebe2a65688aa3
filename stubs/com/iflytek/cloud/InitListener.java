// Stand-in for the iFlytek speech service's set-up callback.
package com.iflytek.cloud;

/**
 * Told when an understander is ready; code 0 means success.
 */
public interface InitListener {
    void onInit(int code);
}
