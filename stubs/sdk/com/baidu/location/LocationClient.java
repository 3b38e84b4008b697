/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): a device.
 * start() reports Android's last known location (LocationManager, over the enabled providers)
 * with its province and city from android.location.Geocoder, once, on the main thread, to the
 * registered listeners. Nothing is reported when the device has no location. The Geocoder is
 * made once per client (field geocoder), so a Robolectric run can give it addresses through
 * ShadowGeocoder.setFromLocation.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Geocoder geocoder;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                if (location == null) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (last == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        if (option.isNeedAddress) {
            try {
                List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.province = addresses.get(0).getAdminArea();
                    location.city = addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                // 无地址时只给出坐标
            }
        }
        return location;
    }
}
