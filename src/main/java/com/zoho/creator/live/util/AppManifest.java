/*
 * Builds web app manifest JSON for the current application and renders its PNG icons. Both paths
 * read the request, scope and application from the thread-bound Variables in AuthUtil.variables,
 * so those must be set for the calling thread first. getManifest points each icon entry at a URL
 * with the size repeated, and it takes the background colour from getAppIconColorInHex.
 * getApplicationIcon returns icon bytes either by resizing a stored image file or by drawing the
 * app's letters in white over the theme colour. Theme colours depend on the theme name and, for
 * blue, on whether the user agent mentions an iPhone or iPad.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManifest {

	private static Logger logger = Logger.getLogger(AppManifest.class.getName());
	
	/**
	 * Local file path read by Font.createFont each time an alphabet icon is drawn.
	 */
	public static final String FONT_URL = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
	
	public static final String APP_STORE_NAME = "itunes";
	
	public static final String PLAY_STORE_NAME = "play";
	
	public static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.zoho.creator.a";
	
	public static final String PLAY_STORE_APP_ID = "com.zoho.creator.a";
	
	public static final String APP_STORE_APP_URL = "https://itunes.apple.com/us/app/zoho-creator/id692005267?mt=8";
	
	/**
	 * toString yields the manifest string, for example STANDALONE gives "standalone", which is
	 * used both as the display value and as the zc_pwa_launch parameter of start_url.
	 */
	public enum DisplayMode {
		STANDALONE ("standalone"), MINIMAL_UI("minimal-ui"), BROWSER("browser");
		
		String mode;
		DisplayMode(String mode) {
			this.mode = mode;
		}
		
		@Override
		public String toString() {
			return this.mode;
		}
	}
	
	public enum Orientation {
		ANY ("any"), NATURAL ("natural"), PORTRAIT ("portrait"), LANDSCAPE ("landscape");
		
		String mode;
		Orientation(String mode) {
			this.mode = mode;
		}
		
		@Override
		public String toString() {
			return this.mode;
		}
	}

	
	/**
	 * Square sizes listed in the manifest; every one is also a key in fontsizeBasedOnResolution
	 * (64→13, 144→28, 152→30, 192→37, 512→100, 1024→200), so alphabet icons at these sizes get a
	 * mapped font size.
	 */
	private static final int[] APP_SQUARE_ICON_DIMENSIONS = new int[] { 64, 144, 152, 192, 512, 1024 };

	/**
	 * Two entries, iOS first and Android second; only the Android entry carries an id.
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
		String sharedBy = ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
		HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
		
		String imageBasePath = LiveUtil.getServerPrefix(request) + "/" + sharedBy + "/" + app.getApplicationLinkName();
		String startUrl = "/" + sharedBy + "/" + app.getApplicationLinkName() + "/";
		
		// The name is kept only if stripping HTML tags leaves it unchanged; otherwise both
		// short_name and name are empty strings.
		String appName = LiveUtil.stripHtmlTags(app.getApplicationName()).equals(app.getApplicationName()) ? app.getApplicationName() : "";
		appMeta.put("short_name", appName);
		appMeta.put("name", appName);
		JSONArray iconArray = new JSONArray();
		for(int xy : APP_SQUARE_ICON_DIMENSIONS) {
			// For xy = 192 this gives imageBasePath + "/192/192/appicon.png" with sizes "192x192".
			iconArray.put(getIconObject(xy, xy, imageBasePath + "/" + xy + "/" + xy + "/appicon.png"));
		}
		appMeta.put("icons", iconArray);
		appMeta.put("start_url", startUrl + "?zc_pwa_launch=" + DisplayMode.STANDALONE.toString());
		appMeta.put("theme_color", "#f0eff5");
		appMeta.put("orientation", Orientation.PORTRAIT.toString());
		// getAppIconColorInHex returns six hex digits with no prefix, so "#" is added here.
		appMeta.put("background_color", "#" + getAppIconColorInHex());
		appMeta.put("prefer_related_applications", true);
		appMeta.put("related_applications", getRelatedApplications());
		appMeta.put("display", DisplayMode.STANDALONE.toString());
		return appMeta;
	}

	public static JSONObject getIconObject(int x, int y, String imagePath) throws JSONException {
		JSONObject iconObj = new JSONObject();
		iconObj.put("src", imagePath);
		iconObj.put("type", "image/png");
		iconObj.put("sizes", x + "x" + y);
		return iconObj;
	}
	
	/**
	 * Case-insensitive substring match on the user-agent header; a missing header counts as not
	 * iOS.
	 */
	private static boolean isIosPlatform(HttpServletRequest request) {
        boolean isIosPlatform = false;
        String userAgent = request.getHeader("user-agent");
        if (userAgent != null) {
            userAgent = userAgent.toLowerCase();
            if (userAgent.indexOf("iphone") != -1 || userAgent.indexOf("ipad") != -1) {
                isIosPlatform = true;
            }
        }
        return isIosPlatform;
    }
	
	/**
	 * iconDetails holds the type at index 0, the name at 1 and the theme at 2. Type 1 reads and
	 * resizes an image file, type 3 draws the letters, and any other type returns null. A
	 * non-numeric type makes Integer.parseInt throw NumberFormatException.
	 */
	public static byte[] getApplicationIcon(int width, int height) throws FileNotFoundException, FontFormatException, IOException, DataAccessException, Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
		long scopeId = ((Variables) AuthUtil.variables.get()).getScope().getScopeId();
		
		String iconType = iconDetails.get(0);
		String iconName = iconDetails.get(1);
		String iconTheme = iconDetails.get(2);
		
		// icon type 1: image file, icon type 3: alphabet icon
		if(Integer.parseInt(iconType) == 1){
			// On iOS the blue theme switches to the "lightblue" file; resize then receives
			// "lightblue", which getAppIconColor maps to its default white.
			if (iconTheme.equalsIgnoreCase("blue") && isIosPlatform(((Variables) AuthUtil.variables.get()).getRequest())) {
				iconTheme = "lightblue";
			}
			BufferedImage originalImg = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconName, iconTheme, scopeId));
			// The last argument is 1 for iOS and 2 otherwise.
			originalImg = resize(originalImg, width, height, iconTheme,isIosPlatform(((Variables) AuthUtil.variables.get()).getRequest())?1:2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(originalImg, "png", baos);
			byte[] iconFileData = baos.toByteArray();
			baos = null;
			originalImg = null;
			return iconFileData;
		}
		else if(Integer.parseInt(iconType) == 3){
			return createAlphabetIconImage(iconName, iconTheme, isIosPlatform(((Variables) AuthUtil.variables.get()).getRequest()) ? 1 : 2, width, height);			
		}
		else {
			return null;
		}
	}
	
	/**
	 * The font is loaded from FONT_URL on every call and sized by
	 * fontsizeBasedOnResolution(width). The whole image is filled with the theme colour before the
	 * white text is drawn.
	 */
	private static byte[] createAlphabetIconImage(String iconName, String iconTheme, int platform, int width, int height) throws FontFormatException, IOException, DataAccessException, Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphicsObj = image.createGraphics();
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_URL));
		int fontSize = fontsizeBasedOnResolution(width);
		font = font.deriveFont(Font.PLAIN,fontSize);
		Color customColor = getAppIconColor(iconTheme);
		graphicsObj.setColor(customColor);
		graphicsObj.fillRect(0, 0, width, height);
		graphicsObj.setColor(Color.white);
		graphicsObj.setFont(font);
		
		FontMetrics fm = graphicsObj.getFontMetrics();
		int sWidth = fm.stringWidth(iconName);
		 
		// Horizontal centring uses the measured text width; if the text is wider than the image, x
		// goes negative and both sides are clipped. The baseline y centres the ascent-plus-descent
		// block: with height 192, ascent 30 and descent 8, y = 30 + (192 − 38) / 2 = 107.
		int x = (width - sWidth) / 2;
		int y = fm.getAscent() + (height - (fm.getAscent() + fm.getDescent())) / 2;
		
		// These hints are set after the fill and before drawString, so they govern only the text.
		graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_DITHERING,RenderingHints.VALUE_DITHER_ENABLE);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
		graphicsObj.drawString(iconName, x, y);
		graphicsObj.dispose();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		byte[] iconFileData = baos.toByteArray();
		baos = null;
		image = null;
		return iconFileData;
	}
	
	private static BufferedImage resize(BufferedImage image, int width, int height, String iconTheme, int platform) throws Exception {
		// Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so ARGB is used
		// instead.
		int type = image.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : image.getType();
	    BufferedImage resizedImage = new BufferedImage(width, height, type);
	    Graphics2D graphicsObj = resizedImage.createGraphics();
	    // Src makes drawn pixels replace the destination outright, alpha included.
	    graphicsObj.setComposite(AlphaComposite.Src);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
	    graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    Color customColor = getAppIconColor(iconTheme);
	    graphicsObj.setColor(customColor);
	    // A square target stretches the image to fill it. Otherwise the image is drawn at 200x200
	    // centred on a theme-coloured fill; for 640x1136 it lands at (220, 468).
	    if(height == width){
	    	graphicsObj.drawImage(image, 0, 0, width, height, null);
	    }
	    else{
	    	graphicsObj.setColor(customColor);
	    	graphicsObj.fillRect(0, 0, width, height);
	    	graphicsObj.drawImage(image, width/2-100, height/2-100, 200, 200, null);
	    }
	    
	    graphicsObj.dispose();
	    return resizedImage;
	}
	
	/**
	 * Platform 2 means not iOS, and only blue differs between platforms. Theme names with no case
	 * stay white, and a null theme makes the string switch throw NullPointerException.
	 */
	public static Color getAppIconColor(String iconTheme){
		Color customColor = Color.white;
		int platform = isIosPlatform(((Variables) AuthUtil.variables.get()).getRequest()) ? 1 : 2;
		
		switch (iconTheme) {
			case "blue":
        		if (platform == 2) {
        			customColor = new Color(60, 87, 175);
        		} else {
        			customColor = new Color(0, 118, 255);
        		}
        		break;
        	case "red":
        		customColor = new Color(180, 92, 91);
        		break;
        	case "green":
        		customColor = new Color(31, 180, 90);
        		break;
        	case "yellow":
        		customColor = new Color(235, 145, 42);
        		break;
        	case "turquoise":
        		customColor = new Color(72, 187, 180);
        		break;
        	case "amethyst":
        		customColor = new Color(180, 91, 112);
        		break;
        	case "rose":
        		customColor = new Color(240, 71, 123);
        		break;
        	case "lightred":
        		customColor = new Color(230, 77, 74);
        		break;
        	case "darkgrey":
        		customColor = new Color(31, 32, 36);
        		break;
		}
		return customColor;
	}
	
	/**
	 * Application properties 15, 16 and 17 supply the icon type, name and theme. When the type is
	 * null, the theme is the default colour for the letters derived from the app name. Any
	 * exception is logged and white is kept. White formats as "ffffff", and (60, 87, 175) formats
	 * as "3c57af".
	 */
	public static String getAppIconColorInHex(){
		String HEX_FORMAT = "%02x%02x%02x";
		Color customColor = Color.white;
		try {
			Long appId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
			if(appId != null) {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String iconType = app.getApplicationPropertyValue(15);
				String iconName = "";
				String iconTheme = "";
				if(iconType == null){
					iconType = "3";
					iconName = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconName);
				}
				else{
					iconName = app.getApplicationPropertyValue(16);
					iconTheme = app.getApplicationPropertyValue(17);
				}
				customColor = getAppIconColor(iconTheme);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return String.format(HEX_FORMAT, customColor.getRed(),customColor.getGreen(),customColor.getBlue());
	}
	
	/**
	 * The map is rebuilt on each call; widths that are not keys get 75, while for example 192
	 * gives 37.
	 */
	public static int fontsizeBasedOnResolution(int width) {
		HashMap<Integer,Integer> fontsizes = new HashMap<Integer,Integer>();
		fontsizes.put(64,13);
		fontsizes.put(152, 30);
		fontsizes.put(192, 37);
		fontsizes.put(512, 100);
		fontsizes.put(1024, 200);
		fontsizes.put(144, 28);
		fontsizes.put(194, 38);
		fontsizes.put(640, 125);
		fontsizes.put(750, 146);
		fontsizes.put(1242, 242);
		fontsizes.put(1536, 300);
		fontsizes.put(1125, 220);
		fontsizes.put(1668, 325);
		fontsizes.put(2048, 400);
		if(fontsizes.containsKey(width)) {
			return fontsizes.get(width);
		}
		return 75;
	}
}
