// Stand-in for the AMap SDK's start-up hook: the stand-in map has nothing to load.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Nothing to prepare: the stand-in map view draws itself. Declared to throw as callers expect.
     */
    public static void initialize(Context context) throws RemoteException {
    }
}
