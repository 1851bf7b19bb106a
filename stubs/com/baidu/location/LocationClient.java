// Stand-in for Baidu location's LocationClient: delivers the device's last known location (GPS, then network) from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDAbstractLocationListener listener;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            Location location = lastKnown();
            if (location != null && listener != null) {
                listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Posts the delivery to the main thread; nothing is delivered when the device has no location. */
    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void restart() {
        start();
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        return null;
    }
}
