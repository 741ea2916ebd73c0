package com.zoho.creator.designstudio.modules.portal.constants;

import java.util.Set;

public class PortalPageConstants {
	
	public static final String CUSTOM_PAGE = "Custom Page";
	
	/**
	 * Set.of gives an immutable set, and its contains(null) throws NullPointerException.
	 */
	public static final Set<String> SYSTEM_LEVEL_URLS_CONFIGURED = Set.of("login", 
			"signup", "reset", "confirmPassword");
	
	/**
	 * Each constant holds a page url string, which getType returns.
	 */
	public enum PortalElementType {
		
		SIGN_IN("signin"),
		SIGN_UP("signup"),
		CREATE_PASSWORD("confirmPassword"),
		RESET("reset");
		
		private final String portalElementType;
		
		PortalElementType(String pageUrl) {
			this.portalElementType = pageUrl;
		}
		
		public String getType() {
			return this.portalElementType;
		}
	}
		
	public static final String TEMPLATE_HOME = "/portal/templates/";
	public static final String NEW_PAGE_JSON = "/newpage.json";
	public static final String TEMPLATE_CONF = "/template.conf";
	public static final String IMAGE_CONF = "/image.conf";
	/**
	 * Group 1 holds the digits after "ZP_" without their leading zeros. For example, "ZP_007"
	 * gives "7", and "ZP_12" gives "12".
	 */
	public static final String BASE_TEMPLATE_PATTERN = "^ZP_0*(\\d+)$";

	public static class TemplateConfigKeys {
		
		/*
		 * <templateID>.conf key for configuring pages array.
		 */
		public static final String PAGE_LIST = "pages";
		/*
		 * <templateID>.conf key for configuring page name.
		 */
		public static final String PAGE_NAME = "page_name";
		/*
		 * <templateID>.conf key for configuring page url
		 */
		public static final String PAGE_URL = "page_url";
		/*
		 * <templateID>.conf key for configuring page_type. It can be either
		 * SYSTEM[1] or CUSTOM[2].
		 */
		public static final String PAGE_TYPE = "page_type";
		/*
		 * <templateID>.conf key for configuring existing json file for the page.
		 */
		public static final String PAGE_JSON_FILE = "page_json";
		/*
		 * <templateID>.conf key for configuring the default home page of the
		 * template.
		 */
		public static final String DEFAULT_PAGE_URL = "default_page_url";
		/*
		 * <templateID>.conf key for configuring the spatial system of the
		 * template.
		 */
		public static final String DEFAULT_SPATIAL_SYSTEM = "default_spatial_system";
	}

	public enum PageType {
		/**
		 * These codes are the values stored in Portal_Page.TYPE. The DAO compares TYPE against
		 * SYSTEM.getType().
		 */
		SYSTEM(1), CUSTOM(2);

		private final int pageType;

		PageType(int pageType) {
			this.pageType = pageType;
		}
		
		/**
		 * Any code other than 1 or 2 throws IllegalArgumentException. Call isValid first to test a
		 * value without catching.
		 */
		public static PageType fromPageType(int pageType) {
	        for (PageType entity : PageType.values()) {
	            if (entity.pageType == pageType) {
	                return entity;
	            }
	        }
	        throw new IllegalArgumentException("Invalid page type : " + pageType);
	    }
		
		public static boolean isValid(int pageType) {
	        for (PageType entity : PageType.values()) {
	            if (entity.pageType == pageType) {
	                return true;
	            }
	        }
	        return false;
	    }
		
		public int getType() {
			return this.pageType;
		}
	}

}
