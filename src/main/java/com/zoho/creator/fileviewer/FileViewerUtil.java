/*
 * Decides whether the logged-in user may preview a file, asks an internal preview service for that
 * file's preview status, and builds the JSON a viewer uses to render the file or fall back.
 * isAuthorized decodes the "cli-msg" request parameter into a params object, adds login identity
 * and portal status, then passes it to form or report authorization based on "authorizedmodule".
 * getFileViewerDetails reads file metadata and applies per-type size limits and supported-type
 * checks. It then calls getFileViewerStatusCode and requests preview generation when none exists;
 * formatResponse can later mark images for a local fallback. All methods are static and share only
 * the logger.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.live.action.FileFormAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileViewerUtil {
	private static final Logger LOGGER = Logger.getLogger(FileViewerUtil.class.getName());
	
	/**
	 * Returns false when the request has no "cli-msg" parameter. A non-null fileId is added to the
	 * params and sets the mapping-check flag passed to the three-argument overload.
	 */
	public static boolean isAuthorized(HttpServletRequest request, Object fileId) throws Exception{
		JSONObject paramsObj = FileViewerUtil.getCustomParams(request);
		if(paramsObj == null){
			return false;
		}

		boolean needZfsCheck = fileId != null;

		if(needZfsCheck){
			paramsObj.put("fileId", fileId);
		}

		return isAuthorized(request,paramsObj,needZfsCheck);
	}
	/**
	 * paramsObj is changed in place and then handed whole to the authorization class.
	 * "authorizedmodule" must be present, since getString throws JSONException when it is missing.
	 * Any value other than "form" goes to report authorization.
	 */
	public static boolean isAuthorized(HttpServletRequest request,JSONObject paramsObj, boolean filePathFileIdMappingCheck) throws Exception{
		LOGGER.log(Level.FINEST, "FileViewerAuthorization serverName-{0}." , request.getServerName());
		// On a dev setup, requests addressed to this one host name skip every check below.
		if(PropertiesUtil.StaticResource.getIsDevSetup() && "internal-host.example".equalsIgnoreCase(request.getServerName())){
			return true;			
		}

		// digestValue is URL-safe Base64 of a JSON object. Only its "language" key is copied, and
		// the raw digest is removed before authorization runs.
		if(paramsObj.has("digestValue")){
			JSONObject digestValue = new JSONObject(new String(Base64.getUrlDecoder().decode(paramsObj.optString("digestValue").getBytes())));
			if(digestValue.has("language")){
				paramsObj.put("language", digestValue.optString("language"));
			}
			paramsObj.remove("digestValue");
		}
		// The login id must be a numeric string; otherwise parseLong throws NumberFormatException
		// to the caller.
		long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		paramsObj.put("loginZuid", loginZuid);
		paramsObj.put("loginuserid", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(loginZuid)));		
		paramsObj.put("loginEmailid", ZCAccountUsers.getInstance().getEmailFromZuid(Long.valueOf(loginZuid)));
		paramsObj.put("initvariables", true);
		// Sets the "isPortal" request attribute before dispatch, so the attribute is in place when
		// either authorization class is built.
		FileViewerUtil.handleMissedInterceptorCases(request,paramsObj);
		if(paramsObj.getString("authorizedmodule").equals("form")) {
			// A missing "isOrg" attribute counts as false; a non-Boolean attribute would throw
			// ClassCastException.
			paramsObj.put("isOrg", (request.getAttribute("isOrg") != null) ? (Boolean) request.getAttribute("isOrg") : false);
			FileFormAuthorization fileFormAuthorization = new FileFormAuthorization(paramsObj);
			return fileFormAuthorization.isAuthorize();
		}
		FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(request, paramsObj, true, false);
		return fileReportAuthorization.authorize();
	}

	/**
	 * Size and unsupported-type failures return early, without querying the preview service. An
	 * unsupported type overwrites a 413 with 501 because it is written later.
	 */
	public static JSONObject getFileViewerDetails(String filePath) throws Exception {
		JSONObject respObj = new JSONObject();
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
		// is kept, e.g. "report" stays "report". A blank path passes through unchanged, but the
		// startsWith call below then needs a non-null path.
		String fileExtension = StringUtils.isBlank(filePath) ? filePath : filePath.substring(filePath.lastIndexOf(".") + 1);
		boolean isErrorCase = false;

		if (FileViewerConstants.PDFTYPEFORMATS.contains(StringUtils.lowerCase(fileExtension))) {
			respObj.put("cMapUrl", StaticResourceUtil.getStaticCdnDomain(DataModelConstants.ZC_SETUPNAME) + "/personal/stable/jsapps/ui-lab/dist/assets/dev/pdfjs/cmaps/");
		}

		// Metadata lookups need a leading slash, so "abc.pdf" becomes "/abc.pdf".
		DFileInfo fileMetaInfo = CreatorFileAPI.getInstance().getFileDetails(filePath.startsWith("/") ? filePath : "/" + filePath);

		// Example: a 60 MB pdf exceeds the 50 MB pdf limit, so "50 MB" is returned and the status
		// becomes 413.
		String maxSize = getMaxSizeWhenExceeded(fileExtension, fileMetaInfo.getFileSize());
		if (StringUtils.isNotBlank(maxSize)) {
			respObj.put("maxallowedfilesize", maxSize);
			respObj.put("previewstatuscode", 413);
			isErrorCase = true;
		}
		respObj.put("fileId", String.valueOf(fileMetaInfo.getFileId()));
		respObj.put("fileSize", getFileSize(fileMetaInfo.getFileSize(), true));

		//File types not supported by the preview engine get status 501
		if(!isPreviewByPreviewEngine(fileExtension)){
			respObj.put("previewstatuscode", 501);
			isErrorCase = true;
		}

		if(isErrorCase){
			return respObj;
		}

		// On-premise setups never contact the preview service and always report 415.
		int previewStatusCode = ZohoCreatorUtil.IS_ONPREMISE ? 415 : getFileViewerStatusCode(fileMetaInfo.getZid(), fileMetaInfo.getFileId(),filePath, false);
		// 404 means no preview exists yet, so generation is requested and the client is told 202
		// while it is prepared.
		if(previewStatusCode == 404) {
			FileViewerEvents.getInstance().generatePreview(filePath);
			previewStatusCode = 202;
		}
		else if(previewStatusCode == 500 && isPreviewByPreviewEngine(fileExtension,FileViewerConstants.PREVIEWTYPES.IMAGE) && !fileExtension.equals(fileExtension.toLowerCase())){
			// If the file extension has uppercase characters, force the preview to be regenerated
			JSONObject previewDetails = new JSONObject();
			// Only image extensions containing uppercase letters reach this branch, e.g.
			// "PHOTO.JPG". A 500 for "photo.jpg" is reported unchanged.
			previewDetails.put("filePath", filePath);
			previewDetails.put("forceRegenerate", Boolean.TRUE);
			FileViewerEvents.getInstance().generatePreviewOrThumb(previewDetails);
			previewStatusCode = 202;
		}
		if(previewStatusCode != 200){
			LOGGER.log(Level.SEVERE,"PreviewStatus for the filePath-{0} & fileId-{1} is {2}." , new Object[]{filePath, fileMetaInfo.getFileId(), previewStatusCode});
		}
		// Any code outside the listed set, e.g. 403, is reported as 500, so the client only ever
		// sees these values.
		if (previewStatusCode != 200 && previewStatusCode != 202 && previewStatusCode != 404 && previewStatusCode != 413 && previewStatusCode != 500 && previewStatusCode != 501 && previewStatusCode != 415) {
			previewStatusCode = 500;
		}
		respObj.put("previewstatuscode", previewStatusCode);
		return respObj;
	}

	/**
	 * Calls the internal preview endpoint with a signed query and never throws. Any failure,
	 * including bad JSON, a missing "Preview" key or a non-Integer code, yields 500, and an empty
	 * JSON object yields 404. renderOnlyStatusCode only suppresses the regeneration request in the
	 * 415 case below.
	 */
	public static int getFileViewerStatusCode(Object ownerId,Object fileId,String filePath,boolean renderOnlyStatusCode) {
		HttpClientResponse httpResp = null;
		String httpResponse = null;
		int previewStatusCode;
		try {
			String urlString = FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.INTERNAL, false) + "/internalpreviewinfo" +
			"?owner=" + ownerId + "&serviceId="+FileViewerConstants.SERVICEIDINPREVIEWENGINE + "&resourceId=" + fileId +  "&iscsignature=" + SecurityUtil.sign();
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			httpResponse = httpResp.getResponse();
			JSONObject fileStatus = new JSONObject(httpResponse);
			if(fileStatus.length() > 0) {
				// Assumes "Preview" holds a JSON object; anything else throws ClassCastException,
				// which the catch turns into 500.
				JSONObject previewStatus = (JSONObject) fileStatus.get("Preview");
				previewStatusCode = (Integer) previewStatus.get("code");
				LOGGER.log(Level.INFO,"Actual preview status code is {0} for fileId {1}.", new Object[]{previewStatusCode, fileId});
				LOGGER.log(Level.INFO,"FilePreview response is {0}.",previewStatus);
				if(previewStatusCode == 415 && StringUtils.isNotBlank(filePath)){
					int underscoreIndex = filePath.indexOf("_");
					// Reads the text before the first underscore, after an optional leading slash,
					// as a long. For example, "/123_a.pdf" gives 123. A non-numeric prefix, or no
					// underscore at position 1 or later, gives 0.
					Long addedTime = underscoreIndex > 0 ? NumberUtils.toLong(filePath.substring(filePath.startsWith("/") ? 1 : 0, underscoreIndex), 0L) : 0L;
					// Only a 415 for a path whose prefix falls in this fixed inclusive range
					// becomes 202; 123 or 0 is outside it, so 415 stays.
					if(addedTime >= 1628620200000l && addedTime <= 1629225000000l){
						LOGGER.log(Level.INFO,"Inside encrypted preview patch handling");
						previewStatusCode = 202;
						if(renderOnlyStatusCode){
							return previewStatusCode;
						}
						//Files added within this time range get their preview regenerated
						JSONObject previewDetails = new JSONObject();
						previewDetails.put("filePath", filePath);
						previewDetails.put("forceRegenerate", Boolean.TRUE);
						FileViewerEvents.getInstance().generatePreviewOrThumb(previewDetails);
					}
				}
				// When the engine reports the original file is available, any non-200 code,
				// including a 202 set above, becomes 200.
				if (previewStatusCode != 200 && previewStatus.has("original_available") && previewStatus.getBoolean("original_available")) {
					previewStatusCode = 200;
				} 
			}
			else {
				previewStatusCode = 404;
				LOGGER.log(Level.SEVERE,"FileId preview/thumbnail status is received as empty !!");
			}
		}catch (Exception exc) {
			previewStatusCode = 500;
			LOGGER.log(Level.SEVERE, "Exception occurred while getting preview status with httpResponse-{0}", new Object[]{httpResponse});
			LOGGER.log(Level.SEVERE, "Exception is-", exc);
		} finally {
			// Runs on both success and failure, so the response is closed either way.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return previewStatusCode;
	}

	/**
	 * Uses standard Base64, unlike the URL-safe decoding of digestValue. Malformed Base64 throws
	 * IllegalArgumentException and malformed JSON throws JSONException.
	 */
	public static JSONObject getCustomParams(HttpServletRequest request) throws JSONException, UnsupportedEncodingException{
		String paramString = request.getParameter("cli-msg");
		if (paramString != null) {
			return new JSONObject(new String(Base64.getDecoder().decode(paramString)));
		} else {
			return null;
		}
	}

	public static boolean isPreviewByPreviewEngine(String fileExtension) throws Exception {
		return isPreviewByPreviewEngine(fileExtension, null);		
	}
	/**
	 * Matching is case-insensitive, and a blank extension is false. A null type checks all seven
	 * format sets, while a given type checks only its own set.
	 */
	public static boolean isPreviewByPreviewEngine(String fileExtension,FileViewerConstants.PREVIEWTYPES previewType) throws Exception {
		if(StringUtils.isBlank(fileExtension)){
			return Boolean.FALSE;
		}
		fileExtension = fileExtension.toLowerCase();
		if (previewType == null) {
			return FileViewerConstants.IMAGEFORMATS.contains(fileExtension) || FileViewerConstants.PDFTYPEFORMATS.contains(fileExtension) || FileViewerConstants.DOCTYPEFORMATS.contains(fileExtension) || FileViewerConstants.PPTTYPEFORMATS.contains(fileExtension) || FileViewerConstants.VIDEOFORMATS.contains(fileExtension) || FileViewerConstants.AUDIOTYPEFORMATS.contains(fileExtension) || FileViewerConstants.TEXTTYPEFORMATS.contains(fileExtension);
		}
		switch(previewType){
			case IMAGE:
			return FileViewerConstants.IMAGEFORMATS.contains(fileExtension);
			case PDF:
			return FileViewerConstants.PDFTYPEFORMATS.contains(fileExtension);
			case DOC:
			return FileViewerConstants.DOCTYPEFORMATS.contains(fileExtension);
			case PPT:
			return FileViewerConstants.PPTTYPEFORMATS.contains(fileExtension);
			case AUDIO:
			return FileViewerConstants.AUDIOTYPEFORMATS.contains(fileExtension);
			case VIDEO:
			return FileViewerConstants.VIDEOFORMATS.contains(fileExtension);
			case TEXT:
			return FileViewerConstants.TEXTTYPEFORMATS.contains(fileExtension);
			default:
			return Boolean.FALSE;
		}
	}	

	/**
	 * On a dev setup, fixed hosts are returned: THUMBNAILGEN gets one and every other name gets
	 * the other. Otherwise the URL comes from CEEndPoint, and isPublic matters only for PREVIEW.
	 */
	public static String getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME domainname, boolean isPublic) throws Exception{
		if (PropertiesUtil.StaticResource.getIsDevSetup()) {
			if(domainname.equals(FileViewerConstants.PREVIEWENGINEDOMAINNAME.THUMBNAILGEN)){
				return "https://imagegen-host.example";
			}
			return "https://docview-host.example";
		}
		switch (domainname) {
			case THUMBNAILGEN:
			return CEEndPoint.PREVIEWENGINE_THUMBNAILGEN.getHTTPServiceURL();
			case INTERNAL:
			return CEEndPoint.PREVIEWENGINE_INTERNAL.getHTTPServiceURL();
			case PREVIEW:
			if(isPublic) {
				return  CEEndPoint.PREVIEWENGINE_PUBLICPREVIEW.getHTTPServiceURL();
			}
			return CEEndPoint.PREVIEWENGINE_PREVIEW.getHTTPServiceURL();
		}
		return "https://docview-host.example";
	}

	/**
	 * Thresholds are strict, so exactly 1024 bytes gives "1024 Bytes". With needPrecision, 1536
	 * gives "1.50 KB"; without it, integer division gives "1 KB". String.format uses the default
	 * locale for the decimal separator.
	 */
	public static String getFileSize(long fileSize,boolean needPrecision) throws Exception {
		if (fileSize > 1073741824L) {
			return (needPrecision ? String.format("%.2f", fileSize / 1073741824.0) : fileSize / 1073741824L)  + " GB";
		}
		if (fileSize > 1048576L) {
			return (needPrecision ? String.format("%.2f", fileSize / 1048576.0) : fileSize / 1048576L) + " MB";
		}
		if (fileSize > 1024L) {
			return (needPrecision ? String.format("%.2f", fileSize / 1024.0) : fileSize / 1024L) + " KB";
		}
		return fileSize + " Bytes";
	}

	/**
	 * Returns the type's limit as text when the size exceeds it, else an empty string. Limits:
	 * image 20 MB, pdf 50 MB, doc 10 MB, ppt 100 MB, video 1 GB, audio 100 MB, text 10 MB. Because
	 * getFileSize tests strictly greater, 1073741824 is not over the GB threshold, so the video
	 * limit reads "1024 MB".
	 */
	public static String getMaxSizeWhenExceeded(String fileExtension, long fileSize) throws Exception {
		if(StringUtils.isBlank(fileExtension)){
			return "";
		}
		fileExtension = fileExtension.toLowerCase();
		if (FileViewerConstants.IMAGEFORMATS.contains(fileExtension) && fileSize > 20971520L) {
			return getFileSize(20971520L, false);
		} else if (FileViewerConstants.PDFTYPEFORMATS.contains(fileExtension) && fileSize > 52428800L) {
			return getFileSize(52428800L, false);
		} else if (FileViewerConstants.DOCTYPEFORMATS.contains(fileExtension) && fileSize > 10485760L) {
			return getFileSize(10485760L, false);
		} else if (FileViewerConstants.PPTTYPEFORMATS.contains(fileExtension) && fileSize > 104857600L) {
			return getFileSize(104857600L, false);
		} else if (FileViewerConstants.VIDEOFORMATS.contains(fileExtension) && fileSize > 1073741824L) {
			return getFileSize(1073741824L, false);
		} else if (FileViewerConstants.AUDIOTYPEFORMATS.contains(fileExtension) && fileSize > 104857600L) {
			return getFileSize(104857600L, false);
		} else if (FileViewerConstants.TEXTTYPEFORMATS.contains(fileExtension) && fileSize > 10485760L) {
			return getFileSize(10485760L, false);
		}
		//No maximum for remaining
		return "";
	}


	/**
	 * "previewstatuscode" must be present as an Integer. For any non-200 status on a platform
	 * image extension other than psd, the viewer is told to preview it as an image locally. The
	 * log line covers only 413, 500 and 501 for non-gif files.
	 */
	public static void formatResponse(HttpServletRequest request,JSONObject respObj,String filePath) throws JSONException {
		int previewStatusCode = (Integer) respObj.get("previewstatuscode");
		if(previewStatusCode != 200 && StringUtils.isNotBlank(filePath)) {
			String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
			if (!fileExtension.equals("psd") && DataModelConstants.FileExtensions.IMAGE_EXTENSIONS.getFileExtensions().contains(fileExtension)) {
				respObj.put("previewtype", "image");
				respObj.put("usecreatorpreview", Boolean.TRUE);
				if((previewStatusCode == 413 || previewStatusCode == 500 || previewStatusCode == 501) && !"gif".equals(fileExtension)) {
					LOGGER.log(Level.SEVERE,"Using CreatorPreview for Image fileType({0}) due to statuscode {1} from PreviewEngine side.", new Object[]{fileExtension, previewStatusCode});
				}
			}
		}
	}


	/**
	 * An explicit "isPortal" in params wins. Otherwise the server name counts as a portal when it
	 * ends with the configured portal pattern and is not a new live domain. It also counts when it
	 * is a portal domain with ZID details and non-empty domain details. The result goes to the
	 * request attribute only, not into paramsObj.
	 */
	public static void handleMissedInterceptorCases(HttpServletRequest request, JSONObject paramsObj) throws Exception {
		String serverName = PlatformUtil.getServerName(request);
		boolean isCustomerPortal;
		if(paramsObj.has("isPortal")){
			isCustomerPortal = paramsObj.getBoolean("isPortal");
		}
		else{
			String customerPortalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
			isCustomerPortal = customerPortalUrl != null && !customerPortalUrl.equals("") && serverName.endsWith(customerPortalUrl) && !DomainUtil.isNewLiveDomain(serverName);
			if(!isCustomerPortal && DomainUtil.isPortalDomain(serverName)) {
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
				if(zidDetails != null) {
					HashMap<String,String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName,String.valueOf(zidDetails.getZid()));
					if(!domainDetails.isEmpty()) {
						isCustomerPortal = Boolean.TRUE;
					}
				}
			}
		}
		LOGGER.log(Level.FINEST, "Is Portal while accessing Filepreview: {0} for ServerName: {1}",new Object[]{isCustomerPortal,serverName});
		request.setAttribute("isPortal",isCustomerPortal);
	}

}
