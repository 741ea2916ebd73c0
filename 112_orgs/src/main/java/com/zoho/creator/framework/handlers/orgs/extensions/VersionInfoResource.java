/*
 * Reports one extension's version state: display name, formatted last-modified time, predicted
 * next major version, whether tracked changes and components exist, and multi-DC sync status. The
 * extension id from the parent path identifier is used twice: to read the extension's database
 * row, and to find the backing application id that the package, ADLM and sync utilities work on.
 * Any failure is logged and surfaced as a GENERAL_ERROR REST exception.
 */
package com.zoho.creator.framework.handlers.orgs.extensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil.TrackedStatus;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VersionInfoResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(VersionInfoResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			String extensionId = uri.getParentIdentifier().toString();
			Row extensionRow = getExtensionRow(extensionId);
			long appId = ExtensionUtil.getApplicationIdForExtension(Long.parseLong(extensionId));
			// The next version is only predicted for a MAJOR deployment package type; nothing is
			// created here.
			String nextVersion = PackageUtil.predictNextDeploymentAppVersion(appId, PackageConstants.DeploymentPackageType.MAJOR);
			TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
			JSONObject json = new JSONObject();
			// has_changes is true only for CHANGES_AVAILABLE, while has_components is true for
			// every status except NO_COMPONENTS_AVAILABLE. So NO_CHANGES_AVAILABLE gives
			// has_changes false and has_components true.
			json.put("extn_name",extensionRow.get("DISPLAY_NAME"))
				.put("modified_datetime",getModifiedTimeStr(extensionRow.getLong("MODIFIED_DATETIME")))
				.put("next_version",nextVersion)
				.put("has_changes", trackedStatus == TrackedStatus.CHANGES_AVAILABLE)
				.put("has_components",trackedStatus != TrackedStatus.NO_COMPONENTS_AVAILABLE)
				.put("is_multi_dc_enabled", ExtensionUtil.isExtensionMultiDCSynced(appId));
				
			// The whole report is returned as a single-element list.
			return Arrays.asList(new DefaultResourceObject(json));
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching version info ", e);
		}
		// Reached only through the catch block, because the try block always returns when it
		// completes.
		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	}

	
	/**
	 * Formats the time in the IAM time zone of the account owner, not the caller, as day,
	 * abbreviated month and year with a 12-hour clock and AM/PM marker.
	 */
	private String getModifiedTimeStr(Long millis) throws Exception {
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(AppCreatorUtil.getOwnerZuid().toString());
		DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return accountDateFormat.format(millis).toString();
	}

	/**
	 * Queries the Extension table for the id, display name and modified time columns of the row
	 * whose EXTENSION_ID equals the given id.
	 */
	private Row getExtensionRow(String extensionId) throws Exception{
		SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
		extensionSq.addSelectColumns(Arrays.asList(	Column.getColumn("Extension", "EXTENSION_ID"),
			Column.getColumn("Extension", "DISPLAY_NAME"),
			Column.getColumn("Extension", "MODIFIED_DATETIME")));
		extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), extensionId, 0));
		DataObject extensionDataObject = DataAccess.get(extensionSq);
		// The first Extension row of the result is returned; the caller reads DISPLAY_NAME and
		// MODIFIED_DATETIME from it.
		return extensionDataObject.getRow("Extension");
	}
}
