/*
 * Gives access to the record view and the TextView returned by getLastSpeech.
 */
package com.lanlerio.aqsh.ui.fun.reminder.view;

import android.view.View;
import android.widget.TextView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface ISpeechRecognizerView extends IBaseView {
    View getRecord();

    TextView getLastSpeech();
}
