/*
 * Wraps LocationManager with itself as the listener: start() asks the network provider for
 * updates, each fix overwrites the stored Location, and stop() unregisters. A static helper
 * separately reports the device's first non-loopback IPv4 address.
 */
package melvirio.com.zrp.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 定位服务: 网络定位, 没有定位权限时不定位
 */
public class LocationService implements LocationListener {

    private final LocationManager locationManager;
    private Location location;

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        try {
            // Updates come no more often than every 60 * 1000 = 60000 ms and only after a move of
            // at least 100 metres.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100, this);
        } catch (SecurityException | IllegalArgumentException e) {
            // 未授权定位, 或设备没有网络定位
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * 获取本机IPv4地址, 没有网络时返回""
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces() can return null when no interface exists, hence the check;
            // interfaces are scanned in the order returned and the first non-loopback IPv4 address
            // wins, so a device with only loopback or IPv6 addresses gets the empty string.
            while (interfaces != null && interfaces.hasMoreElements()) {
                for (InetAddress address : Collections.list(interfaces.nextElement().getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
