package com.zoho.creator.edit.util;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.workflow.WorkflowRestrictionsUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class WorkflowUtil {

	private static final Logger LOGGER = Logger
			.getLogger(WorkflowUtil.class.getName());

	public static void enableDisableScheduleWFs(String applinkName, Long clientZAID) throws DataAccessException {

		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column(null, "*"));
		appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), applinkName, 0));
		DataObject appDob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(appQuery);

		if (appDob != null && !appDob.isEmpty()) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLE/DISABLE started for scopeId - {0}", new Object[] { clientZAID });

			Row appRow = appDob.getFirstRow("WebApplication");

			Long applicationId = (Long) appRow.get("APPLICATION_ID");
			String timeZone = (String) appRow.get("TIME_ZONE");
			List statusList = Arrays.asList(new Integer[] { 2, 3 });

			SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), Integer.valueOf(3), 0);

			// Only workflows of type 3 whose status is 2 or 3 are read; rows in any other status
			// are never touched here.
			criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), statusList.toArray(), 8));

			// When the application id is 0, no join or application filter is added, so every
			// matching workflow in the client scope is switched.
			if (applicationId != 0) {
				workflowQuery.addJoin(new Join("App_Workflows", "WebApplication", new String[] { "APPLICATION_ID" },
						new String[] { "APPLICATION_ID" }, 1));
				criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
			}

			workflowQuery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(workflowQuery);

			if (dob != null && !dob.isEmpty()) {
				// Both lists come from one read, before any update, so a row is moved at most once
				// per call.
				List wfIDsToChangeEnable = new ArrayList();
				List wfIDsToChangeDisable = new ArrayList();

				for (Iterator<Row> rows = dob.getRows("App_Workflows"); rows.hasNext();) {
					Row row = rows.next();
					int status = (int) row.get("STATUS");
					Long workflowId = (Long) row.get("WORKFLOW_ID");
					if (status == 2) {
						wfIDsToChangeEnable.add(workflowId);
					} else if (status == 3) {
						wfIDsToChangeDisable.add(workflowId);

					}
				}
				// Status 2 becomes 1 and status 3 becomes 0. Both targets fall outside the set
				// read above, so a second call finds nothing left to switch.
				if (!wfIDsToChangeEnable.isEmpty()) {
					UpdateQuery enableQuery = new UpdateQueryImpl("App_Workflows");
					enableQuery.setCriteria(
							ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), wfIDsToChangeEnable.toArray(), 8));
					enableQuery.setUpdateColumn("STATUS", 1);
					ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(enableQuery);

					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLED FOR SCOPEID - {0}", new Object[] { clientZAID });
				}
				if (!wfIDsToChangeDisable.isEmpty()) {
					UpdateQuery disablequery = new UpdateQueryImpl("App_Workflows");
					disablequery.setCriteria(
							ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), wfIDsToChangeDisable.toArray(), 8));
					disablequery.setUpdateColumn("STATUS", 0);
					ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(disablequery);

					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE DISABLED FOR SCOPEID - {0}", new Object[] { clientZAID });
				}
			}
		}
	}

	public static void createWfV2MigScheduleForApp(ZCApplication zcApp) throws Exception {
		Long appId = zcApp.getApplicationId();
		// The migration is scheduled only when feature 518 is on and the app is not yet on
		// workflow V2.
		if (FeatureUtil.isFeatureEnabled(518) && !isWorkflowV2Enabled(zcApp)) {
			/* 1 - Create the one-time scheduler task for the migration */
			DataObject schedObj = DataAccess.constructDataObject();
			Row scheduleTaskRow = new Row("Scheduler_Task_Input");
			scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() + 2000l));
			scheduleTaskRow.set("TASK_NAME", "FormWFMigrationTask");
			scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
			scheduleTaskRow.set("ADMIN_STATUS", 3);
			schedObj.addRow(scheduleTaskRow);
			/* 2 - Load define Inputs for the task(appId) */
			Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
			// The input row takes its SCHEDULE_ID from the task row, and both rows go into one
			// DataObject saved by a single update, so the input is stored together with its task.
			defTaskInputRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow.set("VARIABLE_NAME", "APP_ID");
			defTaskInputRow.set("VARIABLE_TYPE", "LONG");
			defTaskInputRow.set("VARIABLE_VALUE", String.valueOf(appId));
			schedObj.addRow(defTaskInputRow);
			ZohoCreatorUtil.getPersistence().update(schedObj);
			// The schedule id is read only after the update, and the system schedule below is
			// created with it.
			Long scheduleId = (Long) scheduleTaskRow.get("SCHEDULE_ID");
			/* 3 - Insert Flag 567 value - 3 in ApplicationProperties */
			ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, "3");
			/* 4 - Generate system schedule to migrate all Forms */
			Calendar execCal = Calendar.getInstance();
			// Uses the same 2-second delay as SCHEDULE_TIME on the task row, so the stored task
			// and the system schedule agree on when the migration runs.
			execCal.setTimeInMillis(System.currentTimeMillis() + 2000);
			ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0);
			zcSystemSchedule.getJobConfig().setExecutionCal(execCal);
			zcSystemSchedule.getJobConfig().setTxnTimeOut(-1);
			zcSystemSchedule.create(scheduleId, "com.zoho.creator.task.FormWFMigrationTask");
			LOGGER.log(Level.SEVERE, "SYSTEM SCHEDULE CREATED FOR WORKFLOW_V2 MIGRATION FOR THE APP : {0}, SCHEDULE_ID : {1}", new Object[] { String.valueOf(appId), String.valueOf(scheduleId) });
		}
	}

	public static int getMigrationScreenVersion(Integer featureId, String type) throws Exception {
		Feature betaFeature = Feature.getInstance(featureId);
		// Returns 0 when the feature has no entry or when type is neither "version" nor
		// "usageMode".
		int retVal = 0;
		if (betaFeature.isEntryAvailable()) {
			if ("version".equals(type)) {
				retVal = betaFeature.getVersion();
			} else if ("usageMode".equals(type)) {
				retVal = betaFeature.getUsageMode();
			}
		}
		return retVal;
	}

	public static List<Long> validCustomActionRecordList(Long appWorkflowID, ZCView view, List<Long> recordList, boolean isLinkedReport) throws Exception {

		Map<String, Object> viewRecordDetails = ViewUtil.checkCustomActionCriteria(appWorkflowID, recordList, view);
		// When the report reports no criteria, the list passes through unchanged.
		if ((boolean) viewRecordDetails.get("hasCriteria")) {
			recordList = (List<Long>) viewRecordDetails.get("validRecordList");
		}

		// Linked reports skip the record permission check. Otherwise that check runs on the list
		// already narrowed by the custom action criteria.
		if (!isLinkedReport) {
			Map<String, Object> validatedRecordsPermission = ViewUtil.checkRecordPermission(view.getApplication(), view, recordList);
			if ((boolean) validatedRecordsPermission.get("hasCriteria")) {
				recordList = (List<Long>) validatedRecordsPermission.get("validRecordList");
			}
		}

		return recordList;
	}

	public static String getFieldName(Long formCompID, ZCForm zcform) throws Exception {
		ZCFormField formField = zcform.getFormField(formCompID);
		// A subfield of a composite field is named by its parent's label and its own label. For
		// example, "Address" and "City" give "Address.City".
		if (formField.isCompositeComponent()) {
			return formField.getParentGroupField().getLabelName() + "."
					+ formField.getLabelName();
		} else {
			return formField.getLabelName();
		}
	}

	public static Map<String, Object> getWorkflowDetails(ZCApplication app, Locale locale, Long sharedBy) throws Exception {
		Map<String, Object> workflowDetails = new HashMap<String, Object>();
		Long appId = app.getApplicationId();
		Map<Object, Object> ruleDetails = ApprovalUtil.listWorkFlow(appId, locale);
		workflowDetails.put("ruleDetails", ruleDetails);
		workflowDetails.put("disablePayment", WorkflowRestrictionsUtil.isPaymentsWorkflowRestricted(appId));
		workflowDetails.put("isBlueprintEnabled",com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
		workflowDetails.put("isBatchWorkflowRestricted", WorkflowRestrictionsUtil.isBatchWorkflowRestricted(appId));
		workflowDetails.put("isApprovalWfRestricted", WorkflowRestrictionsUtil.isApprovalWorkflowRestricted(appId));
		workflowDetails.put("isWorkflowV2Enabled",isWorkflowV2Enabled(app));
		workflowDetails.put("formList", getFormsByWorkflowCategories(app));
		Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), sharedBy);
		List<String> nameSpaces = new ArrayList<>();
		// "Default" is added first, and only when it holds functions, so it always comes before
		// the other namespaces.
		if((Boolean)functionDets.get("hasFuncInDefault")) {
			nameSpaces.add("Default");
		}
		nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));
		workflowDetails.put("nameSpaces", nameSpaces);
		LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
		workflowDetails.put("finalFuncDetails",finalFuncDetails );
		return workflowDetails;

	}

	public static boolean isNotificationEnabled(Long appID,NotificationProxySource.NotificationType notificationType) throws Exception {
		// Apps that are not environment apps always have notifications enabled. Environment apps
		// have them unless the proxy option is DISABLED.
		return !EnvironmentUtil.isEnvironmentApp(appID)
				|| !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.DISABLED);
	}
	
	public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType,String loginUserEmail) throws Exception {
		List<String> valueList = new ArrayList<String>();
		NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
		// LOGINUSER yields the given email, and ALTERNATIVEADDRESS yields the email of the
		// configured proxy user. Any other option yields an empty list.
		if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
			valueList.add(loginUserEmail);
		} else if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
			valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
		}
		return valueList;
	}
	
	public static List<String> getProxyValue(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
		List<String> valueList = new ArrayList<String>();
		NotificationProxyMeta notificationProxy = MetaManagerBeanImpl.getInstance().getNotificationProxy(appID);
		if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.LOGINUSER)) {
			// With no current user, as in a background run, the super admin's email is used
			// instead.
			if (CreatorIAMUtil.getCurrentUser() != null) {
				valueList.add(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			} else {
				valueList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
			}
		} else if (notificationProxy.getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS)) {
			valueList.add(AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue(notificationType)));
		}
		return valueList;
	}
	public static boolean isProxyEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception {
		// A proxy applies only to environment apps whose option is not APPLICATIONSPECIFIC.
		return EnvironmentUtil.isEnvironmentApp(appID)
				&& !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType)
				.equals(NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
	}
	
	public static JSONObject downloadZCloudFunction(Long appId, String versionNo,
			Long functionID) throws Exception {
		JSONObject functionDetails = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		int language = zcApp.getAppWorkflowDetails().getFunctionRow(functionID).getLanguage();
		InputStream inputStream = ZohoCloudProcessor.getInstance().downloadFunction(functionID);
		// A null stream gives only "status": "failure". On success the stored filePath is what
		// uploadZCloudFunction later reads back.
		if (inputStream != null) {
			String filePath = PackageUtil.addFileToZFS(appId, versionNo,PackageConstants.CreatorComponentType.FUNCTION.getIntValue() ,
					functionRow.getFunctionName(), inputStream);
			functionDetails.put("functionName", functionRow.getFunctionName());
			functionDetails.put("language", language);
			functionDetails.put("filePath", filePath);
			functionDetails.put("status", "success");
		}else {
			functionDetails.put("status", "failure");
		}
		return functionDetails;
	}
	public static JSONObject uploadZCloudFunction(Long newAppId,
			Long functionID, JSONObject functionDetails) throws Exception {
		JSONObject populateResp = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		Long zloudFK = functionRow.getZcloudFunctionId();
		// A function row with no cloud function id is created remotely. Otherwise the existing
		// remote function is updated.
		boolean isCreate = (zloudFK == null) ? true : false;
		String filePath  = functionDetails.optString("filePath");
		InputStream inputStream = PackageUtil.readFileFromZFS(filePath);
		// When the file cannot be read from ZFS, the empty response object is returned and nothing
		// is created or updated.
		if (inputStream != null) {
			ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
			cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
			cloudFunctionInfo.setLanguage(functionRow.getLanguage());
			cloudFunctionInfo.setAppId(newAppId);
			cloudFunctionInfo.setInputStream(inputStream);
			JSONArray functionArgs = DelugeUtil.getFunctionArgs(functionRow.getFunctionId());
			if(functionArgs.length() > 0) {
				String paramString = "";
				for(int i=0; i<functionArgs.length();i++) {
					JSONObject paramInfo = functionArgs.getJSONObject(i);
					// Parameter names are joined with "|" and no trailing separator. For example,
					// a, b and c give "a|b|c".
					paramString += ((i != 0) ? "|"+paramInfo.get("paramName") : paramInfo.get("paramName"));
				}
				cloudFunctionInfo.setParamString(paramString);
			}
			if (isCreate) {
				populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
				// optLong gives 0 when ZCloudPK is missing, and in that case the foreign key is
				// left unchanged.
				Long zcloudPK  = populateResp.optLong("ZCloudPK");
				if (zcloudPK != 0) {
					updateCloudFunctionFK(functionID, zcloudPK);
				}
			} else {
				populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo, functionID);
			}
		}
		return populateResp;
	}
	public static void uploadZCloudFunction(Long newAppId,
			Long functionID, InputStream inputStream) throws Exception {
		JSONObject populateResp = new JSONObject();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
		Custom_Workflow functionRow = zcApp.getAppWorkflowDetails().getFunctionRow(functionID);
		Long zloudFK = functionRow.getZcloudFunctionId();
		boolean isCreate = (zloudFK == null) ? true : false;
		if (inputStream != null) {
			ZCloudFunctionInfo cloudFunctionInfo = new ZCloudFunctionInfo();
			cloudFunctionInfo.setFunctionLinkname(functionRow.getFunctionName());
			cloudFunctionInfo.setLanguage(functionRow.getLanguage());
			cloudFunctionInfo.setAppId(newAppId);
			cloudFunctionInfo.setInputStream(inputStream);
			JSONArray functionArgs = DelugeUtil.getFunctionArgs(functionRow.getFunctionId());
			if(functionArgs.length() > 0) {
				String paramString = "";
				for(int i=0; i<functionArgs.length();i++) {
					JSONObject paramInfo = functionArgs.getJSONObject(i);
					paramString += ((i != 0) ? "|"+paramInfo.get("paramName") : paramInfo.get("paramName"));
				}
				cloudFunctionInfo.setParamString(paramString);
			}
			if (isCreate) {
				populateResp = ZohoCloudProcessor.getInstance().createFunction(cloudFunctionInfo);
				Long zcloudPK  = populateResp.optLong("ZCloudPK");
				if (zcloudPK != 0) {
					updateCloudFunctionFK(functionID, zcloudPK);
				}
			} else {
				populateResp = ZohoCloudProcessor.getInstance().updateFunction(cloudFunctionInfo, functionID);
			}
		}
		// Any response without code 200 ends in an exception, including the empty one left when
		// the stream is null.
		if (!populateResp.get("code").equals(200)) {
			throw new Exception("Cloud Funtion File upate Failure!");
		}
	}
	public static void updateCloudFunctionFK(Long functionId, Long zcloudFK) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
		query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Row functionRow = dobj.getRow("Custom_Workflow");
		// When no Custom_Workflow row has this id, nothing is written.
		if (functionRow != null) {
			functionRow.set("ZCLOUD_FUNCTION_ID", zcloudFK);
			dobj.updateRow(functionRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
	}
	public static JSONObject duplicateZCloudRepo(Long newAppId, Long oldAppId) throws Exception {
		JSONObject resp = new JSONObject();
		// Returns an empty object, with no remote call, when either id is null.
		if (newAppId == null || oldAppId == null) {
			return resp;
		}
		resp = ZohoCloudProcessor.getInstance().duplicateRepository(oldAppId, newAppId);
		// Function rows are linked only when the repository copy reports code 200.
		if (resp.optInt(APIConstants.Common.CODE.getKey()) == 200) {
			Long repoPkId = resp.optLong("repoId");
			// functionDetails is removed, so the returned response no longer holds the map of
			// function names to resource ids.
			JSONObject functionDetails = (JSONObject) resp.remove("functionDetails");
			for (Iterator<String> keys = functionDetails.keys(); keys.hasNext();) {
				String functionName = keys.next();
				Long resourceId = (Long) functionDetails.get(functionName);
				Long cloudPK = ZohoCloudProcessor.getInstance().populateFunctionRow(functionName, resourceId, repoPkId,0);
				if (cloudPK != null) {
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
					Iterator<Custom_Workflow> functionRows = zcApp.getAppWorkflowDetails().getFunctionRow(functionName);
					while (functionRows.hasNext()) {
						Custom_Workflow functionRow = functionRows.next();
						// Only the first row with this name whose language is not 0 is linked to
						// the new cloud row. Later rows with the same name keep their old foreign
						// key.
						if (functionRow.getLanguage() != 0) {
							Long functionId = functionRow.getFunctionId();
							updateCloudFunctionFK(functionId, cloudPK);
							break;
						}
					}
				}
			}
		}
		return resp;
	}
}
