// Stand-in for Baidu location's BDAbstractLocationListener: receives a location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
