/*
 * Lists environment-linked applications, one resource object per entry from
 * HybridUtil.getEnvironmentApps. Each entry holds the production app id as a string, the display
 * name, the link name, and the latest package version of the matching development app. Any failure
 * is logged and reported as GENERAL_ERROR, so no partial list is returned.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvAssociatedAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(EnvAssociatedAppsResource.class.getName());
	/**
	 * These are the keys of the output objects. The source entries use different keys (prodAppId,
	 * appDisplayName, appLinkName).
	 */
	private static final String APPLICATION_ID = "application_id";
	private static final String APPLICATION_NAME = "application_name";
	private static final String APPLICATION_LINK_NAME = "application_link_name";
	private static final String APPLICATION_LATEST_VERSION = "application_latest_version";

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try
		{
			JSONArray environmentApps = HybridUtil.getEnvironmentApps();
			for(int i=0;i<environmentApps.length();i++)
			{
				JSONObject environmentApp = environmentApps.getJSONObject(i);
				JSONObject envAppObj = new JSONObject();
				// prodAppId is cast to Long and written as a string. A value of another type
				// throws ClassCastException and aborts the whole listing.
				envAppObj.put(APPLICATION_ID,((Long) environmentApp.get("prodAppId")).toString());
				envAppObj.put(APPLICATION_NAME,environmentApp.get("appDisplayName"));
				envAppObj.put(APPLICATION_LINK_NAME,environmentApp.get("appLinkName"));
				// The version comes from the development app mapped from the production id, not
				// from the production app itself.
				Long devAppId = EnvironmentUtil.getDevelopmentAppID((Long)environmentApp.get("prodAppId"));
				envAppObj.put(APPLICATION_LATEST_VERSION,PackageUtil.getLatestVersion(devAppId));
				
				ResourceObject envResourceObj = new DefaultResourceObject(envAppObj);
				resourceObjList.add(envResourceObj);
			}
			return resourceObjList;
		}
		catch (Exception e) 
		{
			// One failing entry discards the entries already built and yields GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
