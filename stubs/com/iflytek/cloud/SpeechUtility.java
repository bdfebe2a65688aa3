// Stand-in for the iFlytek speech service's set-up call: keeps the parameters the app starts it with.
package com.iflytek.cloud;

import android.content.Context;

/**
 * The speech service for the whole app, set up once with "key=value" parameters (the app id).
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
