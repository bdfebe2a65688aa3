// Stand-in for the iFlytek speech service's listener of one text understanding.
package com.iflytek.cloud;

/**
 * Told of the result, or the error, of one text understanding.
 */
public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
