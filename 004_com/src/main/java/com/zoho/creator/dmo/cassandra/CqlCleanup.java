/*
 * Deletes rows tied to one scope from several CQL tables in the zcreator_r2 keyspace, and hands
 * audit and application-detail removal to other APIs. Each table method builds a DeleteQuery with
 * equality conditions on scopeId plus its own arguments, then runs it through a new QueryWrapper.
 * A failure is logged rather than rethrown, so one failed table does not stop the caller's later
 * deletes. cleanAppLogsAll drives the four app-log methods over every pair of log category and log
 * type. scopeId and zuid are fixed at construction, either from the current space and user or
 * passed in directly.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

public class CqlCleanup {
	
	/**
	 * Shared by the table methods to log swallowed delete failures at SEVERE level.
	 */
	private static final Logger LOGGER = Logger.getLogger(CqlCleanup.class.getName());
	
	/**
	 * Scope whose rows are deleted; every table delete below filters on it, under whatever key
	 * column that table uses.
	 */
	private Long scopeId;
	private Long zuid;
	
	/**
	 * Reads the scope from the current space id and the zuid from the current IAM user once; later
	 * changes in that context do not affect this instance.
	 */
	public CqlCleanup() {
		scopeId = ClientServiceFactory.getInstance().getZohoSpaceId();
		zuid = CreatorIAMUtil.getCurrentUser().getZUID(); 
	}
	
	/**
	 * For callers that already hold both ids; no lookups are made.
	 */
	CqlCleanup(Long scopeId, Long zuid) {
		this.scopeId = scopeId;
		this.zuid = zuid;
	}
	
	void cleanBackupRestoreLogs() throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "backup_restore_log");
		// The table's zuid column is matched against the scope id.
		cqlQuery.addCondition("zuid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		// Any exception from building the wrapper or executing is logged and swallowed, so the
		// caller cannot tell whether the delete ran.
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "BACKUP_RESTORE_LOG - DELETE BACKUP_RESTORE_LOG EXCEPTION", e);
		}
	}
	
	void cleanLivedeskAgents(Long appId) throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "livedesk_agents");
		// Both scope and application id must match, so only this app's agents in this scope are
		// removed.
		cqlQuery.addCondition("scopeid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("application_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "LIVEDESK_AGENTS - DELETE LIVEDESK_AGENTS EXCEPTION", e);
		}
	}
	
	void cleanNewLiveFeatures() throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "new_live_features");
		// The userid column is matched against the scope id.
		cqlQuery.addCondition("userid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NEW_LIVE_FEATURES - DELETE NEW_LIVE_FEATURES EXCEPTION", e);
		}
	}
	
	/**
	 * The removal is done by ApplicationDetailsApi for the given app; a JSONException from it
	 * propagates.
	 */
	void cleanApplicationDetails(Long appId) throws JSONException {
		ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
		appDetails.deleteApplication();
	}
	
	/**
	 * Unlike the CQL deletes, failures here propagate. The form is loaded before any delete
	 * because its view ids are needed for the export audit step, but record audit rows are already
	 * gone by the time getViewIdsList is called.
	 */
	void cleanAuditInfo(Long formId) throws Exception {
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		RecordAuditApi.getInstance().deleteRecordAudit(formId);
		ExportAuditAPI.getInstance().deleteExportAudit(formId, zcForm.getViewIdsList());
		ReportDeletionUtil.deleteReportDeletionLog(formId);
	}
	
	/**
	 * With C categories and T types this runs C app_logs deletes and 3*C*T deletes on the other
	 * tables; for example 2 categories and 3 types give 2 + 18 = 20 queries. Each called method
	 * logs its own failures, so the loops carry on.
	 */
	void cleanAppLogsAll(Long appId) throws Exception {
		for(AppLogsEnums.LogCategory logCategory : AppLogsEnums.LogCategory.values()) {
			cleanAppLogs(appId, logCategory);
			for(AppLogsEnums.LogType logType : AppLogsEnums.LogType.values()) {
				cleanAppFunctionalLogs(appId, logCategory, logType);
				cleanAppCompLogs(appId, logCategory, logType);
				cleanAppCompElementLogs(appId, logCategory, logType);
			}
		}
	}
	
	/**
	 * Deletes one category's rows for the app; app_logs is filtered by category only, with no log
	 * type condition.
	 */
	void cleanAppLogs(Long appId, AppLogsEnums.LogCategory logCategory) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_LOGS - DELETE APP_LOGS EXCEPTION", e);
		}
	}
	
	/**
	 * Deletes one (category, type) slice of app_functional_logs; the component and
	 * component-element methods below repeat the same four conditions on their own tables.
	 */
	void cleanAppFunctionalLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_functional_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		// The enum's string value, not its Java name, is what the column is compared with.
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_FUNCTIONAL_LOGS - DELETE APP_FUNCTIONAL_LOGS EXCEPTION", e);
		}
	}
	
	void cleanAppCompLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_COMP_LOGS - DELETE APP_COMP_LOGS EXCEPTION", e);
		}
	}
	
	void cleanAppCompElementLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_element_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
		    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		    queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_COMP_ELEMENT_LOGS - DELETE APP_COMP_ELEMENT_LOGS EXCEPTION", e);
		}
	}
}
