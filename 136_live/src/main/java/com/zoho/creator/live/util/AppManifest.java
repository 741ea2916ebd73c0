/*
 * Builds the web app manifest JSON for the current application and supplies the application's icon
 * bytes and icon colour. getManifest reads the scope and request from the current Variables in
 * AuthUtil.variables, so those must be set before it runs. It links icons by size, fixes the start
 * URL, display mode and orientation, takes the background colour from getAppIconColorInHex and
 * embeds getRelatedApplications. getApplicationIcon and getAppIconColorInHex log failures and fall
 * back to null and white respectively instead of throwing.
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManifest {

    private static Logger logger = Logger.getLogger(AppManifest.class.getName());
    
    public static final String FONT_URL = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";

    /**
     * Each constant renders, through toString, as the lowercase hyphenated text written into the
     * manifest, e.g. MINIMAL_UI gives "minimal-ui".
     */
    public static enum DisplayMode {
        STANDALONE("standalone"), MINIMAL_UI("minimal-ui"), BROWSER("browser");

        String mode;

        DisplayMode(String mode) {
            this.mode = mode;
        }

        public String toString() {
            return mode;
        }
    }

    /**
     * toString yields the text written as the manifest "orientation" value; getManifest uses
     * PORTRAIT.
     */
    public static enum Orientation {
        ANY("any"), NATURAL("natural"), PORTRAIT("portrait"), LANDSCAPE("landscape");

        String mode;

        Orientation(String mode) {
            this.mode = mode;
        }

        public String toString() {
            return mode;
        }
    }

    public static final String APP_STORE_NAME = "itunes";
    public static final String PLAY_STORE_NAME = "play";

    public static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.zoho.creator.a";
    public static final String PLAY_STORE_APP_ID = "com.zoho.creator.a";
    public static final String APP_STORE_APP_URL = "https://itunes.apple.com/us/app/zoho-creator/id692005267?mt=8";
    /**
     * Square edge lengths in pixels; getManifest emits one icon entry per value, in this order.
     */
    private static final int APP_SQUARE_ICON_DIMENSIONS[] = new int[]{64, 144, 152, 192, 512, 1024};

    /**
     * Returns a new two-element array, iOS entry first and Android second, each with platform and
     * store URL; only the Android entry also carries an id.
     */
    public static JSONArray getRelatedApplications() throws JSONException {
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

    public static JSONObject getManifest(ZCApplication app) throws JSONException {
        JSONObject appMeta = new JSONObject();
        // Scope name and request come from the current Variables; a missing scope makes this line
        // fail before any JSON is built.
        String sharedBy = ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
        HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
        String imageBasePath = LiveUtil.getServerPrefix(request) + "/" + sharedBy + "/" + app.getApplicationLinkName();
        String startUrl = "/" + sharedBy + "/" + app.getApplicationLinkName() + "/";
        // If stripping HTML tags changes the name, the name holds markup, and both name fields are
        // set to the empty string rather than to the raw or stripped text.
        String appName = LiveUtil.stripHtmlTags(app.getApplicationName()).equals(app.getApplicationName())? app.getApplicationName() : "";
        appMeta.put("short_name", appName);
        appMeta.put("name", appName);
        JSONArray iconArray = new JSONArray();
        // Width and height are equal, so size 192 yields src <imageBasePath>/192/192/appicon.png
        // with sizes "192x192".
        for (int xy : APP_SQUARE_ICON_DIMENSIONS) {
            iconArray.put(getIconObject(xy, xy, imageBasePath + "/" + xy + "/" + xy + "/appicon.png"));
        }
        appMeta.put("icons", iconArray);
        // The launch URL becomes /<scope>/<app>/?zc_pwa_launch=standalone.
        appMeta.put("start_url", startUrl + "?zc_pwa_launch=" + DisplayMode.STANDALONE.toString());
        appMeta.put("theme_color", "#f0eff5");
        appMeta.put("orientation", Orientation.PORTRAIT.toString());
        // the icon color may already carry a leading '#'
        String iconColor = getAppIconColorInHex();
        // A colour computed from a Color comes back as bare hex digits such as "ff8000", while a
        // stored theme or the white default already starts with '#'.
        appMeta.put("background_color", iconColor.startsWith("#") ? iconColor : "#" + iconColor);
        appMeta.put("prefer_related_applications", true);
        appMeta.put("related_applications", getRelatedApplications());
        appMeta.put("display", DisplayMode.STANDALONE.toString());
        return appMeta;
    }

    /**
     * Builds one icon entry with a fixed PNG type; sizes is written as width x height, e.g. 64, 64
     * gives "64x64".
     */
    public static JSONObject getIconObject(int x, int y, String imagePath) throws JSONException {
        JSONObject iconObj = new JSONObject();
        iconObj.put("src", imagePath);
        iconObj.put("type", "image/png");
        iconObj.put("sizes", x + "x" + y);
        return iconObj;
    }

    /**
     * Loads the current application's icon details and fetches the rendered icon from AppIconUtil
     * at the requested size. Any exception, including a non-numeric icon type or a details list
     * shorter than three entries, is logged and null is returned, so callers must handle null
     * despite the declared exceptions.
     */
    public static byte[] getApplicationIcon(int width, int height) throws FileNotFoundException, FontFormatException, IOException, DataAccessException, Exception {
        try {
            Long appId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
            long scopeId = ((Variables) AuthUtil.variables.get()).getScope().getScopeId();
            // The details list is read by position: type, then name, then theme.
            String iconType = iconDetails.get(0);
            String iconName = iconDetails.get(1);
            String iconTheme = iconDetails.get(2);
            // For icon type 1 with theme blue, requests from iOS platforms get the lightblue theme
            // instead.
            if (Integer.parseInt(iconType) == 1 && iconTheme.equalsIgnoreCase("blue") && AppIconUtil.isIosPlatform(((Variables) AuthUtil.variables.get()).getRequest())) {
                iconTheme = "lightblue";
            }
            return AppIconUtil.getAppIconFromStratus(((Variables) AuthUtil.variables.get()).getRequest(), width, height, Integer.parseInt(iconType), iconName, iconTheme, appId, scopeId);
        } catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
        }
        return null;
    }

    /**
     * Returns the icon colour as hex text; it stays "#ffffff" if there is no application id or if
     * any step throws.
     */
    public static String getAppIconColorInHex() {
        String HEX_FORMAT = "%02x%02x%02x";
        String hexColor = "#ffffff";
        try {
            Long appId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
            if (appId != null) {
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
                String iconType = app.getApplicationPropertyValue(15);
                String iconName = "";
                String iconTheme = "";
                // When property 15 is absent, the icon name comes from the application name and
                // the theme from that name's default colour, instead of properties 16 and 17.
                if (iconType == null) {
                    iconType = "3";
                    iconName = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
                    iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconName);
                } else {
                    iconName = app.getApplicationPropertyValue(16);
                    iconTheme = app.getApplicationPropertyValue(17);
                }
                // Named themes are resolved to a Color and formatted as six lowercase hex digits
                // without '#', e.g. RGB 255,128,0 gives "ff8000"; themes already starting with '#'
                // are returned unchanged, and a null theme throws and leaves the white default.
                if (!iconTheme.startsWith("#")) {
                    Color customColor = AppIconUtil.getAppIconColor(((Variables) AuthUtil.variables.get()).getRequest(), iconTheme);
                    hexColor = String.format(HEX_FORMAT, customColor.getRed(), customColor.getGreen(), customColor.getBlue());
                } else {
                    hexColor = iconTheme;
                }

            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
        }
        return hexColor;
    }
}
