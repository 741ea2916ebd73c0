/*
 * Serves a download of a mobile SDK configuration file for one application. The org identifier
 * from the URI is turned into a screen name, and the sdkapps identifier is split into platform,
 * SDK app type and application id. Platform 1 gets a plist built by MobileAppsUtil, and platform 2
 * gets a properties file that also carries the current request's server name. The result holds at
 * most one downloadable object. It is empty for any other platform or when no bytes are built, and
 * it is null after any exception.
 */
package com.zoho.creator.framework.handlers.orgs.sdkapps;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SDKPropertyFileResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(SDKPropertyFileResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			LOGGER.log(Level.SEVERE, "URI ::: {0}", uri.toString());

			DownloadableResourceObject dro = new DownloadableResourceObject("", "");
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);

			// identifier: first digit is the platform, second the SDK app type, the rest the app id
			String identifier = (String) uri.getResourceIdentifer("sdkapps");
			// Each of the first two characters must be a single digit, for example "21123" gives
			// platform 2, SDK app type 1 and application id 123. A shorter identifier or a
			// non-digit throws, and the catch below turns that into a null result.
			int platform = Integer.parseInt(String.valueOf(identifier.charAt(0)));
			int sdkAppType = Integer.parseInt(String.valueOf(identifier.charAt(1)));
			long appId = Long.parseLong(identifier.substring(2, identifier.length()));

			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appId);

			//ios
			if(platform==1){
				byte[] bytes = MobileAppsUtil.createSDKPList(app.getApplicationLinkName(), sharedByDisp, sdkAppType);
				if (bytes != null) {
					LOGGER.log(Level.SEVERE,  "Having bytes >0");
					String fName = ViewUtil.encodeExportFileName("ZCAppInfo.plist");

					dro = new DownloadableResourceObject(fName, "application/octet-stream",	bytes);

					resultObjList.add(dro);
				}
			}

			//android
			if(platform==2){
				// Only the Android file receives the server name of the request being handled, so
				// this branch depends on SecurityUtil having a current request.
				byte[] bytes = MobileAppsUtil.createSDKPropertyFile((SecurityUtil.getCurrentRequest().getServerName()), app.getApplicationLinkName(), sharedByDisp, sdkAppType);
				if (bytes != null) {
					LOGGER.log(Level.SEVERE,  "Having bytes >0");
					String fName = ViewUtil.encodeExportFileName("zcapp_info.properties");

					dro = new DownloadableResourceObject(fName, "application/octet-stream",	bytes);

					resultObjList.add(dro);
				}
			}



			return resultObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching  the client", e);
			return null;
		}
	}

}
