/*
 * Serves a signed mobile app's stored build file as a downloadable binary over the REST fetch
 * call. The handler reads the signed app id from the URI and looks up that app's platform code and
 * stored file path. It then loads the bytes from document storage under the current space's screen
 * name and cleans up the file name. An empty list means no file was found, and null means an
 * exception occurred.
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
			// This placeholder is only returned if it is reassigned with real content and added to
			// the list.
			DownloadableResourceObject dro = new DownloadableResourceObject("","");
			List<ResourceObject> resultObjList = new ArrayList<>();
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			String filePath="";
			byte bytes[]=null;
			String fName="";
			String pattern="";
			// A non-numeric id throws here, and the catch below turns that into a null result.
			Long signedAppId=Long.parseLong((String)uri.getResourceIdentifer("signedapps")); 
			int mobilePlatform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
	
			if(mobilePlatform==1)
			{
			filePath =  MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			if(filePath != null)
			{
			bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/"+filePath);
			if(bytes!=null)
			{	
			LOGGER.log(Level.SEVERE,"Having bytes >0" );
			// The name is the text after the first underscore. With no underscore, indexOf gives
			// -1 and the whole path is kept, so "12_App.ipa" becomes "App.ipa".
			fName=filePath.substring(filePath.indexOf("_")+1);
			
			// The commas sit inside the character class, so commas are replaced too. The dot is
			// not in the class, so the extension survives: "My App(1).ipa" becomes
			// "My_App_1_.ipa".
			pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']"; // replace special characters in the file name
			fName = fName.replaceAll(pattern, "_");
			dro =new DownloadableResourceObject(fName,"application/octet-stream", bytes); 
			resultObjList.add(dro);
			}
			}
		}
			if(mobilePlatform==2)
			{
			filePath =  MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			fName = filePath == null ? "" : filePath.substring(filePath.indexOf("_")+1);
			
			// A path with no dot is treated as a folder, and export_type picks the file inside it.
			// A missing parameter makes parseInt throw.
			if(filePath != null && !filePath.contains(".")) 
			{
				int exportType = Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("export_type"));
				if(exportType == 1)
				{
					fName = fName+".apk";
					// For example, "55_Build" with export_type 1 becomes fName "Build.apk" and
					// path "55_Build/Build.apk".
					filePath = filePath+"/"+fName;
				}				
				if(exportType == 2)
				{
					fName = fName+".aab";
					filePath = filePath+"/"+fName;
				}
			}
			
			
			// Any other export_type leaves the folder path unchanged.
			if(filePath != null)
			{
			bytes = AppCreatorUtil.getDocumentContent(sharedByDisp, "/"+filePath);
			if(bytes!=null)
			{
			LOGGER.log(Level.SEVERE,"Having bytes >0" );
			pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']"; // replace special characters in the file name
			fName = fName.replaceAll(pattern, "_");
			dro = new DownloadableResourceObject(fName,"application/octet-stream", bytes);
			resultObjList.add(dro);
		
			}
			}
		}
			return resultObjList;
			
	}
	catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"Error occured on fetchAll",e);
	}
	// Reached only after an exception was logged.
	return null;
}
}
