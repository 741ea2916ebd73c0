/*
 * Builds the web app manifest JSON for the current application and works out the icon image and
 * background colour that go with it. Request state comes from the thread-bound AuthUtil.variables:
 * the scope name and request are used for URLs, and the application id for icon lookups.
 * getManifest sets the names, square icon entries, start URL, display and orientation, the store
 * apps from getRelatedApplications and a colour from getAppIconColorInHex. The icon methods log
 * any failure and fall back, returning null for the image and "ffffff" for the colour.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.awt.Color;
import java.awt.FontFormatException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManifest {

	private static Logger logger  = Logger.getLogger(AppManifest.class.getName());
	
	public static final String FONT_URL = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
	public static final String APP_STORE_NAME = "itunes";
	public static final String PLAY_STORE_NAME = "play";
	public static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.zoho.creator.a";
	public static final String PLAY_STORE_APP_ID = "com.zoho.creator.a";
	public static final String APP_STORE_APP_URL = "https://itunes.apple.com/us/app/zoho-creator/id692005267?mt=8";
	/**
	 * Each size gives one square icon entry in the manifest, in this order, so six entries with
	 * URLs ending in /size/size/appicon.png.
	 */
	private static final int[] APP_SQUARE_ICON_DIMENSIONS = new int[]{64,144,152,192,512,1024};
	
	/**
	 * toString returns the manifest keyword, such as "minimal-ui", not the enum constant name.
	 */
	public static enum DisplayMode {
		STANDALONE("standalone") , MINIMAL_UI("minimal-ui") , BROWSER("browser");

		String mode;
		DisplayMode(String mode){
			this.mode = mode;
		}

		public String toString() {
			return this.mode;
		}
	}
	public static enum Orientation {
		ANY("any") , NATURAL("natural") , PORTRAIT("portrait") , LANDSCAPE("landscape");

		String mode;
		Orientation(String mode){
			this.mode = mode;
		}

		public String toString() {
			return this.mode;
		}
	}
	
	/**
	 * Builds a new two-element array on each call, with iOS first and Android second; only the
	 * Android entry carries an id.
	 */
	public static JSONArray getRelatedApplications() throws JSONException
	{
		JSONArray appPlatforms = new JSONArray();
		JSONObject iosPlatformApp = new JSONObject();			

		iosPlatformApp.put("platform", APP_STORE_NAME);
		iosPlatformApp.put("url", APP_STORE_APP_URL);
		
		JSONObject androidPlatformApp = new JSONObject();
		androidPlatformApp.put("platform", PLAY_STORE_NAME);
		androidPlatformApp.put("url", PLAY_STORE_APP_URL);
		androidPlatformApp.put("id", PLAY_STORE_APP_ID);

		appPlatforms.put(iosPlatformApp);
		appPlatforms.put(androidPlatformApp);
		
		return appPlatforms;
	}
	
	public static JSONObject getManifest(ZCApplication app) throws JSONException
	{
		JSONObject appMeta = new JSONObject();
		// Scope and request are read from the thread-bound Variables, so this must run on a thread
		// where they were set for the current request.
		String sharedBy = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
		HttpServletRequest request = ((Variables)AuthUtil.variables.get()).getRequest();
		String imageBasePath = LiveUtil.getServerPrefix(request) + "/" + sharedBy + "/" + app.getApplicationLinkName();
		String startUrl = "/" + sharedBy + "/" + app.getApplicationLinkName() + "/";
		// If stripHtmlTags changes the name at all, both name fields are set to "" rather than to
		// a partly altered name.
		String appName = LiveUtil.stripHtmlTags(app.getApplicationName()).equals(app.getApplicationName()) ? app.getApplicationName() : "";
		appMeta.put("short_name",appName);
		appMeta.put("name", appName);
		JSONArray iconArray = new JSONArray();

		for(int dimension : APP_SQUARE_ICON_DIMENSIONS) {
			iconArray.put(getIconObject(dimension, dimension, imageBasePath + "/" + dimension + "/" + dimension + "/appicon.png"));
		}

		appMeta.put("icons", iconArray);
		// With scope "acme" and link name "crm" this gives "/acme/crm/?zc_pwa_launch=standalone".
		appMeta.put("start_url", startUrl + "?zc_pwa_launch=" + DisplayMode.STANDALONE.toString());
		appMeta.put("theme_color","#f0eff5");
		appMeta.put("orientation",Orientation.PORTRAIT.toString());
		// getAppIconColorInHex returns hex digits without a leading "#", so the "#" is added here.
		appMeta.put("background_color", "#" + getAppIconColorInHex());
		appMeta.put("prefer_related_applications", true);
		appMeta.put("related_applications", getRelatedApplications());
		appMeta.put("display", DisplayMode.STANDALONE.toString());

		return appMeta;
	}
	
	/**
	 * sizes is written as width "x" height, so (144, 144) gives "144x144"; type is always
	 * "image/png".
	 */
	public static JSONObject getIconObject(int x, int y, String imagePath) throws JSONException {
		JSONObject iconObj=new JSONObject();
		iconObj.put("src", imagePath);
		iconObj.put("type", "image/png");
		iconObj.put("sizes", x + "x" + y);
		
		return iconObj;
	}

    /**
     * Fetches the current application's icon as bytes at the given size from its stored type,
     * value and theme. Any exception, including a failed parse of the type, is logged and null is
     * returned, so callers must handle null.
     */
    public static byte[] getApplicationIcon(int width , int height) throws FileNotFoundException, FontFormatException, IOException, DataAccessException, Exception {
	   try{
				Long appId = ((Variables)AuthUtil.variables.get()).getApplication().getAppId();
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				
				Map<String,String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
				long scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId();
                String iconType = iconDetails.get("app_icon_type");
                String iconValue = iconDetails.get("app_icon_value");
				String iconTheme = iconDetails.get("app_icon_theme");

                // Only a type 1 icon with the "blue" theme (case ignored), requested from an iOS
                // platform, is switched to the "lightblue" theme.
                if(Integer.parseInt(iconType) == 1 && (iconTheme.equalsIgnoreCase("blue")) && AppIconUtil.isIosPlatform(((Variables)AuthUtil.variables.get()).getRequest())){
					iconTheme = "lightblue";
				}
				return AppIconUtil.getAppIconFromStratus(((Variables)AuthUtil.variables.get()).getRequest(), width , height , Integer.parseInt(iconType) , iconValue , iconTheme , appId , scopeId);
			}catch(Exception e){
				logger.log(Level.SEVERE,e.getMessage(),e);
				return null;
			}
    }
	 
	/**
	 * Returns six hex digits for the icon colour, with no "#". It stays "ffffff" when the
	 * application id is null or when any step throws.
	 */
	public static String getAppIconColorInHex(){
		
		final String HEX_FORMAT = "%02x%02x%02x";
		String hexColor = "ffffff";

		try{
			Long appId = ((Variables)AuthUtil.variables.get()).getApplication().getAppId();
			if(appId != null){
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				// application properties 15, 16 and 17 hold the icon type, value and theme
				String iconType = app.getApplicationPropertyValue(15);
				String iconValue = "";
				String iconTheme = "";
				
				// When no icon type is stored, type "3" is used with an alphabet icon built from
				// the application name and a default colour chosen for that icon value.
				if(iconType == null){
					iconType = "3";
					iconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconValue);
				}else {
					iconValue = AppIconUtil.getFormattedAppIconValue(app.getApplicationPropertyValue(16), app.getApplicationLinkName());
					iconTheme = app.getApplicationPropertyValue(17);
				}

				// Named themes are resolved to an RGB colour. A value that starts with "#" is
				// returned as stored, without the leading "#".
				if(!iconTheme.startsWith("#")) {
					Color customColor = AppIconUtil.getAppIconColor(((Variables)AuthUtil.variables.get()).getRequest(), iconTheme);
					// Each channel becomes two lowercase hex digits, so RGB(0, 128, 255) gives
					// "0080ff".
					hexColor = String.format(HEX_FORMAT,customColor.getRed(),customColor.getGreen(),customColor.getBlue());
				}
				else {
					// A stored theme such as "#1a2b3c" is returned as "1a2b3c", with no check of
					// its length or digits.
					hexColor = iconTheme.substring(1);
				}
			}		
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		
		return hexColor; 
	}
}
