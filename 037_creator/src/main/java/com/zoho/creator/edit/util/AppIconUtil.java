/*
 * Produces PNG app icons at a requested pixel size and stores them in Stratus object storage under
 * keys built from the app id and the size. getAppIconFromStratus checks for a stored object first.
 * On a miss it builds and uploads one through addAppIconToStratus and getAppIconByteArray, then
 * downloads the object. Icons come either from a default icon file, scaled and recoloured by
 * resize, or from text drawn by createAlphabetIconImage. Both paths pick colours through
 * getAppIconColor, where the request's user agent chooses between the iOS palette and the palette
 * for other platforms.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

public class AppIconUtil {
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(AppIconUtil.class.getName());
	/**
	 * The alphabet icon reads this font file from disk on every call, and the path depends on the
	 * configured root directory.
	 */
	public static final String FONT_URL =  ConfigUtil.getRootDir()+ "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
	public static final String APPICON_PREFIX = "appicon";
	public static byte[] createAlphabetIconImage(String iconName,String iconTheme, String foregroundTheme, int width, int height, HttpServletRequest request) throws java.awt.FontFormatException, IOException, DataAccessException, Exception {
		
		// The image has no alpha channel, so the background fill covers every pixel.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D graphicsObj = image.createGraphics();
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_URL)); 
		int fontSize = fontsizeBasedOnResolution(width);
		font = font.deriveFont(Font.PLAIN, fontSize);
		
		Color customColor = getAppIconColor(request, iconTheme);
		graphicsObj.setColor(customColor);
		graphicsObj.fillRect(0, 0, width, height);
		graphicsObj.setColor(getAppIconColor(request, foregroundTheme));
		graphicsObj.setFont(font);
		java.awt.FontMetrics fm = graphicsObj.getFontMetrics();
		int sWidth = fm.stringWidth(iconName);
	    // Centres the text. x splits the spare width evenly, and y is the baseline that puts the
	    // ascent-plus-descent box in the middle. For example, height 192, ascent 30 and descent 7
	    // give y = 30 + (192 - 37) / 2 = 107.
	    int x = (width - sWidth) / 2;
	    int y = fm.getAscent() + (height - (fm.getAscent() + fm.getDescent())) / 2;
	    // The rendering hints are set after the metrics were taken but before drawString, so they
	    // affect how the glyphs are drawn, not the measured width.
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_ALPHA_INTERPOLATION, java.awt.RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_COLOR_RENDERING, java.awt.RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_DITHERING, java.awt.RenderingHints.VALUE_DITHER_ENABLE);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
	    graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
	    
		graphicsObj.drawString(iconName, x, y);
		graphicsObj.dispose();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		byte[] iconFileData = baos.toByteArray();
		baos = null; image = null;
		return iconFileData;
	}
	
	
	/**
	 * Scales the source icon to the target size, then recolours it as a two-tone mask. Every pixel
	 * that is exactly white becomes the foreground colour, and every other pixel becomes the
	 * background colour, so anti-aliased edges turn into background.
	 */
	public static BufferedImage resize(BufferedImage image, int width, int height, String iconTheme, String foregroundtheme, int platform) throws Exception {
		// TYPE_CUSTOM cannot be passed to the BufferedImage constructor, so such images fall back
		// to ARGB.
		int type = image.getType() == java.awt.image.BufferedImage.TYPE_CUSTOM ? java.awt.image.BufferedImage.TYPE_INT_ARGB : image.getType();
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		java.awt.Graphics2D graphicsObj = resizedImage.createGraphics();
		// The Src composite copies source pixels, alpha included, instead of blending them over
		// the empty canvas.
		graphicsObj.setComposite(java.awt.AlphaComposite.Src);
		graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
		graphicsObj.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
		
		Color customColor = getAppIconColor(platform, iconTheme);
		Color foregroundColor = getAppIconColor(platform, foregroundtheme);
		Color whiteColor = Color.WHITE;
		// A square target is scaled to fill. Any other shape gets a background fill with the
		// source drawn at a fixed 200 by 200 in the centre, so a 640x1136 target places it at
		// (220, 468).
		if(height == width) {
			graphicsObj.drawImage(image, 0, 0, width, height, null);
		}
		else
		{
			graphicsObj.setColor(customColor);
			graphicsObj.fillRect(0, 0, width, height);
			graphicsObj.drawImage(image, (width/2)-100, (height/2)-100, 200,200, null);
		}
		graphicsObj.dispose();
		// This loop touches every pixel with getRGB and setRGB, so its cost grows with width times
		// height.
		for(int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				if(resizedImage.getRGB(i, j) != whiteColor.getRGB())
				{
					resizedImage.setRGB(i, j, customColor.getRGB());
				}
				else
				{
					resizedImage.setRGB(i, j, foregroundColor.getRGB());
				}
			}
		}
		return resizedImage;
	}


	public static Color getAppIconColor(HttpServletRequest request, String iconTheme) {
		// Platform 1 means iOS and 2 means anything else, as the overload below expects.
		int platform = isIosPlatform(request) ? 1 : 2;
		return getAppIconColor(platform, iconTheme);
	}


	/**
	 * Only blue differs between the platforms. Named themes map to fixed colours, and any other
	 * string goes to Color.decode, so a hex value such as "#ffffff" works while an unparseable one
	 * throws NumberFormatException. A null theme throws NullPointerException at the switch.
	 */
	public static Color getAppIconColor(int platform, String iconTheme) {
		Color customColor = Color.white;
		switch(iconTheme) {
			case "blue" : 
				if(platform == 2) {//not iOS
					customColor = new Color(60,87,175);
				}
				else {
					customColor = new Color(0,118,255);
				}
			break;
			case "darkgrey" : customColor = new Color(31,32,36); break;
			case "amethyst" : customColor = new Color(180,91,112); break;
			case "green" : customColor = new Color(31,180,90); break;
			case "red" : customColor = new Color(180,92,91); break;
			case "yellow" : customColor = new Color(235,145,42); break;
			case "turquoise" : customColor = new Color(72,187,180); break;
			case "rose" : customColor = new Color(240,71,123); break;
			case "lightred" : customColor = new Color(230, 77,74); break;
			default : 
				customColor = Color.decode(iconTheme);
		}
		return customColor;
	}
	
	/**
	 * Matches exact widths only. Most entries are about a fifth of the width, so 512 gives 100,
	 * while an unlisted width such as 500 gets 75.
	 */
	public static int fontsizeBasedOnResolution(int width) {
		java.util.HashMap<Integer,Integer> fontsizes = new java.util.HashMap<Integer,Integer>();
		fontsizes.put(64,13);
		fontsizes.put(152,30);
		fontsizes.put(192,37);
		fontsizes.put(512, 100);
		fontsizes.put(1024, 200);
		fontsizes.put(144,28);
		fontsizes.put(194,38);
		fontsizes.put(640, 125);
		fontsizes.put(750,146);
		fontsizes.put(1242,242);
		fontsizes.put(1536, 300);
		fontsizes.put(1125,220);
		fontsizes.put(1668, 325);
		fontsizes.put(2048, 400);
		if(fontsizes.containsKey(width)) {
			return fontsizes.get(width);
		}
		
		return 75;
	}
	
	/**
	 * Searches the lower-cased user agent for iphone or ipad. A missing header counts as not iOS.
	 */
	public static boolean isIosPlatform(HttpServletRequest request) {
		boolean isIosPlatform = false;
		String userAgent = request.getHeader("user-agent");
		if(userAgent != null) {
			userAgent = userAgent.toLowerCase();
	        if((userAgent.indexOf("iphone") != -1) || (userAgent.indexOf("ipad") != -1)) {
	        	isIosPlatform = true;
	        }
		}
		return isIosPlatform;
	}

	/**
	 * Icon type 1 scales and recolours a default icon file, and type 3 draws text. Any other type
	 * returns null. A missing foreground theme defaults to white.
	 */
	public static byte[] getAppIconByteArray(HttpServletRequest request, int width, int height, int appIconType, String iconName, String iconTheme, String foregroundtheme, Long scopeId) throws Exception {
		byte[] iconFileData = null;
		foregroundtheme = foregroundtheme == null ? "#ffffff" : foregroundtheme;
		BufferedImage originalImg = null;
		if(appIconType == 1) {//ICON
			originalImg = ImageIO.read( AppCreatorUtil.getDefaultAppIconFile(iconName, iconTheme, scopeId) );
			int platform = isIosPlatform(request) ? 1 : 2;
			originalImg = resize(originalImg, width, height, iconTheme, foregroundtheme, platform);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(originalImg, "png", baos);
			iconFileData = baos.toByteArray();
			baos = null; originalImg = null;	
		}
		else if(appIconType == 3) {//ALPHABET
			iconFileData = createAlphabetIconImage(iconName, iconTheme, foregroundtheme, width, height, request);
		}
		return iconFileData;
	}
	
	
	/**
	 * Returns false without uploading when no image bytes were produced, and otherwise returns the
	 * result of the upload.
	 */
	public static boolean addAppIconToStratus(HttpServletRequest request, int width, int height, int appIconType, String iconName, String iconTheme, Long appId, Long scopeId, StratusObject fileObject) throws Exception {
		// 19 = app icon foreground theme property
		String foregroundtheme = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationPropertyValue(19);
		byte[] iconFileData = getAppIconByteArray(request, width, height, appIconType, iconName, iconTheme, foregroundtheme, scopeId);
		if(iconFileData != null) {
			return StratusApi.uploadObject(fileObject, new java.io.ByteArrayInputStream(iconFileData));
		}
		return false;
	}
	
	public static byte[] getAppIconFromStratus(HttpServletRequest request, int width, int height, int iconType, String iconName, String iconTheme, Long appId, Long scopeId) throws Exception {
		byte[] data = null;
		StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		// The key layout appId/appicon/WIDTHxHEIGHT.png, for example 42/appicon/192x192.png, keeps
		// each size as a separate stored object. deleteAppIcons removes them all through the
		// shared prefix.
		fileObject.setKey(appId+"/"+APPICON_PREFIX+"/"+width+"x"+height+".png");
		fileObject.setOverwrite(true);
		// On a miss, the icon is generated and uploaded once. The download below runs in both
		// cases.
		if( !StratusApi.hasObject(fileObject) ) {
			LOGGER.log(Level.SEVERE, "APPMANIFEST :: ADDING APP ICON {0}x{1}.png TO STRATUS", new Object[]{width,height});
			addAppIconToStratus(request, width, height, iconType, iconName, iconTheme, appId, scopeId, fileObject);
		}
		// try-with-resources closes the download stream after it has been read fully into memory.
		try(InputStream is = StratusApi.downloadObject(fileObject)) {
			data = IOUtils.toByteArray(is);
		}
		return data;
	}
	
	/**
	 * The argument sits where the app id sits in icon keys, so passing an app id removes every
	 * stored size for that app.
	 */
	public static void deleteAppIcons(Long prefix) throws Exception {
		StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		fileObject.setPrefix(prefix+"/"+APPICON_PREFIX);
		StratusApi.deleteObjects(fileObject);
	}
}
