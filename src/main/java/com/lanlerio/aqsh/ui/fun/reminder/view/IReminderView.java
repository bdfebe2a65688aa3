/*
 * Marker type for the reminder screen; it adds nothing to IBaseView.
 */
package com.lanlerio.aqsh.ui.fun.reminder.view;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface IReminderView extends IBaseView {
}
