/*
 * Serves an SDK configuration file for one app as a download. fetchAll splits the sdkapps
 * identifier into a platform digit, an SDK app type digit and an application id. It then looks up
 * the app's link name and asks MobileAppsUtil for the file bytes. Platform 1 gives
 * ZCAppInfo.plist, and platform 2 gives zcapp_info.properties, which is also built from the
 * current request's server name. The result holds at most one download and is empty when the
 * platform matches neither case or no bytes come back.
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

public class SDKPropertyFileResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(SDKPropertyFileResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		DownloadableResourceObject dro;
		try {
			LOGGER.log(Level.SEVERE, "URI ::: {0}", uri.toString());
			dro = new DownloadableResourceObject("", "");
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();		
			// The orgs path segment is turned into a screen name, which both file builders take as
			// their owner argument.
			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);

			String identifier = (String) uri.getResourceIdentifer("sdkapps");
			// The identifier layout is positional: for "21123", platform is 2, sdkAppType is 1 and
			// appId is 123. A non-digit in either leading place, or a non-numeric tail, throws,
			// and the catch below returns null instead of a list.
			int platform = Integer.parseInt(String.valueOf(identifier.charAt(0)));
			int sdkAppType = Integer.parseInt(String.valueOf(identifier.charAt(1)));
			long appId = Long.parseLong(identifier.substring(2, identifier.length()));

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appId);

			if (platform == 1) {
				byte[] bytes = MobileAppsUtil.createSDKPList(app.getApplicationLinkName(), sharedByDisp, sdkAppType);
				if (bytes != null) {
					LOGGER.log(Level.SEVERE, "Having bytes >0");
					String fName = ViewUtil.encodeExportFileName("ZCAppInfo.plist");
					dro = new DownloadableResourceObject(fName, "application/octet-stream", bytes);
					resultObjList.add(dro);
				}
			}
			if (platform == 2) {
				byte[] bytes = MobileAppsUtil.createSDKPropertyFile(SecurityUtil.getCurrentRequest().getServerName(), app.getApplicationLinkName(), sharedByDisp, sdkAppType);
				if (bytes != null) {
					LOGGER.log(Level.SEVERE, "Having bytes >0");
					String fName = ViewUtil.encodeExportFileName("zcapp_info.properties");
					dro = new DownloadableResourceObject(fName, "application/octet-stream", bytes);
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
