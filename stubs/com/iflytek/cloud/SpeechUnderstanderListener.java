// Stand-in for the iFlytek speech service's listener of one spoken understanding session.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Told of the steps of one spoken session: begin, volume, end, then a result or an error.
 */
public interface SpeechUnderstanderListener {
    void onVolumeChanged(int volume, byte[] data);

    void onResult(UnderstanderResult result);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onBeginOfSpeech();
}
