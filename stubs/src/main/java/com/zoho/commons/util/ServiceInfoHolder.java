// Stand-in for the maker's ServiceInfoHolder: keeps the registered ServiceInfoSupplier.
package com.zoho.commons.util;

import com.zoho.commons.ServiceInfoSupplier;

public final class ServiceInfoHolder {

	private static volatile ServiceInfoSupplier supplier;

	private ServiceInfoHolder() {
	}

	public static void registerSupplier(ServiceInfoSupplier s) {
		supplier = s;
	}

	public static ServiceInfoSupplier getSupplier() {
		return supplier;
	}
}
