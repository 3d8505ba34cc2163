// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption). The
// stand-in client reads only openGps; coordinate type, scan span and address type have nothing to act on.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;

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
    }
}
