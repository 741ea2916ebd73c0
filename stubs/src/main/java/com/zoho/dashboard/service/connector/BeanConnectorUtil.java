package com.zoho.dashboard.service.connector;

// Stand-in for the maker's page element library: the data beans the element engine calls. The
// engine and its bean configuration are not available here, so no bean can be had.
public class BeanConnectorUtil {

	public static Object get(String name) {
		throw new IllegalStateException("bean " + name + " is not available");
	}
}
