// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption). The
// stand-in client reads openGps and the address type ("all" asks for city and address); coordinate type
// and scan span have nothing to act on.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getAddrType() {
        return addrType;
    }
}
