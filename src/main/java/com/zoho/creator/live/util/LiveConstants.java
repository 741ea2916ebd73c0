/*
 * Holds string keys, design-studio file locations and the rendering mode codes used by the live
 * view.
 */
package com.zoho.creator.live.util;

import com.zoho.conf.Configuration;

public class LiveConstants {

	public static final String ADMINBAR_CONTENT = "adminbar_content";
	public static final String WEB_VIEW_CONTENT = "webview_content";
	public static final String MOBILE_VIEW_CONTENT = "mobileview_content";
	public static final String TABLET_VIEW_CONTENT = "tabletview_content";
	public static final String APPLICATION = "application";
	public static final String THEME = "theme";
	public static final String COMPONENT_CSS = "component_css";
	public static final String WRAPPER_CSS = "wrapper_css";
	public static final String I18N_TRANSLATE = "I18NTranslate";

	public static final String APP_HOME = Configuration.getString("app.home");
	/**
	 * app.home is read once at class load, and both paths sit beside that directory: with app.home
	 * "/srv/app" this resolves to "/srv/app/../designstudio/themes/json".
	 */
	public static final String LAYOUT_JSON_PATH = APP_HOME + "/../designstudio/themes/json";
	public static final String COMPONENTS_PATH = APP_HOME + "/../designstudio/components";

	/*
	  rendering modes
	*/
	public static enum LiveRenderingMode {
		APP_WEB_VIEW("0"),
		APP_WEB_AJAXVIEW("1"),
		APP_MOBILE_AJAXVIEW("2"),
		APP_TABLET_AJAXVIEW("3"),
		APP_LIVE("4"),
		APP_PREVIEW("5");

		private final String rendering_mode;

		LiveRenderingMode(String string){
			this.rendering_mode = string;
		}

		/**
		 * Returns the numeric string code, e.g. APP_LIVE gives "4"; the codes run from "0" to "5"
		 * in declaration order.
		 */
		public String getValue(){
			return rendering_mode;
		}
	}
}
