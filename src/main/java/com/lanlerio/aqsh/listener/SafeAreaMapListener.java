/*
 * Callback through which the map reads the area radius and reports that an area was set.
 */
package com.lanlerio.aqsh.listener;

public interface SafeAreaMapListener {
    int getRange();
    void setHasRange(boolean has);
}
