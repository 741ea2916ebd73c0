package com.zoho.creator.service.pricing;

import com.zoho.creator.cpa.exception.IllegalArgumentException;

/**
 * Get the corresponding store handler for services which has its own
 * payment system.
 * 
 */
public class PlatformStoreFactory {
	/**
	 * Only service id 100000 has a store handler; every other id throws IllegalArgumentException.
	 */
	public static PlatformStoreInterface getInstance(long serviceId) throws IllegalArgumentException {
		if (serviceId == 100000L) {
			return BookingsStore.getInstance();
		}

		throw new IllegalArgumentException("Service not supported.");
	}
}
