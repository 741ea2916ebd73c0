/*
 * Declares one contract for account-level API operations: sharing and unsharing components, adding
 * developers, importing records, toggling push notifications, listing apps, publishing, running
 * form and custom actions, checking users, and listing apps and components per service. ShareApi
 * gets an implementation from Api.getInstance() and calls shareToUsers or removeShareToUsers with
 * component IDs it has already resolved from link names.
 */
package com.zoho.creator.api.bean;

import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.internal.ServiceAPIUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ApiBean {

	/**
	 * Returns a status string that ShareApi copies as-is into the response's status field.
	 * componentList holds resolved component IDs, not link names. For an app-wide share it holds
	 * every page component ID of the application.
	 */
	String shareToUsers(BaseContext context, List<String> emailIds, String applinkname, List<Long> componentList)
			throws Exception;

	/**
	 * Takes the same emails, app and resolved component IDs as shareToUsers, plus the raw
	 * sharecomptype request value, which ShareApi passes through unchanged.
	 */
	String removeShareToUsers(BaseContext context, List<String> emailIds, String applinkname, List<Long> componentList,
			String sharecomptype) throws Exception;

	String addDeveloper(String email, BaseContext context, ZCApplication app, String actionOrigin)
			throws DataAccessException, ZohoCreatorException, Exception;

	LiveUpdateContext importData(Map dataMap, String[][] token, BaseContext context, ZCForm form) throws Exception;

	void enableOrDisablePushNotification(BaseContext context, String appLinkName, List<Long> component, String operation, long devID) throws Exception;

	ActualData getAppList(String organization, int condition, int numOfConditions, String fromValue, String condValues, Hashtable folderDetails, Locale iamSessionlocale, boolean isOrgAccessible, String applinkname, boolean zchecked) ;

	String publishOrUpnblish(String operation, ZCForm viewObj, String applinkname, ZCView startView, ZCAnalyticsReport reportObj) throws Exception;

	JSONArray populateFormsAndViews(JSONObject request, JSONObject response) throws Exception;

	JSONObject checkUserExist(Long zuid, Long admin_zuser_id) throws DataAccessException, MissingMetaObjectException, Exception;

	public void  importhiddenbean(LiveUpdateContext liveUpdateContext,
			FormDataUpdate formdataUpdateBean) throws Exception;

	boolean validateAppUser(String paramString, Long zuid) throws Exception;

	String getSuperAdminMailId() throws Exception;

	JSONArray getAppsForIamScopeGeneration(Long loginUserId, String accountOrgId) throws Exception;

	JSONArray executeFormAction(ZCForm baseForm, WorkflowVars workflowVars) throws Exception;
	JSONArray executeOldPopulationButtonWorkflow(ZCForm baseForm,WorkflowVars workflowVars) throws Exception;

	JSONArray executeCustomAction(BaseContext context, ZCView kioskObj, ZCWorkflows customAction,
			List<Long> customActionIds) throws Exception;

	JSONObject getV1FormMeta(Map<String, Object> mapMetaOptions) throws Exception;
	
	/**
	 * This method and getAppComponents both take a Services constant and the login user's zuid.
	 * These are the same two arguments BehaviouralAPI.getInstance needs to pick a service
	 * implementation.
	 */
	JSONObject getAllApps(ServiceAPIUtil.Services zohoSheetApp,long loginuserzuid) throws Exception;

	JSONObject getAppComponents(ServiceAPIUtil.Services zohoSheetApp, long loginuserzuid, String appLinkName) throws Exception;
}
