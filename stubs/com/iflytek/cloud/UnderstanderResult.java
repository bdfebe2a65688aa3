// Stand-in for the iFlytek speech service's understanding result: the JSON text of one result.
package com.iflytek.cloud;

/**
 * One understanding result as a JSON string.
 */
public class UnderstanderResult {
    private final String result;

    public UnderstanderResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
