package com.zoho.dashboard.util;

// Stand-in for the maker's page element library: page markup pieces (the engine is not available).
public class PageZMLUtil {

	public static String getRecListingPanelContent(String content) {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
