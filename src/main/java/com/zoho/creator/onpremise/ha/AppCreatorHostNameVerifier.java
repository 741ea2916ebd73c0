package com.zoho.creator.onpremise.ha;

import com.zoho.servicelauncher.util.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * The Class AppCreatorHostNameVerifier.
 */
public class AppCreatorHostNameVerifier implements HostnameVerifier{


	/**
	 * Verifying and allowing only primary server and secondary server ips
	 * to open ssl connection
	 */
	public boolean verify(String hostName, SSLSession sslSession) {
		if (hostName.equals(CreatorHAConfig.getInstance().getPeerIP()) || hostName.equals(CreatorHAConfig.getInstance().ipaddr()) || hostName.equals("localhost") || hostName.equals(Util.getHostName(false))) {
	             return true;
	       }
	    return false;
	}

}
