// Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation). The stand-in
// client fills in the coordinates and, from the host's geocoder, the city and the address.
package com.baidu.location;

public class BDLocation {

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String addrStr;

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
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddress(String city, String addrStr) {
        this.city = city;
        this.addrStr = addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city + "}";
    }
}
