// Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation). The stand-in
// client fills in coordinates only; it has no reverse geocoding, so city and address stay null.
package com.baidu.location;

public class BDLocation {

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
