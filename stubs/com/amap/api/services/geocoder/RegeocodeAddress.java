// Stand-in for the AMap SDK's reverse geocoding result: the address text of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String mFormatAddress;

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    @Override
    public String toString() {
        return mFormatAddress;
    }
}
