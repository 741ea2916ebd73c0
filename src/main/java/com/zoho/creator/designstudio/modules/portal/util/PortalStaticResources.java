/*
 * Builds the URLs of the scripts, stylesheets and images that the portal design studio pages load.
 * Each public method reads the current servlet request and the static-resource properties to pick
 * a server prefix: on a dev setup the prefix is the relative "/creator", otherwise it is the
 * request scheme, then the configured JS or CSS host, then "/creator". Relative asset paths are
 * passed with that prefix to StaticResourceUtil.getResolvedFilePath, and the results go into a
 * JSONObject of lists or a HashMap keyed by fixed names. loadJSFiles relies on resolveJSFilePath,
 * which can also fall back to local file paths and turns any failure into an empty string.
 */
package com.zoho.creator.designstudio.modules.portal.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

public class PortalStaticResources {

	/**
	 * Used only by resolveJSFilePath, to record a path that could not be resolved.
	 */
	private static final Logger LOGGER = Logger.getLogger(PortalStaticResources.class.getName());

	/**
	 * Returns a JSONObject holding two lists, "jsFileMap" and "cssFileMap". The entries for the
	 * given mode go in first and the shared entries are appended after them. A mode other than
	 * canvas or live gets only the shared entries. A null mode throws a NullPointerException at
	 * the equals check.
	 */
	public static JSONObject getSystemFileMap(DSConstants.RenderingMode renderingMode) {
		JSONObject systemFileMap = new JSONObject();
		ArrayList<String> jsFilePath = new ArrayList<String>();
		ArrayList<String> cssFilePath = new ArrayList<String>();

		// Every branch below reads from this request, so the method needs a current request to be
		// bound.
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
		String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
		String jsServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + jsApacheServer + "/creator";

		// CSS files get their own prefix because off a dev setup they come from the configured CSS
		// server, which is read separately from the JS server.
		String cssApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";


		// Canvas mode loads the builder stylesheet and the library bundle. The canvas bundle path
		// is added as it stands, without going through getResolvedFilePath, so it carries no
		// server prefix.
		if (renderingMode.equals(DSConstants.RenderingMode.CANVAS_MODE)) {
			cssFilePath.add(StaticResourceUtil.getResolvedFilePath("appbuilder/css/ds-builder.css", cssserverPrefix));
			jsFilePath.add(StaticResourceUtil.getResolvedFilePath("appbuilder/js/ds-librarybundle.js", jsServerPrefix));
			jsFilePath.add("/zohocreator/designstudio/core/pagebuilder/v1/js/canvas/canvasbundle.js");
		} else if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
			cssFilePath.add(StaticResourceUtil.getResolvedFilePath("app/css/ds-live.css", cssserverPrefix));
			jsFilePath.add(StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/tp-xregexp.js", jsServerPrefix));
			jsFilePath.add(StaticResourceUtil.getResolvedFilePath("app/js/designstudio-live.js",jsServerPrefix));
			jsFilePath.add(StaticResourceUtil.getResolvedFilePath("app/js/portalLivePageDesignStudio.js", jsServerPrefix));
		}

		// These shared files are appended after the mode-specific ones, so in each list jquery and
		// the common script come after them.
		jsFilePath.add(StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery.js", jsServerPrefix));
		jsFilePath.add(StaticResourceUtil.getResolvedFilePath("common/js/designstudio-common.js", jsServerPrefix));
		cssFilePath.add(StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/css/fonts-live-common.css", cssserverPrefix));
		// The ArrayLists are stored directly, and json-simple writes a List as a JSON array when
		// the object is serialized.
		systemFileMap.put("jsFileMap", jsFilePath);
		systemFileMap.put("cssFileMap", cssFilePath);

		return systemFileMap;
	}

	/**
	 * Maps fixed image keys to resolved image URLs. Every image is resolved against the CSS server
	 * prefix. A key that is not put here returns null from the map, so callers must use these
	 * exact key strings.
	 */
	public static Map<String, String> loadStaticImages() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// The prefix is worked out the same way as the CSS prefix in getSystemFileMap, and it
		// again needs a current request.
		String cssApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";

		Map<String, String> pathMap = new HashMap<>();
		pathMap.put("portal_ZP_00001_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/thumbnail.png", cssserverPrefix));
		pathMap.put("portal_ZP_00001_preview_1", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_1.png", cssserverPrefix));
		pathMap.put("portal_ZP_00001_preview_2", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_2.png", cssserverPrefix));
		pathMap.put("portal_ZP_00001_preview_3", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_3.png", cssserverPrefix));
		pathMap.put("portal_ZP_00002_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/thumbnail.png", cssserverPrefix));
		pathMap.put("portal_ZP_00002_preview_1", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_1.png", cssserverPrefix));
		pathMap.put("portal_ZP_00002_preview_2", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_2.png", cssserverPrefix));
		pathMap.put("portal_ZP_00002_preview_3", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_3.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/thumbnail.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_preview_2", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_2.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_preview_3", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_3.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_preview_4", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_4.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_preview_5", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_5.png", cssserverPrefix));
		pathMap.put("portal_ZP_00003_preview_6", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_6.png", cssserverPrefix));
		pathMap.put("portal_ZP_00004_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/thumbnail.png", cssserverPrefix));
		pathMap.put("portal_ZP_00004_preview_1", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/preview_1.png", cssserverPrefix));
		pathMap.put("portal_ZP_00004_preview_2", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/preview_2.png", cssserverPrefix));
		pathMap.put("portal_ZP_00005_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/thumbnail.png", cssserverPrefix));
		pathMap.put("portal_ZP_00005_preview_1", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_1.png", cssserverPrefix));
		pathMap.put("portal_ZP_00005_preview_2", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_2.png", cssserverPrefix));
		pathMap.put("portal_ZP_00005_preview_3", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_3.png", cssserverPrefix));
		pathMap.put("portal_ZP_00006_thumbnail", StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00006/thumbnail.png", cssserverPrefix));

		// The design studio sample images follow. Their keys are written out by hand and do not
		// always match the file name: "ds-image1" points to img1.png in the static folder, and
		// "ds-img1" points to img1.png in the profile-images folder.
		pathMap.put("ds-default_image", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/default_image.jpg", cssserverPrefix));
		pathMap.put("ds-img1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/profile-images/img1.png", cssserverPrefix));
		pathMap.put("zylker-logo", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/zylker-logo.png", cssserverPrefix));
		pathMap.put("ds-zylker-text", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Zylker.png", cssserverPrefix));
		pathMap.put("ds-pasty-house", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/pastyhouse.png", cssserverPrefix));
		pathMap.put("ds-macbook", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/macbook.jpg", cssserverPrefix));
		pathMap.put("ds-car", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/car.jpg", cssserverPrefix));
		pathMap.put("ds-user", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/user.png", cssserverPrefix));
		pathMap.put("ds-Avatar", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Avatar.png", cssserverPrefix));
		pathMap.put("ds-avtr_8_t1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/avtr_8_t1.png", cssserverPrefix));
		pathMap.put("ds-avtr_4_t1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/avtr_4_t1.png", cssserverPrefix));
		pathMap.put("ds-prop_1_t1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/prop_1_t1.png", cssserverPrefix));
		pathMap.put("ds-Temp2_Logo", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Temp2_Logo.png", cssserverPrefix));
		pathMap.put("ds-hero_2", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/hero_2.png", cssserverPrefix));
		pathMap.put("ds-Avtr_3", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Avtr_3.png", cssserverPrefix));
		pathMap.put("ds-Avtr_2", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Avtr_2.png", cssserverPrefix));
		pathMap.put("ds-Avtr_1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Avtr_1.png", cssserverPrefix));
		pathMap.put("ds-image1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/img1.png", cssserverPrefix));
		pathMap.put("ds-hero_1_t1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/hero_1_t1.png", cssserverPrefix));
		pathMap.put("ds-ptrn_1", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/ptrn_1.png", cssserverPrefix));
		pathMap.put("ds-Temp2_Research_Lab_2", StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/Temp2_Research_Lab_2.png", cssserverPrefix));

		return pathMap;
	}

	/**
	 * Each key is the same string passed as the filename to resolveJSFilePath. That name is what
	 * the uncompressed branch looks up locally, so the key and the name must stay in step. Each
	 * entry reads the request and properties again, and an entry that fails to resolve maps to "".
	 */
	public static Map<String, String> loadJSFiles() {
		Map<String, String> jsFilePathMap = new HashMap<>();

		// The first argument is used only when compression is on, and the second only when it is
		// off.
		jsFilePathMap.put("ds-elementSettingsHandlers", resolveJSFilePath("appbuilder/js/ds-elementSettingsHandlers.js", "ds-elementSettingsHandlers"));
		jsFilePathMap.put("ds-elementSettingsHandlers1", resolveJSFilePath("appbuilder/js/ds-elementSettingsHandlers1.js", "ds-elementSettingsHandlers1"));
		jsFilePathMap.put("ds-column", resolveJSFilePath("appbuilder/js/ds-column.js", "ds-column"));
		jsFilePathMap.put("ds-menu_element", resolveJSFilePath("appbuilder/js/ds-menu_element.js", "ds-menu_element"));

		jsFilePathMap.put("ds-librarybundle", resolveJSFilePath("appbuilder/js/ds-librarybundle.js", "ds-librarybundle"));
		jsFilePathMap.put("ds-editorbundle", resolveJSFilePath("appbuilder/js/ds-editorbundle.js", "ds-editorbundle"));

		return jsFilePathMap;

	}

	/**
	 * With compression on, filePath is resolved against the JS server prefix, built as in
	 * getSystemFileMap. With compression off, filePath is ignored and filename is looked up with
	 * ZohoCreatorUtil.getLocalPaths under type "js". Any exception is caught and logged, and the
	 * method then returns "".
	 */
	public static String resolveJSFilePath(String filePath, String filename) {
		try {
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			// On a dev setup this host value does not reach the prefix, which is the fixed
			// "/creator".
			String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
			String jsServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + jsApacheServer + "/creator";
			if (PropertiesUtil.StaticResource.useCompression()) {
				return StaticResourceUtil.getResolvedFilePath(filePath, jsServerPrefix);
			} else {
				// Without compression the first local path of the named file is used
				List paths = ZohoCreatorUtil.getLocalPaths(filename, "js");
				// If the lookup returns an empty list, get(0) throws, and the catch below handles
				// that like any other failure.
				return paths.get(0).toString();
			}
		} catch (Exception ex) {
			// The exception is passed as the {1} message parameter, so its text goes into the log
			// message instead of being attached as the record's thrown value.
			LOGGER.log(Level.SEVERE, "File not found - {0} {1}", new Object[] {filename, ex});
		}

		// The method reaches this line only after an exception, so callers get an empty string
		// rather than null for a path that could not be resolved.
		return "";

	}

}
