/*
 * Holds shared content keys, paths under FaceConstants.APP_ROOT, and the rendering-mode codes used
 * by the live app code.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.designstudio.face.constants.FaceConstants;

public class LiveConstants {
	
	public enum LiveRenderingMode {

		/**
		 * Each mode carries a numeric code as a string, returned by getValue; the codes run from
		 * "0" to "5" in declaration order.
		 */
		APP_WEB_VIEW("0"),APP_WEB_AJAXVIEW("1"), APP_MOBILE_AJAXVIEW("2"), APP_TABLET_AJAXVIEW("3"),APP_LIVE("4"), APP_PREVIEW("5");
	    private final String rendering_mode;

		LiveRenderingMode(String rendering_mode) {
			this.rendering_mode = rendering_mode;
		}
	    
		public String getValue() {
			return rendering_mode;
		}
		
	}
	
	public static final String ADMINBAR_CONTENT="adminbar_content";
	public static final String WEB_VIEW_CONTENT="webview_content";
	public static final String MOBILE_VIEW_CONTENT="mobileview_content";
	public static final String TABLET_VIEW_CONTENT="tabletview_content";
	public static final String APPLICATION = "application";
	public static final String THEME = "theme";
	public static final String COMPONENT_CSS = "component_css";
	public static final String WRAPPER_CSS = "wrapper_css";
	public static final String I18N_TRANSLATE = "I18NTranslate";

	/**
	 * Both paths are built once at class load from FaceConstants.APP_ROOT, so they reflect its
	 * value at that time.
	 */
	public static final String LAYOUT_JSON_PATH = FaceConstants.APP_ROOT+"/designstudio/themes/json";
	public static final String COMPONENTS_PATH = FaceConstants.APP_ROOT+"/designstudio/components";
}
