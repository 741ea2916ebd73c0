/*
 * Serves a signed mobile app's stored build file as a download for the org and signed app named in
 * the URI. The org identifier is turned into a screen name, which, together with the file path
 * stored on the signed app, selects the document to read. The platform code decides whether that
 * path is used as it is or, for code 2, may be a folder completed from the export_type request
 * parameter. Any exception is logged and null is returned instead of a list.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DownloadResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(DownloadResource.class.getName());	

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		DownloadableResourceObject dro;
		try {
			// Placeholder only: it is added to the result after real bytes replace it, so a
			// missing path or unreadable file gives an empty list.
			dro = new DownloadableResourceObject("", "");
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			
			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));			
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);			
			Long signedAppId = Long.parseLong((String) uri.getResourceIdentifer("signedapps"));
			
			int mobilePlatform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
			
			// Only platform codes 1 and 2 are handled; any other code returns an empty list.
			if (mobilePlatform == 1) {				
				String filePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");			
				if (filePath != null) {
					byte[] bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/" + filePath);
					if (bytes != null) {
						LOGGER.log(Level.SEVERE, "Having bytes >0");
						// The download name is the text after the first underscore of the stored
						// path, e.g. "42_build.zip" gives "build.zip"; with no underscore, indexOf
						// gives -1 and the whole path is kept.
						String fName = filePath.substring(filePath.indexOf("_") + 1);
						// Every character listed in this regex class, including commas, spaces,
						// slashes, quotes and brackets, is replaced by an underscore before the
						// name is used for the download.
						String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
						fName = fName.replaceAll(pattern, "_");
						dro = new DownloadableResourceObject(fName, "application/octet-stream", bytes);
						resultObjList.add(dro);
					}
				}
			}								

			if (mobilePlatform == 2) {
				String filePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
				String fName = filePath == null ? null : filePath.substring(filePath.indexOf("_") + 1);
				// A path without extension is a folder; the requested export type picks the .apk or .aab inside it
				if (filePath != null && !filePath.contains(".")) {
					// A missing or non-numeric export_type throws here and ends in the catch,
					// which returns null.
					int exportType = Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("export_type"));
					// Example: folder "42_MyApp" with export_type 1 gives name "MyApp.apk" and
					// path "42_MyApp/MyApp.apk"; any value other than 1 or 2 leaves the folder
					// path unchanged.
					if (exportType == 1) {					
						fName = fName + ".apk";
						filePath = filePath + "/" + fName;
					}
					if (exportType == 2) {
						fName = fName + ".aab";
						filePath = filePath + "/" + fName;
					}					
				}
				if (filePath != null) {
					byte[] bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/" + filePath);
					if (bytes != null) {
						LOGGER.log(Level.SEVERE, "Having bytes >0");							
						String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
						fName = fName.replaceAll(pattern, "_");
						dro = new DownloadableResourceObject(fName, "application/octet-stream", bytes);
						resultObjList.add(dro);
					}
				}
			}
			
			return resultObjList;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured on fetchAll", e);
			return null;
		}			
	}
}
