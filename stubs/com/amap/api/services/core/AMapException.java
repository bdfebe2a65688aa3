// Stand-in for the AMap SDK's search error.
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** Result code of a search that worked. */
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
