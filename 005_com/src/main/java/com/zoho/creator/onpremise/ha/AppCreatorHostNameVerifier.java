/*
 * Accepts a TLS host name only when it exactly matches the configured peer IP, this node's own IP,
 * "localhost", or the launcher's local host name; matching is case-sensitive.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.servicelauncher.util.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AppCreatorHostNameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        return hostName.equals(CreatorHAConfig.getInstance().getPeerIP()) || hostName.equals(CreatorHAConfig.getInstance().ipaddr()) 
                || hostName.equals("localhost") || hostName.equals(Util.getHostName(false, false));
    }

}
