/*
 * Holds the fixed strings that the design code shares: JSON and file keys, filesystem paths under
 * the application home, URL prefixes, and enums that map editors, rendering modes, element types
 * and components to their string or numeric codes. The path constants are built once, at class
 * initialisation, from the app.home configuration value, so the first use of this class triggers
 * that lookup. EditorType offers reverse lookups from a number or a name. ElementType exposes all
 * its string values as a set for membership checks.
 */
package com.zoho.creator.designstudio.constants;

import com.zoho.conf.Configuration;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class DSConstants {

	//base paths constants
	public static final String CONTENT = "content";
	public static final String COMPONENTS = "components";
	public static final String PAGE_CONTENT = "page_content";
	public static final String TEMPLATE = "template";
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * Read once when the class loads; every path constant below is derived from it by plain string
	 * concatenation.
	 */
	public static final String APP_HOME = Configuration.getString("app.home");	
	/**
	 * Steps up one level from the app home, so the design directory sits beside it rather than
	 * inside it.
	 */
	public static final String DS_HOME = APP_HOME+"/../designstudio";
	public static final String DS_ASSETS_HOME = APP_HOME+"/../designstudio/core/assets/v1";
	public static final String DS_JSON_ASSETS_HOME = DS_ASSETS_HOME+"/json";
	/**
	 * Resolves to the app home followed by
	 * /../designstudio/core/assets/v1/json/default-element.json.
	 */
	public static final String DEFAULT_CONTENT_JSON = DS_JSON_ASSETS_HOME+"/default-element.json"; 
	public static final String GLOBAL_PROPERTY_JSON = DS_JSON_ASSETS_HOME+"/global-property.json"; 
	public static final String CUSTOMPAGE_URL_PREFIX = "cp/";
	public static final String PAGE = "page";
	public static final String PORTAL = "portal";
	
	public static final String DS_IMAGES_BASE_URL = "appbuilder/images/designstudio/";
	
	//placeholder marker for system resources
    public static final String SYSTEM_ASSETS = "<!-- DS_SYSTEM_RESOURCES -->";
	
	//config file names
	public static final String CONTENT_FILE_NAME = "content.json";

	/**
	 * Each constant's string serves both as a type name and, through getExtension, as a file
	 * suffix.
	 */
	public enum StorageType{
		DEFAULT("all"),
		JSON("json"),
		HTML("html"),
		CSS("css");
		
		private final String value;
		
		StorageType(String value){
			this.value = value;
		}
		
		public String getType() {
			return this.value;
		}
		
		/**
		 * Prefixes a dot to the type string, so CSS gives ".css" and DEFAULT gives ".all".
		 */
		public String getExtension() {
			return "." + this.value;
		}
		
	}
	
	public enum EditorType {
	    PORTAL_BUILDER(1, "portal"),
	    FORM_BUILDER(2, "form"),
	    PAGE_BUILDER(3, "page");

	    private final int type;
	    private final String name;

	    EditorType(int editorType, String name) {
	        this.type = editorType;
	        this.name = name;
	    }

	    /**
	     * Scans the three constants in turn. An unknown number such as 4 throws
	     * IllegalArgumentException instead of returning null.
	     */
	    public static EditorType fromEditorType(int editorType) {
	        for (EditorType entity : values()) {
	            if (entity.type == editorType) {
	                return entity;
	            }
	        }
	        throw new IllegalArgumentException("Invalid module type : " + editorType);
	    }
	    
	    public static EditorType fromName(String name) {
	    	for(EditorType entity : values()) {
	    		// The match ignores case, so "PAGE" and "page" both give PAGE_BUILDER. A null or
	    		// unknown name matches nothing and falls through to the exception.
	    		if(entity.name.equalsIgnoreCase(name)) {
	    			return entity;
	    		}
	    	}
	    	throw new IllegalArgumentException("Invalid module name : " + name);
	    }

	    public int getType() {
	        return type;
	    }
	    
	    public String getName() {
	    	return name;
	    }
	}
	
	public enum RenderingMode {
	    LIVE_MODE("live"),
	    CANVAS_MODE("canvas");
	    
	  
	    private final String value;
	    
	    RenderingMode(String value) {
	    	   this.value = value;
	    }

	    public String getMode() {
	    	   return value;
	    }
	   
	}
	
	
	public enum ElementType {
	    HEADING("heading"),
	    IMAGE("image"),
	    ICON("icon"),
	    MENU("menu"),
	    MENU_ITEM("menu_item"),
	    XY_CONTAINER("xycoordinates"),
	    HORIZONTAL_FLEX("horizontal_flex"),
	    VERTICAL_FLEX("vertical_flex"),
	    CANVAS("canvas"),
	    SIGN_IN("signin"),
	    SIGN_UP("signup");
	    
	    private final String element_type;
	    
	    /**
	     * Enum constants are created before this static field, so values() is complete here. The
	     * set is unmodifiable, so callers of getAvailableElements cannot add to it or remove from
	     * it.
	     */
	    private static final Set<String> ELEMENT_LIST = Arrays.stream(values())
                .map(ElementType::getValue)
                .collect(Collectors.toUnmodifiableSet());
	    
	    ElementType(String element_type){
	    	this.element_type = element_type;
	    }
	    
	    public String getValue() {
	    	return element_type;
	    }
	    
	    public static Set<String> getAvailableElements() {
	        return ELEMENT_LIST;
	    }
	     
	}
	
	public enum Components {
	    PORTAL_PAGES("portalpages"),
	    REPORT_COLUMN("report_column");
	   
	    private final String component; 
	    
	    Components(String component){
	    	this.component = component;
	    }

	    public String getType() {
	    	return this.component;
	    }
	}
	
	/**
	 * Each name starts with a slash, so it can be appended straight onto a directory path without
	 * adding a separator.
	 */
	public static class ConfigurationFiles{
		public static final String TEMPLATE_CONF = "/template.conf";
		public static final String IMAGE_CONF = "/image.conf";
		public static final String CONTENT_CONF = "/content.conf";
		public static final String CSS_CONF = "/css.conf";
	}
	
	public enum TriState{
		YES,
	    NO,
	    UNDEFINED
	}



}
