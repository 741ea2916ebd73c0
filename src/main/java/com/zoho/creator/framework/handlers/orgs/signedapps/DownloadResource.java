/*
 * Serves a signed app's stored build as a downloadable binary. The org and signed-app ids come
 * from the request URI. The org id is turned into a screen name that scopes the document lookup,
 * and the app's platform value decides how the stored file path is resolved. The result list holds
 * at most one object, is empty when no file is found, and is null if any step throws.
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

public class DownloadResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(DownloadResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
	{
		try
		{
			DownloadableResourceObject dro = new DownloadableResourceObject("","");
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			// A non-numeric id throws NumberFormatException, which the catch below turns into a
			// null result.
			Long  signedAppId = Long.parseLong((String) uri.getResourceIdentifer("signedapps"));
			int mobilePlatform=MobileAppsUtil.getSignedAppPlatform(signedAppId);
			// For platform value 1, the stored path names the file directly.
			if (mobilePlatform == 1) {
				String filePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
				if(filePath != null) {
					byte[] bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/" + filePath); 
					if (bytes!=null) {
						LOGGER.log(Level.SEVERE,"Having bytes >0");
						// The name keeps the text after the first underscore, so "12_My App"
						// becomes "My App" and then "My_App". With no underscore, indexOf gives -1
						// and the whole path is kept.
						String fName = filePath.substring(filePath.indexOf("_") + 1);
						// Inside this bracket class the commas are literal too, so commas are
						// replaced along with the listed symbols and spaces.
						String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
						fName = fName.replaceAll(pattern, "_");
						dro = new DownloadableResourceObject(fName, "application/octet-stream",bytes);
						resultObjList.add(dro);
					} 
				}
			}
			
			if (mobilePlatform == 2) {
				String filePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");

				// The name is taken before any suffix is added, so for a folder "5_build" with
				// export_type 1 it becomes "build.apk" and the path becomes "5_build/build.apk".
				String fName = filePath == null ? "" : filePath.substring(filePath.indexOf("_") + 1);
				
				// A path without an extension is a folder; the export type picks the file inside it
				if(filePath != null && !filePath.contains(".")) {
					// A missing or non-numeric export_type throws here and yields null. Values
					// other than 1 or 2 leave the path pointing at the folder itself.
					int exportType = Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("export_type"));
					if (exportType == 1) {
						fName+=".apk";
						filePath+="/"+fName;
					}
					if (exportType == 2) {
						fName+=".aab";
						filePath+="/"+fName;
					}
				}
				if(filePath != null) {
					byte[] bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/" + filePath); 
					if (bytes!=null) {
						LOGGER.log(Level.SEVERE,"Having bytes >0");
						String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
						fName = fName.replaceAll(pattern, "_");
						dro = new DownloadableResourceObject(fName, "application/octet-stream",bytes);
						resultObjList.add(dro);
					} 
				}
			}
			
			// The list is empty for any other platform value, a null path or no stored content.
			return resultObjList;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occured on fetchAll",e);
		}
		return null;
	}
}
