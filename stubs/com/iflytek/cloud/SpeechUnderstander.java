// Stand-in for the iFlytek speech service's spoken understanding: with no microphone here, it understands the text put in as heard.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One spoken session runs from startUnderstanding to stopUnderstanding. What the microphone hears
 * is put in with setHeardText; on stop the session ends with the understanding of that text, or
 * with an error when nothing was heard.
 */
public class SpeechUnderstander {
    /** Error code of a session in which nothing was heard. */
    public static final int ERROR_NO_SPEECH = 1;

    private static String heardText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private SpeechUnderstanderListener listener;

    public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return understander;
    }

    /**
     * What the microphone hears in the next session.
     */
    public static synchronized void setHeardText(String text) {
        heardText = text;
    }

    private static synchronized String takeHeardText() {
        String text = heardText;
        heardText = null;
        return text;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /**
     * Starts listening. Returns 0 (started).
     */
    public int startUnderstanding(final SpeechUnderstanderListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return 0;
    }

    /**
     * Stops listening and posts the end of speech, then the result or the error.
     */
    public void stopUnderstanding() {
        final SpeechUnderstanderListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        final String heard = takeHeardText();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (heard == null || heard.trim().isEmpty()) {
                    l.onError(new SpeechError(ERROR_NO_SPEECH, "No speech was heard"));
                } else {
                    l.onResult(new UnderstanderResult(TextUnderstander.understand(heard)));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
