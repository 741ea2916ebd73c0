package com.zoho.creator.edit.util;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ZohoCreatorUtil {
	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());
	private static final Logger LOGGER = ZohoCreatorUtil.out;

	public static class UploadFieldAttributes {

		public static final String SHAREDBY = "sharedBy";
		public static final String FILEPATH = "filepath";
		public static final String DOWNALOAD = "download";
		public static final String PRIVATELINK = "privateLink";
		public static final String APPLINKNAME = "appLinkName";
		public static final String RECLINKID = "recLinkID";
		public static final String VIEWLINKNAME = "viewLinkName";
		public static final String FIELDLINKNAME = "fieldLinkName";
		public static final String IMAGEDOWNLOAD = "image-download";
		public static final String PDFIMAGEDOWNLOAD = "image-download-pdf";
		public static final String APIFILEDOWNLOADURL = "/DownloadFileFromMig.do";
		public static final String IMAGEFILEPATH = "/sharedBy/appLinkName/viewLinkName/fieldName/image";
		/**
		 * Length of the placeholder prefix plus the slash after it (50 + 1 = 51). So
		 * substring(LENGTH) turns "/sharedBy/appLinkName/viewLinkName/fieldName/image/a.png" into
		 * "a.png". Every caller assumes the path starts with exactly this prefix; a shorter path
		 * throws, and the caller returns "".
		 */
		public static final int LENGTH = IMAGEFILEPATH.length()+1;

	}

	/**
	 * Builds a /DownloadFileFromMig.do URL for an upload field; an empty value yields "". With no
	 * serverName the URL is relative. Parameter values are appended as given.
	 */
	public static String formatOldAPIUploadField(JSONObject fieldMeta) throws Exception {
		String value = "";
		StringBuilder builder = new StringBuilder();
		try {
			if (StringUtils.isNotEmpty(fieldMeta.optString("value"))) {
				if (StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {
					builder.append(fieldMeta.optString("scheme")).append("://").append(fieldMeta.optString("serverName"));
				} else {
					builder.append("");
				}
				builder.append(UploadFieldAttributes.APIFILEDOWNLOADURL).append("?").append(UploadFieldAttributes.SHAREDBY).append("=").append(fieldMeta.optString("scopeName")).append("&")
						.append(UploadFieldAttributes.APPLINKNAME).append("=").append(fieldMeta.optString("appLinkName")).append("&").append(UploadFieldAttributes.VIEWLINKNAME).append("=")
						.append(fieldMeta.optString("componentLinkName")).append("&").append(UploadFieldAttributes.RECLINKID).append("=").append(fieldMeta.optString("recordID"))
						.append("&").append(UploadFieldAttributes.FIELDLINKNAME).append("=").append(fieldMeta.optString("fieldLinkName"));
				if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
					builder.append("&").append(UploadFieldAttributes.PRIVATELINK).append("=").append(fieldMeta.optString("privateLink"));
				} else {
					builder.append("");
				}

				String filePath = fieldMeta.optString("value");
				String queryParams = StringUtils.isNotEmpty(fieldMeta.optString("queryParams")) ? "&" + fieldMeta.optString("queryParams") : "";
				// A type 20 value holding an img tag is rewritten only when its src uses the
				// "/sharedBy/" placeholder path. Any other src, or a value without an img tag, is
				// returned without the download URL.
				if (fieldMeta.optInt("fieldType") == 20) {
					if (filePath.indexOf("<img") != -1 && filePath.indexOf("src") != -1) {
						Hashtable imageAttributes = AppCreatorUtil.parseImgString(filePath);
						filePath = (String) imageAttributes.get("imgsource");
						if (filePath.indexOf("/sharedBy/") != -1) {
							filePath = filePath.substring(UploadFieldAttributes.LENGTH);
							builder.append("&").append(UploadFieldAttributes.FILEPATH).append("=/").append(filePath).append(queryParams);
							value = builder.toString();
						} else {
							value = filePath;
						}
					} else {
						value = filePath;
					}
				} else {
					builder.append("&").append(UploadFieldAttributes.FILEPATH).append("=/").append(filePath).append(queryParams);
					value = builder.toString();
				}
			}
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatOldAPIImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}
	
	/**
	 * Rewrites the img tag in "value" so its src, or the high and low src of a compressed image,
	 * points at a download URL. Returns "" on any failure.
	 */
	public static String formatImageURL(JSONObject fieldMeta) throws Exception {
		String value = null;
		try {
			value = fieldMeta.optString("value");
			String queryParams = fieldMeta.optString("queryParams");
			boolean isNewDownloadURLEnabled = (Boolean)AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get();
			Hashtable imageAttributes = AppCreatorUtil.parseImgString(value);
			String src = (String) imageAttributes.get("imgsource");
			// A missing key makes this unboxing throw, which ends in the catch and an empty
			// result.
			boolean isCompressed = (Boolean) imageAttributes.get("isCompressionEnabled");
			if (StringUtils.isNotEmpty(queryParams)) {
				// The new-style URL already carries "?filepath=", so extra parameters join with
				// "&". The old style has no query yet and starts one with "?".
				queryParams = isNewDownloadURLEnabled ? "&" + queryParams : "?" + queryParams;
			}

			if (isNewDownloadURLEnabled) {
				if (isCompressed) {
					String original = UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + ((String) imageAttributes.get("imghigh")).substring(UploadFieldAttributes.LENGTH) + queryParams;
					String compressed = UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + ((String) imageAttributes.get("imglow")).substring(UploadFieldAttributes.LENGTH) + queryParams;

					// replaceAll and replaceFirst read the first argument as a regular expression
					// and the second as a replacement string. Characters such as '.', '$' and '\'
					// in paths or query parameters carry that meaning here.
					value = value.replaceAll(((String) imageAttributes.get("imghigh")), original);
					value = value.replaceAll(((String) imageAttributes.get("imglow")), compressed);
				} else {
					value = value.replaceFirst(src, UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + src.substring(UploadFieldAttributes.LENGTH) + queryParams);
				}
				// This must run before reconstructImageURL below, which reads scopeName to fill
				// the "/sharedBy/" segment. The "file/" prefix applies only to the new-style URL.
				fieldMeta.put("scopeName", "file/" + fieldMeta.optString("scopeName"));
			} else {
				if (isCompressed) {
					String original = UploadFieldAttributes.IMAGEFILEPATH + "/" + ((String) imageAttributes.get("imghigh")).substring(UploadFieldAttributes.LENGTH) + queryParams;
					String compressed = UploadFieldAttributes.IMAGEFILEPATH + "/" + ((String) imageAttributes.get("imglow")).substring(UploadFieldAttributes.LENGTH) + queryParams;

					value = value.replaceAll(((String) imageAttributes.get("imghigh")), original);
					value = value.replaceAll(((String) imageAttributes.get("imglow")), compressed);
				} else {
					// The old style keeps the path and only appends the query. Placeholders are
					// filled later by reconstructImageURL unless fetchRawURL is set.
					value = value.replaceFirst("src=\"" + src, "src=\"" + src + queryParams);
				}
			}

			if (!fieldMeta.optBoolean("fetchRawURL")) {
				value = ZohoCreatorUtil.reconstructImageURL(fieldMeta, value);
			}
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}

	private static String reconstructImageURL(JSONObject fieldMeta, String formattedValue) {
		boolean isNewDownloadURLEnabled = (Boolean) AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get();
		String componentLinkName = fieldMeta.optString("componentLinkName");
		String imageNameSpace = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ? fieldMeta.optString("urlPattern") : UploadFieldAttributes.IMAGEDOWNLOAD;
		if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
			imageNameSpace = imageNameSpace + "/" + fieldMeta.optString("privateLink");
		}
		if (fieldMeta.optBoolean("isFormBased")) {
			componentLinkName = "form/" + componentLinkName + "/" + fieldMeta.optString("recordID");
		} else {
			componentLinkName = componentLinkName + "/" + fieldMeta.optString("recordID");
		}
		
		if (isNewDownloadURLEnabled) {
			formattedValue = formattedValue.replaceAll("/image\\?", "/" + imageNameSpace + "?");
		} else {
			formattedValue = formattedValue.replaceAll("/image/", "/" + imageNameSpace + "/");
		}
		
		formattedValue = formattedValue.replaceAll("/viewLinkName/", "/" + componentLinkName + "/");
		formattedValue = formattedValue.replaceAll("/appLinkName/", "/" + fieldMeta.optString("appLinkName") + "/");
		formattedValue = formattedValue.replaceAll("/fieldName/", "/" + fieldMeta.optString("fieldLinkName") + "/");
		if (StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {			
			formattedValue = formattedValue.replaceAll("/sharedBy/", fieldMeta.optString("serverName") + "/" + fieldMeta.optString("scopeName") + "/");
		} else {
			formattedValue = formattedValue.replaceAll("/sharedBy/", "/" + fieldMeta.optString("scopeName") + "/");
		}
		return formattedValue;
	}

	public static String formatFileFields(JSONObject fieldMeta) {
		String value = null;
		try {
			Object[] urlArray = null;
			String formateTemplate = null;
			boolean isNewDownloadURLEnabled = ((Boolean) AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get()).booleanValue();
			int fieldType = fieldMeta.optInt("fieldType");
			String fileName = fieldMeta.optString("value");
			String recordID = fieldMeta.optString("recordID");
			String scopeName = fieldMeta.optString("scopeName");
			String serverName = fieldMeta.optString("serverName");
			String appLinkName = fieldMeta.optString("appLinkName");
			String queryParams = fieldMeta.optString("queryParams");
			String fieldLinkName = fieldMeta.optString("fieldLinkName");
			String componentLinkName = fieldMeta.optString("componentLinkName");
			// Types 36 and 20 use the image namespace; all others use "download".
			Boolean isImageTypeField = fieldType == 36 || fieldType == 20 ? Boolean.TRUE : Boolean.FALSE;
			String urlNameSpace = isImageTypeField ? UploadFieldAttributes.IMAGEDOWNLOAD : UploadFieldAttributes.DOWNALOAD;
			if (StringUtils.isNotEmpty(fieldMeta.optString("urlPattern"))) {
				urlNameSpace = fieldMeta.optString("urlPattern");
			}

			if (isNewDownloadURLEnabled) {
				scopeName = "file/" + scopeName;
				if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
					urlNameSpace = urlNameSpace + "/" + fieldMeta.optString("privateLink") + "?" + UploadFieldAttributes.FILEPATH + "=/" + fileName;
				} else {
					urlNameSpace = urlNameSpace + "?" + UploadFieldAttributes.FILEPATH + "=/" + fileName;
				}
			} else if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
				// Old-style private links sit before the file name for image types and after it
				// for other files.
				if (isImageTypeField) {
					urlNameSpace = urlNameSpace + "/" + fieldMeta.optString("privateLink") + "/" + fileName;
				} else {
					urlNameSpace = urlNameSpace + "/" + fileName + "/" + fieldMeta.optString("privateLink");
				}
			} else {
				urlNameSpace = urlNameSpace + "/" + fileName;
			}

			if (StringUtils.isNotEmpty(queryParams)) {
				queryParams = isNewDownloadURLEnabled ? "&" + queryParams : "?" + queryParams;
			}

			if (fieldMeta.optBoolean("isFormBased")) {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				// All arguments are strings, so MessageFormat inserts them as they are; a numeric
				// recordID would get locale grouping such as "1,234".
				Object[] valueArray = { serverName, scopeName, appLinkName, "form", componentLinkName, recordID, fieldLinkName, urlNameSpace + queryParams };
				urlArray = valueArray;
			} else {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}";
				Object[] valueArray = { serverName, scopeName, appLinkName, componentLinkName, recordID, fieldLinkName, urlNameSpace + queryParams };
				urlArray = valueArray;
			}

			value = ZohoCreatorUtil.getFormattedString(urlArray, formateTemplate);
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}

	/**
	 * formatText is a MessageFormat pattern: single quotes in it escape text and braces mark
	 * arguments.
	 */
	public static String getFormattedString(Object[] values, String formatText) {
		String strValue = MessageFormat.format(formatText, values);
		return strValue;
	}
	
	/**
	 * Parameters are checked in this fixed order and the first present wins. Any link-name form
	 * beats every ID form, so the result holds at most one of appLinkName or applicationID, or is
	 * empty. A non-numeric ID throws NumberFormatException.
	 */
	public static JSONObject getAppLinkNameOrID(HttpServletRequest request) throws JSONException {
		JSONObject appJSON =  new JSONObject();
		String appLinkName = null;
		Long applicationID = null;
		if (request.getParameter("appLinkName") != null) {
			appLinkName = request.getParameter("appLinkName");
		} else if (request.getParameter("applinkname") != null) {
			appLinkName = request.getParameter("applinkname");
		} else if (request.getParameter("appname") != null) {
			appLinkName = request.getParameter("appname");
		} else if (request.getParameter("linkname") != null) {
			appLinkName = request.getParameter("linkname");
		} else if (request.getParameter("applink") != null) {
			appLinkName = request.getParameter("applink");
		} else if (request.getParameter("zohoaccess-appid") != null) {
			applicationID = Long.parseLong(request.getParameter("zohoaccess-appid"));
		} else if (request.getParameter("appId") != null) {
			applicationID = Long.parseLong(request.getParameter("appId"));
		} else if (request.getParameter("appid") != null) {
			applicationID = Long.parseLong(request.getParameter("appid"));
		}

		if (applicationID != null) {
			appJSON.put("applicationID", applicationID);
		} else if (appLinkName != null) {
			appJSON.put("appLinkName", appLinkName);
		}

		return appJSON;
	}
	/**
	 * Returns one ZUID per email in input order, or null if any lookup fails; partial results are
	 * dropped.
	 */
	public static List<Long> getZuidsForUserEmailIds(String userIdList[])
	{
		try {
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
			List<Long> zuidList = new ArrayList<Long>();

			for (String email:userIdList) {
				zuidList.add(accountUser.getZuidFromEmailid(email));
			}
			return zuidList;
		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Any failure, including no current user, yields false rather than an exception.
	 */
	public static boolean isSuperAdmin()throws Exception {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long loginUserZUID = user.getZUID();

			if (loginUserZUID == null) {
				return false;
			}
			return zcAccountUsers.isSuperAdmin(loginUserZUID, true);

		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Draws iconName centred on a 1024 by 1024 square in the theme colours with a 200 point Lato
	 * font. Writes it as tmpDir/iconName.png, replacing any file of that name.
	 */
	public static File createAlphabetIconImage(File tmpDir, String iconName, String iconTheme, String iconForegroundTheme, int platform) throws FontFormatException, IOException, DataAccessException, Exception {
        File newFile = new File(tmpDir + File.separator + iconName + ".png");
        int width = 1024;
        int height = 1024;

        // create a BufferedImage object
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        // calling createGraphics() to get the Graphics2D
        Graphics2D graphicsObj = image.createGraphics();

        // set color and other parameters
        String fontUrl = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(fontUrl));
        font = font.deriveFont(Font.PLAIN, 200);
        Color customColor = AppIconUtil.getAppIconColor(platform, iconTheme);
        graphicsObj.setColor(customColor);
        graphicsObj.fillRect(0, 0, width, height);
        graphicsObj.setColor(AppIconUtil.getAppIconColor(platform, iconForegroundTheme));
        graphicsObj.setFont(font);

        FontMetrics fm = graphicsObj.getFontMetrics();
        int sWidth = fm.stringWidth(iconName);
        int x = (width - sWidth) / 2;
        // Baseline that centres the text box vertically. With ascent 160 and descent 40, y = 160 +
        // (1024 - 200) / 2 = 572.
        int y = (fm.getAscent() + (height - (fm.getAscent() + fm.getDescent())) / 2);
        // draw String
        graphicsObj.drawString(iconName, x, y);

        graphicsObj = image.createGraphics();
        graphicsObj.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        graphicsObj.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        graphicsObj.dispose();
        image = resize(image, width, height);
        // write the image as a PNG file
        ImageIO.write(image, "png", newFile);
        return newFile;
    }

    private static BufferedImage resize(BufferedImage image, int width, int height) throws Exception {
        // Create a new image of the proper size and type...
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D graphicsObj = resizedImage.createGraphics();
        // Src copies source pixels, alpha included, instead of blending them over the new image.
        graphicsObj.setComposite(AlphaComposite.Src);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphicsObj.drawImage(image, 0, 0, width, height, null);
        graphicsObj.dispose();
        return resizedImage;
    }
    
    /**
     * True only when both IP address fields exist in the form meta and their columns exist in
     * table "t_" + formID. Any failure gives false.
     */
    public static boolean hasIPAddressColumns(Long formID)
    {
        try {
        	FormMetaUtil fmu = FormMetaUtil.getInstance(formID);
        	HashMap<String, ZCFormField> ipFieldsList = fmu.getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
    		if(!ipFieldsList.containsKey("Added_User_IP_Address") ||
    				!ipFieldsList.containsKey("Modified_User_IP_Address"))
    		{
    			return false;
    		}
    		TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName("t_"+formID);
            return td.getColumnDefinitionByName(ipFieldsList.get("Added_User_IP_Address").getColumnName()) != null &&
            		td.getColumnDefinitionByName(ipFieldsList.get("Modified_User_IP_Address").getColumnName()) != null;
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception at while getting IPAddress list", e);
        }
        return false;
    }
    
    public static boolean hasIPAddressColumns(String tableName)
    {
    	if(StringUtils.isBlank(tableName))
    	{
    		return false;
    	}
    	// Expects "t_<formID>", e.g. "t_123" gives 123. A non-numeric remainder throws
    	// NumberFormatException, which is not caught here.
    	return hasIPAddressColumns(Long.valueOf(tableName.substring(2)));
    }
    
    /**
     * If a lookup throws, keys added before it are kept and the rest are missing. A missing user
     * is reported as "Public".
     */
    public static JSONObject getUserDetails() {
		JSONObject userDetails = new JSONObject();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();

			userDetails.put("isC5PaymentEnabled", FeatureStatusUtil.isC5PaymentEnabled());
			userDetails.put("isSchedulesAllowed", CommonScheduleUtil.isSchedulesAllowed());
			userDetails.put("isZCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
			userDetails.put("planNo", planNo);
			userDetails.put("planName", PricingUtil.getPlanName(planNo));
			userDetails.put("loginUserName", user != null ? user.getFullName() : "Public");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return userDetails;
	}
    
    public static String getDomainName(String url) {
		String domain = "";
		try {
			URI uri = new URI(url);
			domain = uri.getHost();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		// getHost returns null for relative or host-less URIs, and parse errors end in the catch;
		// both give "".
		return StringUtils.isEmpty(domain) ? "" : domain;
	}
	public static boolean isInternalService(String url) {
		url = getDomainName(url);
		// Matches when either fragment occurs anywhere inside the host name.
		return (url.contains("manageengine") || url.contains(DataModelConstants.ZohoInternalDomains.ZOHOSERVICENAME));
	}

	public static String getServiceUrl(HttpServletRequest request) throws Exception {
		String referer = request.getHeader("Referer");
		String urlProtocol = request.getScheme();
		String serviceUrl = urlProtocol + "://" + AppCreatorUtil.getServerPrefix(request, false);
		
		if (referer != null && referer.indexOf("frameorigin=") != -1) {
			// 12 is the length of "frameorigin=", so the value starts right after it and runs to
			// the next "&" or the end.
			referer = referer.substring(referer.indexOf("frameorigin=") + 12);
			if (referer.indexOf("&") != -1) {
				referer = referer.substring(0,referer.indexOf("&"));
			}
			referer = IAMEncoder.encodeURL(referer);
			// Returns a comma-separated list with the frame origin first and this server second.
			// The scheme is added to the origin when the encoded value does not already start with
			// it.
			if (referer.startsWith(urlProtocol)) {
				serviceUrl = referer + "," + serviceUrl;
			} else {
				serviceUrl = urlProtocol + "://" + referer + "," + serviceUrl;
			}
		}
		return serviceUrl;
	}
}
