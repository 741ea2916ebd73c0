// Stand-in for the maker's ServiceUtil: a registry of running services by name.
package com.adventnet.mfw.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceUtil {

	private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

	private ServiceUtil() {
	}

	public static void register(String name, Service service) {
		SERVICES.put(name, service);
	}

	/** The service registered under the name, or null. */
	public static Service lookup(String name) {
		return SERVICES.get(name);
	}
}
