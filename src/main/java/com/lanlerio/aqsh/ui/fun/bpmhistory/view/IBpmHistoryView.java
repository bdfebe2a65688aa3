/*
 * Lets the presenter give the screen a page of records and its load mode.
 */
package com.lanlerio.aqsh.ui.fun.bpmhistory.view;

import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.securitysdk.bean.Bpm;

import java.util.List;

/**
 * BPM History View
 */

public interface IBpmHistoryView extends IBaseView {
    void loadData(byte flag, List<Bpm> data);
}
