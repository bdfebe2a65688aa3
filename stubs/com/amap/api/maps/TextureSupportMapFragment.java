// Stand-in for the AMap SDK's map fragment: a support Fragment whose view is a MapView drawing its AMap.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The AMap exists from construction on, so it can be read before the view is made; each new view draws it.
 */
public class TextureSupportMapFragment extends Fragment {

    private final AMap mMap = new AMap();

    public AMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(getContext(), mMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.attach(null);
    }
}
