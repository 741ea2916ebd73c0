/*
 * Holds the request parameters for one registry page, built either from a cursor or from a filter
 * and a page size.
 */
package com.zoho.creator.cassandra.registryaccess;

public class PageParams {
	private String cursor;
	private RegistryAccessFilter registryAccessFilter;
	private int zuidsPerPage;

	/**
	 * This form leaves the filter null and zuidsPerPage at 0.
	 */
	public PageParams(String cursor) {
		this.cursor = cursor;
	}

	public PageParams(RegistryAccessFilter registryAccessFilter, int zuidsPerPage) {
		this.registryAccessFilter = registryAccessFilter;
		this.zuidsPerPage = zuidsPerPage;
	}

	public String getCursor() {
		return cursor;
	}

	public RegistryAccessFilter getRegistryAccessFilter() {
		return registryAccessFilter;
	}

	public int getZuidsPerPage() {
		return zuidsPerPage;
	}
}
