/*
 * Builds PNG app icons in memory and serves them. There are three kinds of icon: a text icon drawn
 * on a coloured square, a default icon file recoloured into two colours, and an uploaded image
 * that is resized. getAppIconFromStratus looks up a per-size "WxH.png" in the app's icon storage.
 * On a miss, addAppIconToStratus renders the icon through getAppIconByteArray, stores it, and the
 * stored copy is then read back. Colours come from getAppIconColor, where the platform is 1 when
 * the user agent names an iPhone or iPad and 2 otherwise. The remaining methods turn uploaded
 * image names into download URLs and stream uploaded images to an HTTP response.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filestorage.AppIconStorage;
import com.zoho.creator.filestorage.ImageStorage;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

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
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.utils.URIBuilder;
import org.json.JSONObject;

public class AppIconUtil {

    private static final Logger LOGGER = Logger.getLogger(AppIconUtil.class.getName());

    /**
     * The font file is read from disk again on every createAlphabetIconImage call, so a missing
     * file there fails each text-icon request with an IOException.
     */
    public static final String FONT_URL = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
    public static final String APPICON_PREFIX = "appicon";

    /**
     * The {n} placeholders are filled positionally by ContentGenerationUtil.getFormattedString in
     * getAppUploadIconUrl: screen name and image name here, and screen name, app link name and
     * image name in the portal template.
     */
    public static final String GENERAL_APP_ICON_URL_TEMPLATE = "/userhome/{0}/downloadCustomImage?imageName={1}";
    public static final String PORTAL_APP_ICON_URL_TEMPLATE = "/{0}/{1}/downloadCustomImage?imageName={2}";

    public static final String STRATUS_ACCOUNT_IMAGE_PREFIX = "media/images";

    /**
     * Draws iconName centred on an opaque RGB canvas and returns it as PNG bytes. iconTheme
     * selects the background colour and foregroundTheme the text colour, both resolved through the
     * request's platform.
     */
    public static byte[] createAlphabetIconImage(String iconName, String iconTheme, String foregroundTheme, int width, int height, HttpServletRequest request) throws FontFormatException, IOException, DataAccessException, Exception{
        byte[] iconFileData;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphicsObj = image.createGraphics();
        Font font;
        font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_URL));

        // Only the widths listed in fontsizeBasedOnResolution get a tuned size; any other width
        // falls back to 75 points.
        int fontSize = fontsizeBasedOnResolution(width);

        font = font.deriveFont(Font.PLAIN, fontSize);
        Color customColor = getAppIconColor(request, iconTheme);

        graphicsObj.setColor(customColor);
        graphicsObj.fillRect(0, 0, width, height);
        graphicsObj.setColor(getAppIconColor(request, foregroundTheme));
        graphicsObj.setFont(font);

        FontMetrics fm = graphicsObj.getFontMetrics();

        int sWidth = fm.stringWidth(iconName);

        // Centres the text horizontally. For example, a width of 192 with a string width of 40
        // gives x = 76; a string wider than the canvas gives a negative x and is clipped on both
        // sides.
        int x = (width - sWidth) / 2;
        // y is the text baseline, placed so that the ascent-plus-descent box is centred
        // vertically. For example, height 192, ascent 30 and descent 7 give y = 30 + (192 - 37) /
        // 2 = 107.
        int y = fm.getAscent() + (height - (fm.getAscent()+ fm.getDescent())) / 2;

        // The hints only affect drawing done after this point, so they apply to drawString but
        // were not in force when the metrics above were measured.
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

        iconFileData = baos.toByteArray();

        baos = null;
        image = null;
        return iconFileData;
    }

    /**
     * Scales an image to width by height without changing its colours. When the type is reported
     * as 0 (custom), ARGB is used so the result can still be created.
     */
    public static BufferedImage resizeWithoutColoring (BufferedImage image, int width, int height) throws Exception 
    {
        int type = image.getType() == 0? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D graphicsObj = resizedImage.createGraphics();
        // The Src composite copies source pixels, including alpha, instead of blending them with
        // what is already on the canvas.
        graphicsObj.setComposite(AlphaComposite.Src);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // A square target is filled by stretching the whole image. For any other shape, the canvas
        // is filled with the graphics' current colour and the image is drawn at a fixed 200x200
        // around the centre. For example, 640x1136 places it at (220, 468).
        if(height == width) {
            graphicsObj.drawImage(image, 0, 0, width, height, null);
        } else {
            graphicsObj.fillRect(0, 0, width, height);
            graphicsObj.drawImage(image, (width/2) - 100, (height/2) - 100, 200, 200, null);
        }

        graphicsObj.dispose();

        return resizedImage;
    }

    /**
     * Scales the image like resizeWithoutColoring, then repaints every pixel into just two
     * colours: exact white becomes the foreground colour and everything else becomes the theme
     * colour. The source image therefore acts as a white-on-anything mask.
     */
    public static BufferedImage resize(BufferedImage image, int width, int height, String iconTheme, String foregroundtheme, int platform) throws Exception 
    {
        int type = image.getType() == 0? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D graphicsObj = resizedImage.createGraphics();
        graphicsObj.setComposite(AlphaComposite.Src);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color customColor = getAppIconColor(platform, iconTheme);
        Color foregroundColor = getAppIconColor(platform, foregroundtheme);
        Color whiteColor = Color.WHITE;
        if(height == width) {
            graphicsObj.drawImage(image, 0, 0, width, height, null);
        } else {
            // In the non-square case the margin is filled with the theme colour, though the
            // recolouring pass below overwrites every pixel anyway.
            graphicsObj.setColor(customColor);
            graphicsObj.fillRect(0, 0, width, height);
            graphicsObj.drawImage(image, (width/2) - 100, (height/2) - 100, 200, 200, null);
        }
        graphicsObj.dispose();
        for (int i = 0; i < width; i++) { 
            for (int j = 0; j < height; j++) { 
                // The comparison is exact, so antialiased edge pixels that are nearly white turn
                // into the theme colour rather than the foreground.
                if(resizedImage.getRGB(i, j) != whiteColor.getRGB())  resizedImage.setRGB(i, j, customColor.getRGB()); else resizedImage.setRGB(i, j, foregroundColor.getRGB());
            } 
        } 
        return resizedImage;

    }

    /**
     * Maps the request to platform 1 (iPhone or iPad user agent) or 2 (anything else, including a
     * missing header) and delegates.
     */
    public static Color getAppIconColor(HttpServletRequest request, String iconTheme) {
        int platform = isIosPlatform(request) ? 1 : 2;
        return getAppIconColor(platform, iconTheme);
    }

    /**
     * Named themes map to fixed RGB values, and only "blue" differs by platform: 60,87,175 for
     * platform 2 and 0,118,255 otherwise. Any other string is parsed as a colour code such as
     * "#ffffff". A null theme makes the string switch throw NullPointerException, and an
     * unparsable code makes Color.decode throw NumberFormatException.
     */
    public static Color getAppIconColor(int platform, String iconTheme) {
        Color customColor = Color.white;

        switch(iconTheme) {
            case "blue":
                if(platform == 2) 
                    customColor = new Color(60, 87, 175);
                else 
                    customColor = new Color(0, 118, 255) ;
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
            default:
                customColor = Color.decode(iconTheme);
        }
        return customColor;
    }

    /**
     * Looks up the text point size for an exact icon width, building the table on each call. For
     * example, 512 returns 100 and 1024 returns 200, while an unlisted width such as 300 returns
     * 75.
     */
    public static int fontsizeBasedOnResolution(int width) {
        HashMap <Integer, Integer> fontsizes = new HashMap<Integer, Integer>();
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
        if(fontsizes.containsKey(width)) {
            return fontsizes.get(width);
        }
        return 75;
    }

    public static boolean isIosPlatform(HttpServletRequest request) {
        boolean isIosPlatform = false;
        // The user agent is lower-cased so that "iPhone" and "IPAD" match the same as the
        // lower-case words.
        String userAgent = request.getHeader("user-agent");
        if(userAgent != null) {
            userAgent = userAgent.toLowerCase();
            if(userAgent.indexOf("iphone")!= -1 || userAgent.indexOf("ipad")!= -1) {
                isIosPlatform = true;
            }
        }
        return isIosPlatform;
    }

    /**
     * Renders an icon of the given size as PNG bytes according to appIconType. Type 1 recolours a
     * default icon file, type 3 draws iconValue as text, and type 4 resizes an uploaded image. Any
     * other type returns null, which makes addAppIconToStratus report false.
     */
    public static byte[] getAppIconByteArray(HttpServletRequest request, int width, int height, int appIconType, String iconValue, String iconTheme, String foregroundtheme, Long scopeId) throws Exception {
        byte[] iconFileData = null;

        // Without a foreground theme the foreground is white. For type 1 this keeps white mask
        // pixels white, and for type 3 it draws white text.
        foregroundtheme = foregroundtheme == null ? "#ffffff" : foregroundtheme;

        if(appIconType == 1) {
            BufferedImage originalImg = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconValue, iconTheme, scopeId));
            int platform = isIosPlatform(request)?1:2;
            originalImg = resize(originalImg, width, height, iconTheme, foregroundtheme, platform); 

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(originalImg, "png", baos);

            iconFileData = baos.toByteArray();
            baos = null;
            originalImg = null;
        } else if(appIconType == 3) {
            iconFileData = createAlphabetIconImage(iconValue, iconTheme, foregroundtheme, width, height, request);
        } else if(appIconType == 4) {
            // Pulls the first "image_<digits>.<ext>" run out of iconValue, so "x/image_12.png?v=1"
            // yields "image_12.png". If nothing matches, the whole iconValue is used as the
            // storage key.
            JSONObject matchedObject = findMatchedPatternFromValue(iconValue, "image_\\d+\\.(?:jpeg|png|jpg)");
            BufferedImage uploadImg;
            // The stream is closed as soon as it has been decoded. If ImageIO finds no reader for
            // the data it returns null, and the resize call below then fails.
            try (InputStream uploadImgStream = ImageStorage.newInstance().getImage(matchedObject.getString("value"))) {
                uploadImg = ImageIO.read(uploadImgStream);
            }

            uploadImg = resizeWithoutColoring(uploadImg, width, height);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(uploadImg, "png", baos);

            iconFileData = baos.toByteArray();

        }
        return iconFileData;
    }


    /*
     * Add the icon to Stratus
     */

    public static boolean addAppIconToStratus(HttpServletRequest request, int width, int height, int appIconType, String iconValue, String iconTheme, String foregroundtheme, Long appId, Long scopeId, String fileName) throws Exception {
        // Returns true only once the rendered bytes have been fully copied into the storage output
        // stream. The stream is closed by try-with-resources, so the write is completed before the
        // method returns.
        byte[] iconFileData = getAppIconByteArray(request, width, height, appIconType, iconValue, iconTheme, foregroundtheme, scopeId);
        if(iconFileData != null) {
            try (InputStream inputStream = new ByteArrayInputStream(iconFileData);
                    OutputStream outputStream = AppIconStorage.newInstance(appId).storeAppIcon(fileName)) {
                IOUtils.copy(inputStream, outputStream);
                return true;
            }
        }
        return false;
    }

    /**
     * The cache key is only the size, so icons with different types or themes for the same app
     * share one stored file until deleteAppIcons clears them. For example, 192x192 is stored and
     * read as "192x192.png".
     */
    public static byte[] getAppIconFromStratus(HttpServletRequest request, int width, int height, int iconType, String iconValue, String iconTheme, String foregroundtheme, Long appId, Long scopeId) throws Exception {
        String fileName = width + "x" + height + ".png";
        AppIconStorage appIconStorage = AppIconStorage.newInstance(appId);
        if(!appIconStorage.doesAppIconExist(fileName)) {
            LOGGER.log(Level.SEVERE, "APPMANIFEST :: ADDING APP ICON {0}x{1}.png TO STRATUS", new Object[] {width, height});
            // When no bytes can be produced for the icon type, nothing is stored and the caller
            // gets null instead of an exception.
            if(!addAppIconToStratus(request, width, height, iconType, iconValue, iconTheme, foregroundtheme, appId, scopeId, fileName)) {
                return null;
            }
        }
        // Even after a fresh store, the bytes are read back from storage rather than reusing the
        // rendered array.
        try(InputStream is = appIconStorage.getAppIcon(fileName);){
            return IOUtils.toByteArray(is);
        }
    }

    /**
     * The argument is passed as the app id when opening storage, and all of that app's stored icon
     * sizes are removed.
     */
    public static void deleteAppIcons(Long prefix) throws Exception {
        AppIconStorage appIconStorage = AppIconStorage.newInstance(prefix);
        appIconStorage.deleteAppIcons();
    }

    /**
     * Returns a JSON object with "status" set to whether regex was found anywhere in value, and
     * "value" set to the first matched text, or the original value when nothing matched. Because
     * find is used, the pattern does not have to cover the whole string.
     */
    public static JSONObject findMatchedPatternFromValue(String value, String regex) {
        JSONObject matchObject = new JSONObject();
        matchObject.put("status", false);
        matchObject.put("value", value);
        if(value != null) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            if(matcher.find()) {
                matchObject.put("status", true);
                matchObject.put("value", matcher.group());
            }
        }
        return matchObject;
    }

    /**
     * The same as getFormattedAppIconValueStr with no scope id, so the URL lookups run without the
     * scope wrapper.
     */
    public static String getFormattedAppIconValue(String value, String appLinkName) {
        return getFormattedAppIconValueStr(value, null, appLinkName);
    }

    /**
     * Values that contain no upload image name are returned unchanged. Values that do contain one
     * are replaced by a download URL, which is null if building the URL threw.
     */
    public static String getFormattedAppIconValueStr(String value, String scopeId, String appLinkName) {
        if(value != null) {
            JSONObject matchedObject = findMatchedPatternFromValue(value, "image_\\d+\\.(?:jpeg|png|jpg)");
            if(matchedObject.getBoolean("status")) {
                value = getAppUploadIconUrl(matchedObject.getString("value"), scopeId, appLinkName);
            }
        }
        return value;
    }
    
    /**
     * Chooses the URL form from the runtime setup. In hosted, non-portal, non-development setups,
     * public logins get a signed public URL and other logins get a REST download link. Everything
     * else gets a relative downloadCustomImage path built from the space owner's screen name. When
     * scopeId is set, each lookup runs inside MangoBean.newBiter for that scope.
     */
    public static String getAppUploadIconUrl(String imageName, String scopeId, String appLinkName) {
        String url = null;
        try {
            Variables variables = AuthUtil.variables.get();
            if(!PropertiesUtil.StaticResource.getIsDevSetup() && (variables == null || !variables.isCustomerPortal()) && !ZohoCreatorUtil.IS_ONPREMISE && !DataModelConstants.IS_PLATFORM_SERVER) { //Stratus
                if(variables != null && variables.getLogin() != null && variables.getLogin().isPublic()) {
                    if(scopeId != null) {
                        url = (String) MangoBean.newBiter(scopeId.toString())
                                .bite(LuckyLambdas.rethrow(() -> ImageStorage.newInstance().getSignedPublicRESTApiDownloadURL(18000, imageName)));
                    } else {
                        url = ImageStorage.newInstance().getSignedPublicRESTApiDownloadURL(18000, imageName);
                    }
                } else {
                	String urlString = "";
                	if(scopeId != null) {
                		urlString = (String) MangoBean.newBiter(scopeId.toString())
                								.bite(LuckyLambdas.rethrow(() -> ImageStorage.newInstance().getRESTApiDownloadLink(imageName)));
                	} else {
                		urlString = ImageStorage.newInstance().getRESTApiDownloadLink(imageName);
                	}
                    // On the "local" setup a serviceDomain query parameter is appended, so the
                    // link points at the configured app server domain.
                    URIBuilder ub = new URIBuilder(urlString);
                    if(DataModelConstants.ZC_SETUPNAME.equals("local")) {
                        ub.addParameter("serviceDomain", DomainUtil.getRebrandDomainForKey("creatorappservername"));
                    }
                    url = ub.toString();
                }
            } else {
                String sharedBy = "";
                if(scopeId != null) {
        	    	sharedBy = (String) MangoBean.newBiter(scopeId.toString())
        	    			.bite(LuckyLambdas.rethrow(() -> AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId())));
                } else {
                    sharedBy = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
                }
                // Portal requests use the template that includes the app link name; all others use
                // the general user-home template.
                if(variables != null && variables.isCustomerPortal()) {
                    url = ContentGenerationUtil.getFormattedString(new Object[]{sharedBy, appLinkName, imageName}, PORTAL_APP_ICON_URL_TEMPLATE);
                } else {
                    url = ContentGenerationUtil.getFormattedString(new Object[]{sharedBy, imageName}, GENERAL_APP_ICON_URL_TEMPLATE);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while constructing Stratus URL :: ", e);
        }
        return url;
    }

    /**
     * Streams an uploaded image as a cacheable attachment. Errors are logged and the response is
     * left as it stands.
     */
    public static void downloadAppIcon(HttpServletRequest request, HttpServletResponse response) {
        try {
            String imageName = request.getParameter("imageName");
            // Unlike findMatchedPatternFromValue, matches requires the whole parameter to be the
            // image name, so values with path parts or extra text are rejected and nothing is
            // written.
            if(imageName == null || !Pattern.matches("image_\\d+\\.(?:jpeg|png|jpg)", imageName)) {
                LOGGER.log(Level.SEVERE, "Invalid image name for app logo download");
                return;
            }
            byte[] bytes;
            try (InputStream imgStream = ImageStorage.newInstance().getImage(imageName)) {
                bytes = AppCreatorUtil.getByteArray(imgStream);
            }
        if (bytes != null) {
            response.setContentLength(bytes.length);
            response.setContentType(AppCreatorUtil.getMimeContenType(imageName));
            // 60 * 60 * 24 * 100 = 8,640,000 seconds, which is used both for Cache-Control max-age
            // and for Expires.
            int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
            response.setHeader("Content-disposition", "attachment;filename=" + imageName);
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Pragma", "public");
            response.setHeader("Cache-Control",
                    "public,max-age=" + (60 * 60 * 24 * 100) + "");
            response.setDateHeader("Expires",
                    System.currentTimeMillis() + (1000L * CACHE_DURATION_IN_SECOND));
            OutputStream outi = response.getOutputStream();
            outi.write(bytes);
            outi.close();
        }
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Error in downloading the logo of app", e);
        }
    }
}
