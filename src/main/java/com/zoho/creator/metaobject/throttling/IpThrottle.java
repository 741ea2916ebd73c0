package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

/**
 * Throttle keyed by the client IP address. Equal when the addresses are equal, null included.
 */
public class IpThrottle implements Throttle {
    private String ipAddress;

    public IpThrottle(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof IpThrottle)) return false;
        IpThrottle that = (IpThrottle) obj;
        return Objects.equals(ipAddress, that.ipAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipAddress);
    }
}
