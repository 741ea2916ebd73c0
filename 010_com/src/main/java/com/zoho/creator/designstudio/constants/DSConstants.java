/*
 * Shared constants for the design studio: content and format keys, file-system paths built from
 * the configured application home, URL prefixes, and small enums that map editor types, rendering
 * modes, element types and components to their stored int or string codes.
 */
package com.zoho.creator.designstudio.constants;

import com.zoho.conf.Configuration;

public class DSConstants {
	
	 
    public static final String CONTENT = "content";
    
    public static final String PAGE_CONTENT = "page_content";
    
	public static final String TEMPLATE = "template";
	
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * Read once, when the class loads; every path below is built from this value by plain
	 * concatenation.
	 */
	public static final String APP_HOME = Configuration.getString("app.home");
	
	public static final String DS_HOME = APP_HOME + "/../designstudio";
	
	/**
	 * With app.home set to "/srv/app", this resolves to "/srv/app/../designstudio/core/assets/v1",
	 * and the two JSON paths below add "/json/..." to it.
	 */
	public static final String DS_ASSETS_HOME = APP_HOME + "/../designstudio/core/assets/v1";
    
    public static final String DEFAULT_CONTENT_JSON = DS_ASSETS_HOME + "/json/default-element.json";
    
    public static final String GLOBAL_PROPERTY_JSON = DS_ASSETS_HOME + "/json/global-property.json";
    		
	public static final String CUSTOMPAGE_URL_PREFIX = "cp/";
	
	public static final String JSON_FORMAT = "json";
	
	public static final String HTML_FORMAT = "html";
	
	public static final String CSS_FORMAT = "css";
	
	public static final String PAGE = "page";
	
	public static final String PORTAL = "portal";

	public static final String SYSTEM_IMAGES_URL_PREFIX = "appbuilder/images/designstudio/static/"; 
	
	public enum EditorType {
		
		PORTAL_PAGE(1),
		PAGE_COMPONENT(2),
		RECORD_TEMPLATE(3);
		
		private final int type;

		EditorType(int type) {
			this.type = type;
		}

		/**
		 * Linear scan over the three constants that matches the stored int code: 2 returns
		 * PAGE_COMPONENT, while 0 or 4 throws IllegalArgumentException instead of returning null.
		 */
		public static EditorType fromEditorType(int type) {
			for (EditorType entity : EditorType.values()) {
				if (entity.type == type) {
					return entity;
				}
			}
			throw new IllegalArgumentException("Invalid module type : " + type);
		}
		
		public int getType () {
			return this.type;
		}
	}
	
	/**
	 * getMode returns the lower-case string code, "live" or "canvas", not the constant name.
	 */
	public enum RenderingMode {
		LIVE_MODE("live"), 
		CANVAS_MODE("canvas");
		
		private final String value;

		RenderingMode(String type) {
			this.value = type;
		}
		
		public String getMode() {
			return this.value;
		}
	}

	/**
	 * getValue gives the stored code, which need not match the constant name: XY_CONTAINER maps to
	 * "xycoordinates".
	 */
	public enum ElementType {
		HEADING("heading"), 
		IMAGE("image"), 
		ICON("icon"), 
		MENU("menu"), 
		MENU_ITEM("menu_item"), 
		XY_CONTAINER("xycoordinates"), 
		HORIZONTAL_FLEX("horizontal_flex"), 
		VERTICAL_FLEX("vertical_flex");

		private final String element_type;

		ElementType(String element_type) {
			this.element_type = element_type;
		}

		public String getValue() {
			return this.element_type;
		}
	}
	
	public enum Components {
		PORTAL_PAGES("portalpages"),
		REPORT_COLUMN("report_column");

		private final String component;

		Components(String type) {
			this.component = type;
		}

		public String getType() {
			return this.component;
		}
	}
	
	/**
	 * Three-valued flag whose UNDEFINED keeps "not set" apart from an explicit NO.
	 */
	public enum TriState {
		YES, NO, UNDEFINED;
	}
	
}
