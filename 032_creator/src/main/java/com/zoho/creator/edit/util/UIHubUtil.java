/*
 * Keeps the link between a Creator application and an App Studio project in the App_Studio_Project
 * table. The project's deployed version and hosting details live in App_Studio_Project_Version and
 * App_Studio_Project_Sigma_Hosting, both keyed by PROJECT_ID. Two query builders supply base
 * selects, which the lookup, save and detail methods narrow with criteria on APPLICATION_ID,
 * EXTERNAL_PROJECT_ID or PROJECT_ID. An upload runs from addOrUpdateAppStudioProject, which
 * resolves the application, checks the zip and publishes it as a private app, to
 * addOrUpdateAppStudioHostingInfo, which stores the returned hosting data. The upload path finds
 * everything through the project row that saveAppStudioProject writes.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UIHubUtil {
	
	private static final Logger LOGGER = Logger.getLogger(UIHubUtil.class.getName());

	/**
	 * Returns the service URL of the internal App Studio domain constant; nothing is read from the
	 * database.
	 */
	public static String getAppStudioDomainName() {
		return CEDomain.ZOHO_APPSTUDIO_INTERNAL_DOMAIN.getServiceUrl();
	}

	/**
	 * To get All Column From App_Studio_Project Table
	 */
	public static SelectQuery getAppStudioProjectSq() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
		return selectQuery;
	}

	/**
	 * To get All Column From App_Studio_Project Table, App_Studio_Project_Version Table and App_Studio_Project_Sigma_Hosting Table
	 */
	public static SelectQuery getAppStudioProjectVersionSq() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project_Version", "*"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project_Sigma_Hosting", "*"));
		// Both joins are left joins from the project table, so a project with no version or
		// hosting row still returns its App_Studio_Project row, and callers test the other rows
		// for null.
		selectQuery.addJoin(new Join("App_Studio_Project", "App_Studio_Project_Version", new String [] {"PROJECT_ID"}, new String [] {"PROJECT_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("App_Studio_Project", "App_Studio_Project_Sigma_Hosting", new String [] {"PROJECT_ID"}, new String [] {"PROJECT_ID"}, Join.LEFT_JOIN));
		return selectQuery;
	}


	/**
	 * To get the original App Studio Project Id from APPLICATION_ID
	 * @param applicationId
	 * @throws Exception
	 */
	public static Long getAppStudioExternalProjectId(Long applicationId) throws Exception {
		SelectQuery selectQuery = UIHubUtil.getAppStudioProjectSq();
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
		DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
		// When no project row matches the application, the method returns null rather than
		// throwing.
		if(appStudioProjectRow!=null) {
			return (Long) appStudioProjectRow.getLong("EXTERNAL_PROJECT_ID");
		}
		return null;
	}

	/**
	 * To get the APPLICATION_ID from the original App Studio Project Id
	 * @param appStudioProjectId
	 * @throws Exception
	 */
	public static Long getAppIdForAppStudioProjectId(Long appStudioProjectId) throws Exception {
		SelectQuery selectQuery = UIHubUtil.getAppStudioProjectSq();
		// Reverse of getAppStudioExternalProjectId: matches on the external id and returns the
		// Creator application id, or null when none matches.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "EXTERNAL_PROJECT_ID"), appStudioProjectId, 0));
		DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
		if(appStudioProjectRow!=null) {
			return (Long) appStudioProjectRow.getLong("APPLICATION_ID");
		}
		return null;
	}
	
	/**
	 * To get App Studio Project Id from App Id
	 * @param applicationId
	 * @throws Exception
	 */
	public static Long getAppStudioProjectId(Long applicationId) throws Exception {
		// Builds the same select as getAppStudioProjectSq inline and returns the internal
		// PROJECT_ID, the key the version and hosting tables join on, or null when the application
		// has no project.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
		DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
		if(appStudioProjectRow!=null) {
			return (Long) appStudioProjectRow.getLong("PROJECT_ID");
		}
		return null;
	}
	

	/**
	 * To Save Original App Studio Project Id and App Id
	 * @param applicationId
	 * @param externalProjectId
	 * @throws Exception
	 */
	public static Long saveAppStudioProject(Long applicationId, Long externalProjectId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row appStudioProjectRow = new Row("App_Studio_Project");
		appStudioProjectRow.set("APPLICATION_ID", applicationId);
		appStudioProjectRow.set("EXTERNAL_PROJECT_ID", externalProjectId);
		// One timestamp serves as both created and modified time, so a new row starts with equal
		// values.
		Long createdTime = System.currentTimeMillis();
		appStudioProjectRow.set("CREATED_DATETIME", createdTime);
		appStudioProjectRow.set("MODIFIED_DATETIME", createdTime);

		// a login zuid of "-100" resolves the current user without a zuid
		Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		// The same resolved user is recorded as both creator and modifier.
		appStudioProjectRow.set("CREATED_BY", modifiedBy);
		appStudioProjectRow.set("MODIFIED_BY", modifiedBy);

		obj.addRow(appStudioProjectRow);
		AppCreatorUtil.getPersistence().update(obj);
		// PROJECT_ID is never set here; it is read back from the same row after the update, so the
		// returned value is whatever the persistence layer has placed on the row.
		return (Long) appStudioProjectRow.getLong("PROJECT_ID");
	}

	/**
	 * To Add a new version or Update a Version for the App Studio Project
	 * @param appId
	 * @param appStudioVersionId
	 * @param hostingInfo
	 * @throws Exception
	 */
	public static void addOrUpdateAppStudioHostingInfo(Long appId, String appStudioVersionId, JSONObject hostingInfo) throws Exception {
		// The project is found by application id, but the criteria below select by the hosting
		// row's PROJECT_ID, so the branch taken depends on whether a hosting row already exists.
		Long projectId = getAppStudioProjectId(appId);
		SelectQuery selectQuery = UIHubUtil.getAppStudioProjectVersionSq();
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project_Sigma_Hosting", "PROJECT_ID"), projectId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row hostingRow = dobj.getRow("App_Studio_Project_Sigma_Hosting");
		// First deployment: a hosting row and a version row are both created for the project, and
		// the project row itself is left unchanged.
		if(hostingRow==null) {
			hostingRow = new Row("App_Studio_Project_Sigma_Hosting");
			hostingRow.set("PROJECT_ID", projectId);
			// The account id comes from the current account context, not from the application.
			Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
			hostingRow.set("ZC_ACCOUNT_ID", zcAccountId);
			// Keys from the publish response map to columns: appUUID to UUID, highestVersion to
			// VERSION and encryptedHash to HASH, while fileName and fileSize were added by the
			// caller.
			hostingRow.set("UUID", hostingInfo.get("appUUID"));
			hostingRow.set("VERSION", hostingInfo.get("highestVersion"));
			hostingRow.set("REVISION", hostingInfo.get("revision"));
			hostingRow.set("HASH", hostingInfo.get("encryptedHash"));
			hostingRow.set("SOURCE_FILE_NAME", hostingInfo.get("fileName"));
			hostingRow.set("SOURCE_FILE_SIZE", hostingInfo.get("fileSize"));
			dobj.addRow(hostingRow);

			Row versionRow = new Row("App_Studio_Project_Version");
			versionRow.set("PROJECT_ID", projectId);
			versionRow.set("EXTERNAL_PROJECT_VERSION_ID", appStudioVersionId);
			dobj.addRow(versionRow);
		} else {
			// Redeployment: the existing hosting and version rows are overwritten in place. The
			// project row's modifier and modified time are also refreshed, and
			// getAppStudioProjectDetails reports that time as the deployed time.
			hostingRow.set("UUID", hostingInfo.get("appUUID"));
			hostingRow.set("VERSION", hostingInfo.get("highestVersion"));
			hostingRow.set("REVISION", hostingInfo.get("revision"));
			hostingRow.set("HASH", hostingInfo.get("encryptedHash"));
			hostingRow.set("SOURCE_FILE_NAME", hostingInfo.get("fileName"));
			hostingRow.set("SOURCE_FILE_SIZE", hostingInfo.get("fileSize"));
			dobj.updateRow(hostingRow);

			Row versionRow = dobj.getRow("App_Studio_Project_Version");
			versionRow.set("EXTERNAL_PROJECT_VERSION_ID", appStudioVersionId);
			dobj.updateRow(versionRow);

			Row projectRow = dobj.getRow("App_Studio_Project");
			// The user is resolved the same way as in saveAppStudioProject.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			projectRow.set("MODIFIED_BY", modifiedBy);
			projectRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dobj.updateRow(projectRow);

		}
		// All added or changed rows are written in a single update call.
		AppCreatorUtil.getPersistence().update(dobj);
	}

	/**
	 * To Get Hosting Information
	 * @param appId
	 * @throws Exception
	 */
	public static JSONObject getAppStudioHostingInfo(Long appId) throws Exception {
		// Starts empty and stays empty when the project has no hosting row, so callers get an
		// empty object rather than null.
		JSONObject hostingInfo = new JSONObject();
		Long projectId = UIHubUtil.getAppStudioProjectId(appId);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project_Sigma_Hosting"));
		selectQuery.addSelectColumn(new Column("App_Studio_Project_Sigma_Hosting", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project_Sigma_Hosting", "PROJECT_ID"), projectId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row hostingRow = dobj.getRow("App_Studio_Project_Sigma_Hosting");
		if(hostingRow!=null) {
			// Columns are renamed for the caller: UUID becomes uniqueID and VERSION becomes
			// extension_version.
			hostingInfo.put("uniqueID", hostingRow.getString("UUID"));
			hostingInfo.put("extension_version", hostingRow.getString("VERSION"));
			hostingInfo.put("revision", hostingRow.getString("REVISION"));
			hostingInfo.put("hash", hostingRow.getString("HASH"));
		}
		return hostingInfo;
	}

	/**
	 * To Upload App Studio Project, either its adding a new zip file or adding a newer version
	 * @param zipFileItem
	 * @param appStudioProjectId
	 * @param appStudioVersionId
	 * @throws Exception
	 */
	public static JSONObject addOrUpdateAppStudioProject(UploadedFileItem zipFileItem, Long appStudioProjectId, String appStudioVersionId) throws Exception {
		// These lookups sit outside the try block, so their exceptions reach the caller instead of
		// becoming error code 10140.
		Long applicationId = getAppIdForAppStudioProjectId(appStudioProjectId);
		DataObject applicationDO = ZohoCreatorUtil.getCachedPer().get("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
		String appLinkName = (String) applicationDO.getRow("WebApplication").get("LINK_NAME");
		// On success the response comes back empty; every failure path puts code 10140 and the
		// same message, so callers can test for the code key.
		JSONObject response = new JSONObject();
		try {
				File zipFile = zipFileItem.getUploadedFile();
				if (zipFile == null) {
					response.put("code", 10140);
					response.put("message", "Error occured while publishing widget. Please check the file.");
					return response;
				}
				String workspaceName = ZohoApps.getWorkspace(AppCreatorUtil.getZohoSpaceId());
				// An empty workspace name for the current Zoho space stops the upload before
				// anything is published.
				if(workspaceName.isEmpty()) {
					response.put("code", 10140);
					response.put("message", "Error occured while publishing widget. Please check the file.");
					return response;
				}
				// Any configuration error reported for the zip rejects it.
				Set<String> configErrors = WidgetsUtil.isValidConfigurationAddition(zipFile);
				if(!configErrors.isEmpty()) {
					response.put("code", 10140);
					response.put("message", "Error occured while publishing widget. Please check the file.");
					return response;
				}
				// The publish URL carries a signature from SecurityUtil.sign(), the URL-encoded
				// application link name, and fixed flags for a private app.
				String createAppURL = new StringBuilder().append(ZohoApps.SIGMA_BASE_URI).append(workspaceName).append("/apps/internal_create?iscsignature=").append(SecurityUtil.sign()).append("&service_no=16&is_private_publish=true").append("&app_name=").append(URLEncoder.encode(appLinkName)).append("&app_type=1&app_visibility=private").toString();
				JSONObject appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
				// Any message key in the reply counts as failure, whatever its text.
				if(appResponse.has("message")) {
					if(appResponse.getString("message").equalsIgnoreCase("error")) {
						response.put("code", 10140);
						response.put("message", "Error occured while publishing widget. Please check the file.");
					} else {
						response.put("code", 10140);
						response.put("message", "Error occured while publishing widget. Please check the file.");
					}
				} else {
					JSONObject hostingInfo = appResponse.getJSONObject("appObj");
					// A reply is stored only when its appObj carries appUUID; the zip's size and
					// name are added to it before it goes to addOrUpdateAppStudioHostingInfo.
					if(hostingInfo.has("appUUID")) {
						hostingInfo.put("fileSize", zipFileItem.getFileSize());
						hostingInfo.put("fileName", zipFileItem.getFileName());
						addOrUpdateAppStudioHostingInfo(applicationId, appStudioVersionId, hostingInfo);
					} else {
						response.put("code", 10140);
						response.put("message", "Error occured while publishing widget. Please check the file.");
					}
				}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[UIHubAction] :: [createAppStudioProject] Exception in creating app studio project  ::  " + e.getMessage(), e);
			response.put("code", 10140);
			response.put("message", "Error occured while publishing widget. Please check the file.");
		}
		return response;
	}

	/**
	 * To Get AppStudio Project Details
	 * @param applicationId
	 * @param hiveResponse
	 * @throws Exception 
	 */
	public static void getAppStudioProjectDetails(Long applicationId, JSONObject hiveResponse) throws Exception {
		// Writes into the caller's hiveResponse rather than returning a result.
		SelectQuery selectQuery = UIHubUtil.getAppStudioProjectVersionSq();
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
		// Times are formatted as day-month-year with 24-hour time, in the JVM default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		if(appStudioProjectRow!=null) {
			Long time = (Long) appStudioProjectRow.getLong("CREATED_DATETIME");
			hiveResponse.put("created_time", sdf.format(new Date(time)));
			hiveResponse.put("project_id", appStudioProjectRow.getLong("PROJECT_ID"));
			hiveResponse.put("external_project_id", appStudioProjectRow.getLong("EXTERNAL_PROJECT_ID"));
			Row appStudioProjectversionRow = dobj.getRow("App_Studio_Project_Version");
			if(appStudioProjectversionRow!=null) {
				// deployed_time comes from the project row's MODIFIED_DATETIME, which
				// addOrUpdateAppStudioHostingInfo refreshes on each redeploy, and it is added only
				// when a version row exists.
				time = (Long) appStudioProjectRow.getLong("MODIFIED_DATETIME");
				hiveResponse.put("deployed_time", sdf.format(new Date(time)));
				hiveResponse.put("version", appStudioProjectversionRow.getString("EXTERNAL_PROJECT_VERSION_ID"));
			}
		} else {
			// Unlike the lookup methods, this method treats a missing project as an error.
			throw new Exception("App Studio Project Entry Missing");
		}
	}

	/**
	 * Returns true only when the application has a project row and a joined version row; a project
	 * without a version, or no project at all, gives false.
	 */
	public static boolean isProjectDeployed(Long applicationId) throws Exception {
		SelectQuery selectQuery = UIHubUtil.getAppStudioProjectVersionSq();
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
		if(appStudioProjectRow!=null) {
			Row appStudioProjectversionRow = dobj.getRow("App_Studio_Project_Version");
			if(appStudioProjectversionRow!=null) {
				return true;
			}
		}
		return false;
	}
}
