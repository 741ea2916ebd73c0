/*
 * Serves the details of one extension, looked up by its ID, as a REST resource, along with a block
 * describing the logged-in user. The fetch method reads the extension's ID, display name and UUID
 * from the Extension table and passes that row to getResponseJSON. That method merges two
 * separately built objects. The extension object draws on the extension's backing application: its
 * link name, tracked change status, latest package and share URLs. The user object is built from
 * the current login session and request.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ExtensionsResource.class.getName());	
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String extensionId) throws ICRESTException {
		try {
			// Only the three columns read later are selected: the ID for the application and URL
			// lookups, the display name, and the UUID for the private share link.
			SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
			extensionSq.addSelectColumns(Arrays.asList(Column.getColumn("Extension", "EXTENSION_ID"),
														Column.getColumn("Extension", "DISPLAY_NAME"), 
														Column.getColumn("Extension", "UUID")));
			extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), extensionId, 0));
			
			DataObject extensionDataObject = DataAccess.get(extensionSq);
			// Only the first Extension row is used; the criteria match a single ID.
			Row extensionRow = extensionDataObject.getRow("Extension");		
			JSONObject responseJSON = getResponseJSON(extensionRow, String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			return new DefaultResourceObject(responseJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching extension details ",  e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error while fetching extension details.");
		}
	}
	
	/**
	 * Adds the user details under the "user_details" key of the extension object and returns that
	 * same object.
	 */
	private JSONObject getResponseJSON(Row extensionRow, String spaceId) throws Exception {
		JSONObject extensionDetailsJSON = getExtensionJSON(extensionRow);		
		return extensionDetailsJSON.put("user_details", getUserDetailsJSON(spaceId));
	}
	
	/**
	 * Every value except the display name comes from the application tied to the extension, so
	 * appId is resolved first and reused.
	 */
	private JSONObject getExtensionJSON(Row row) throws Exception {
		Long appId = ExtensionUtil.getApplicationIdForExtension(row.getLong("EXTENSION_ID"));
		ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
		String appLinkName = AppCreatorUtil.getAppLinkName(appId);
		// A status of NO_COMPONENTS_AVAILABLE gives false; any other status, including
		// CHANGES_AVAILABLE, gives true.
		boolean hasComponents = trackedStatus != ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE;
		
		JSONObject json = new JSONObject();
		json.put("extn_name", row.get("DISPLAY_NAME"))
			.put("app_link_name", appLinkName)
			.put("has_components", hasComponents)
			.put("has_changes", trackedStatus == ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE)
			.put("sigma_url", ExtensionUtil.getSigmaPageURL(row.getLong("EXTENSION_ID")))
			.put("is_published", hasComponents && !PackageUtil.getLatestPackageDataObject(appId).isEmpty() ? true : false)
			.put("private_share_install_url",  ExtensionUtil.getPrivateShareInstallURL(AppCreatorUtil.getZohoSpaceId(), row.getString("UUID"), appId));
			
		return json;
	}
	
	/**
	 * Every value is read from the current session, so this only works inside a request made by a
	 * logged-in user.
	 */
	private JSONObject getUserDetailsJSON(String spaceId) throws Exception {
		String zuid = AppCreatorUtil.getLoginUserZuid();
		JSONObject json = new JSONObject();
		json.put("zuid", zuid)
			.put("email_id", AppCreatorUtil.getLoginUserEmail())
			.put("user_name", CreatorIAMUtil.getCurrentUser().getDisplayName())
			.put("image_url", IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=" + zuid)
			.put("accounts_url",IAMProxy.getIAMServerURL() + "/u/h#profile/personal/")
			.put("logout_url", ZohoApps.SIGMA_DOMAIN + "/logout");
		return json;
	}
}
