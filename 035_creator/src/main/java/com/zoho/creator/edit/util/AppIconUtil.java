/*
 * Produces PNG app icons of a requested size and caches them in Stratus object storage under the
 * app id. An icon is made in one of two ways: by drawing the given text centred on a solid theme
 * colour, or by recolouring a stored default icon image into two colours. getAppIconFromStratus
 * checks for a stored object first. When none exists, it builds the bytes through
 * getAppIconByteArray, uploads them, and then downloads. Colours come from named themes or hex
 * strings, and the platform (1 for iPhone or iPad user agents, 2 otherwise) changes only the blue
 * shade.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

public class AppIconUtil {
	private static final Logger LOGGER = Logger.getLogger(AppIconUtil.class.getName());
	/**
	 * A file path under the configured root directory, and the font is read from it again on every
	 * alphabet icon render.
	 */
	public static final String FONT_URL = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
	public static final String APPICON_PREFIX = "appicon";
	
	public static byte[] createAlphabetIconImage(String iconName, String iconTheme, String foregroundTheme, int width, int height, HttpServletRequest request) throws FontFormatException, IOException, DataAccessException, Exception {
        // The image is RGB with no alpha, which is fine here because the whole canvas is filled
        // with the background colour before the text is drawn.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphicsObj = image.createGraphics();
        Font font = Font.createFont(Font.PLAIN, new File(FONT_URL));
        // The font size is looked up from the exact width, so 512 gives 100 and an unlisted width
        // such as 300 falls back to 75.
        int fontSize = fontsizeBasedOnResolution(width);
        font = font.deriveFont(Font.PLAIN, fontSize);
        Color customColor = getAppIconColor(request, iconTheme);
        graphicsObj.setColor(customColor);
        graphicsObj.fillRect(0, 0, width, height);
        graphicsObj.setColor(getAppIconColor(request, foregroundTheme));
        graphicsObj.setFont(font);
        FontMetrics fm = graphicsObj.getFontMetrics();
        int sWidth = fm.stringWidth(iconName);
        // Centres the text horizontally, and text wider than the canvas gives a negative x and is
        // clipped on both sides.
        int x = (width - sWidth) / 2;
        // Finds the baseline that centres the text's ascent plus descent vertically. For example,
        // with height 512, ascent 100 and descent 20, y = 100 + (512 - 120) / 2 = 296.
        int y = fm.getAscent() + (height - (fm.getAscent() + fm.getDescent())) / 2;
        // The hints are set before drawString so that they affect the text rendering.
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        graphicsObj.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        graphicsObj.drawString(iconName, x, y);
        graphicsObj.dispose();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(image, "png", baos);
        byte[] iconFileData = baos.toByteArray();
        baos = null;
        image = null;
        return iconFileData;
    }

    public static BufferedImage resize(BufferedImage image, int width, int height, String iconTheme, String foregroundtheme, int platform) throws Exception {
		// Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so such sources are
		// given an ARGB canvas instead.
		int type = image.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : image.getType();
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		Graphics2D graphicsObj = resizedImage.createGraphics();
		// Src replaces destination pixels with source pixels, alpha included, instead of blending
		// them.
		graphicsObj.setComposite(AlphaComposite.Src);
		graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color customColor = getAppIconColor(platform, iconTheme);
		Color foregroundColor = getAppIconColor(platform, foregroundtheme);
		Color whiteColor = Color.WHITE;
		// A square target stretches the whole source image. Otherwise the background is filled and
		// the source is drawn at a fixed 200x200 in the centre, so a 640x1136 target places it at
		// (220, 468).
		if (height == width) {
			graphicsObj.drawImage(image, 0, 0, width, height, null);
		} else {
			graphicsObj.setColor(customColor);
			graphicsObj.fillRect(0, 0, width, height);
			graphicsObj.drawImage(image, (width / 2) - 100, (height / 2) - 100, 200, 200, null);
		}
		graphicsObj.dispose();
		// This recolour pass leaves exactly two colours. Only pixels that exactly equal opaque
		// white take the foreground colour, and every other pixel, including anti-aliased edges
		// and transparent ones, takes the background colour.
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (resizedImage.getRGB(i, j) != whiteColor.getRGB()) {
					resizedImage.setRGB(i, j, customColor.getRGB());
				} else {
					resizedImage.setRGB(i, j, foregroundColor.getRGB());
				}
			}
		}
		return resizedImage;
	}
    
    /**
     * Converts the request's user agent into the numeric platform used by the overload below.
     */
    public static Color getAppIconColor(HttpServletRequest request, String iconTheme) {
        boolean isIosPlatform = isIosPlatform(request);
        int platform = isIosPlatform ? 1 : 2;
        return getAppIconColor(platform, iconTheme);
    }
    
    /**
     * Every branch overwrites the initial white. A null theme makes the switch throw
     * NullPointerException, and any unnamed theme goes to Color.decode, which accepts forms such
     * as "#3c57af" and throws NumberFormatException for anything else.
     */
    public static Color getAppIconColor(int platform, String iconTheme) {
        Color customColor = Color.white;
        switch (iconTheme) {
        case "blue":
        	if(platform == 2) {
        		customColor = new Color(0x3c57af);
        	}
        	else {
        		customColor = new Color(0x0076FF);
        	}
            break;
        case "red":
            customColor = new Color(0xb45c5b);
            break;
        case "green":
            customColor = new Color(0x1fb45a);
            break;
        case "yellow":
            customColor = new Color(0xeb912a);
            break;
        case "turquoise":
            customColor = new Color(0X48bbb4);
            break;
        case "amethyst":
            customColor = new Color(0xb45b70);
            break;
        case "rose":
            customColor = new Color(0Xf0477b);
            break;
        case "lightred":
            customColor = new Color(0Xe64d4a);
            break;
        case "darkgrey":
            customColor = new Color(0X1f2024);
            break;
        default:
            customColor = Color.decode(iconTheme);
            break;
        }
        return customColor;
    }
    
    /**
     * The map is rebuilt on every call and only exact width matches are used, with no
     * interpolation between the listed sizes.
     */
    public static int fontsizeBasedOnResolution(int width) {
        HashMap<Integer, Integer> fontsizes = new HashMap<Integer, Integer>();
        fontsizes.put(64, 13);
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
        if (fontsizes.containsKey(width)) {
            return (int) fontsizes.get(width);
        } else {
            return 75;
        }
    }
    
    /**
     * The check is a case-insensitive substring match, and a request without a user-agent header
     * counts as non-iOS.
     */
    public static boolean isIosPlatform(HttpServletRequest request) {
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
    
    public static byte[] getAppIconByteArray(HttpServletRequest request, int width, int height, int appIconType, String iconName, String iconTheme, String foregroundtheme, Long scopeId) throws Exception {
        byte[] iconFileData = null;
        // A null foreground defaults to "#ffffff", which decodes to white.
        foregroundtheme = foregroundtheme == null ? "#ffffff" : foregroundtheme;
        // Type 1 recolours the stored default icon and type 3 draws the icon name as text. Any
        // other type returns null, which addAppIconToStratus treats as nothing to upload.
        if (appIconType == 1) {
        	BufferedImage originalImg = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconName, iconTheme, scopeId));
        	boolean isIosPlatform = isIosPlatform(request);
        	int platform = isIosPlatform ? 1:2;
            originalImg = resize(originalImg, width, height, iconTheme, foregroundtheme, platform);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(originalImg, "png", baos);
			iconFileData = baos.toByteArray();
			baos = null;
			originalImg = null;
        } else if (appIconType == 3) {
			iconFileData = AppIconUtil.createAlphabetIconImage(iconName, iconTheme, foregroundtheme, width, height, request);
		}
        return iconFileData;
    }
    
    /**
     * Returns the upload result, or false when no icon bytes were produced for the given type.
     */
    public static boolean addAppIconToStratus(HttpServletRequest request, int width, int height, int appIconType, String iconName, String iconTheme, Long appId, Long scopeId, StratusObject fileObject) throws Exception {
        // property 19 holds the app icon foreground colour
        String foregroundTheme = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationPropertyValue(19);
        byte[] iconFileData = getAppIconByteArray(request, width, height, appIconType, iconName, iconTheme, foregroundTheme, scopeId);
        if (iconFileData != null) {
        	return StratusApi.uploadObject(fileObject, new ByteArrayInputStream(iconFileData));
		}
        return false;
    }
    
    public static byte[] getAppIconFromStratus(HttpServletRequest request, int width, int height, int iconType, String iconName, String iconTheme, Long appId, Long scopeId) throws Exception {
    	StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		// The key holds only the app id and the size, for example "42/appicon/192x192.png" for app
		// 42 at 192x192. The icon name and theme are not part of the key, so a stored icon is
		// served for any theme until deleteAppIcons removes it.
		fileObject.setKey(appId + "/" + APPICON_PREFIX + "/" + width + "x" + height + ".png");
		// Overwrite is set on the object that is later handed to the upload when the icon is
		// missing.
		fileObject.setOverwrite(true);
		// The icon is generated and uploaded only on first request. If nothing was uploaded, null
		// is returned instead of downloading.
		if (!StratusApi.hasObject(fileObject)) {
			LOGGER.log(Level.SEVERE,"APPMANIFEST :: ADDING APP ICON {0}x{1}.png TO STRATUS", new Object[] { width, height });
			if (!AppIconUtil.addAppIconToStratus(request, width, height, iconType, iconName, iconTheme, appId, scopeId, fileObject)) {
				return null;
			}
		}
		// try-with-resources closes the download stream once its bytes have been copied into the
		// array.
		try(InputStream is = StratusApi.downloadObject(fileObject)) {
			return IOUtils.toByteArray(is);
		}
    }
    
    /**
     * The prefix is expected to be an app id, matching the key layout that getAppIconFromStratus
     * builds, so every stored size for that app is deleted together.
     */
    public static void deleteAppIcons(Long prefix) throws Exception {
    	StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.COMMON);
    	fileObject.setPrefix(prefix + "/" + AppIconUtil.APPICON_PREFIX);
    	StratusApi.deleteObjects(fileObject);
    }
}
