/*
 * Launches MipcaActivityCapture via startActivityForResult, so the outcome reaches the caller's
 * onActivityResult under the supplied request code.
 */
package com.lanlerio.util;

import android.app.Activity;
import android.content.Intent;

import com.mining.app.zxing.MipcaActivityCapture;

public class QrScanUtils {
    public static final String RESULT = "result";
    public static void requestQrScan(Activity activity, int codeScanRequestCode) {
        activity.startActivityForResult(new Intent(activity, MipcaActivityCapture.class), codeScanRequestCode);
    }
}
