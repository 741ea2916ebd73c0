// Stand-in for the maker's host settings checks: whether a port on this machine is taken.
package com.zoho.servicelauncher.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class HostConfValidator {

	private HostConfValidator() {
	}

	/** True when the port cannot be bound (on all addresses, or on loopback when not allInterfaces). */
	public static boolean isPortUnavailable(String port, boolean allInterfaces, boolean quiet) {
		int p;
		try {
			p = Integer.parseInt(port.trim());
		} catch (RuntimeException e) {
			return true;
		}
		try (ServerSocket s = allInterfaces ? new ServerSocket(p) : new ServerSocket(p, 1, InetAddress.getLoopbackAddress())) {
			return false;
		} catch (IOException e) {
			return true;
		}
	}
}
