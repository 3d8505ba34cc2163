// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), whose positioning
// runs in a native library against its maker's servers. start() reports, once, the device's last known
// location from android.location.LocationManager, or else the next fix the host's providers report.
// With the address type "all" the fix's city and address come from the host's android.location.Geocoder
// (one for the process, as the SDK runs one location service), looked up off the main thread; without
// a geocoder answer they stay null.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static Geocoder geocoder;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener nextFix = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopListening();
            report(location);
        }
    };
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        synchronized (LocationClient.class) {
            if (geocoder == null) {
                geocoder = new Geocoder(this.context, Locale.getDefault());
            }
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location last = lastKnownLocation(manager);
        if (last != null) {
            report(last);
            return;
        }
        // Without location permission or an enabled provider, no listener is ever called here. The
        // SDK's client reports such failures through a BDLocation carrying an error type.
        try {
            for (String provider : providers(manager)) {
                manager.requestLocationUpdates(provider, 0, 0, nextFix, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: nothing is reported
        }
    }

    public void stop() {
        started = false;
        stopListening();
    }

    public boolean isStarted() {
        return started;
    }

    private void stopListening() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(nextFix);
        }
    }

    private void report(final Location fix) {
        final boolean withAddress = option != null && "all".equals(option.getAddrType());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = new BDLocation();
                location.setLatitude(fix.getLatitude());
                location.setLongitude(fix.getLongitude());
                if (withAddress) {
                    lookUpAddress(location);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private static void lookUpAddress(BDLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.setAddress(address.getLocality(),
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            }
        } catch (IOException e) {
            // the host's geocoder could not answer: the fix goes without its address
        }
    }

    private List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (option == null || option.isOpenGps() || !LocationManager.GPS_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private Location lastKnownLocation(LocationManager manager) {
        Location best = null;
        for (String provider : providers(manager)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }
}
