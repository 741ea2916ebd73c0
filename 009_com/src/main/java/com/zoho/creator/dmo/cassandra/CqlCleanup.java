/*
 * Deletes data for one scope from Cassandra tables in the zcreator_r2 keyspace, and clears form
 * audit data and application details through their own APIs. Each Cassandra method builds a
 * DeleteQuery with equality conditions, runs it through a new QueryWrapper, and logs any execution
 * failure at SEVERE instead of rethrowing, so callers go on to the next table. The scope id is
 * fixed at construction and is the first match value in every Cassandra delete.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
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

	private static final Logger LOGGER = Logger.getLogger(CqlCleanup.class.getName());

	/**
	 * Scope id used as the first match value of every delete below.
	 */
	private Long scopeId;
	private Long zuid;
	
	/**
	 * Reads both ids from the current context: the space id from ClientServiceFactory and the ZUID
	 * of CreatorIAMUtil's current user.
	 */
	public CqlCleanup() {
		this.scopeId = ClientServiceFactory.getInstance().getZohoSpaceId();
		this.zuid = CreatorIAMUtil.getCurrentUser().getZUID();
	}

	/**
	 * Package-private constructor for callers that already hold the ids, so neither context lookup
	 * runs.
	 */
	CqlCleanup(Long scopeId, Long zuid) {
		this.scopeId = scopeId;
		this.zuid = zuid;
	}

	/**
	 * Removes backup_restore_log rows whose zuid column equals the scope id; failures while
	 * creating the wrapper or executing are logged and swallowed.
	 */
	void cleanBackupRestoreLogs() throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "backup_restore_log");
		cqlQuery.addCondition("zuid", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "BACKUP_RESTORE_LOG - DELETE BACKUP_RESTORE_LOG EXCEPTION", e);
		}
	}
	
	/**
	 * Both conditions are equality matches, so only rows for this scope and this one application
	 * are removed.
	 */
	void cleanLivedeskAgents(Long appId) throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "livedesk_agents");
		cqlQuery.addCondition("scopeid", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("application_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "LIVEDESK_AGENTS - DELETE LIVEDESK_AGENTS EXCEPTION", e);
		}
	}
	
	/**
	 * Removes new_live_features rows whose userid column equals the scope id, with the same
	 * log-and-continue handling.
	 */
	void cleanNewLiveFeatures() throws DataAccessException {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "new_live_features");
		cqlQuery.addCondition("userid", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NEW_LIVE_FEATURES - DELETE NEW_LIVE_FEATURES EXCEPTION", e);
		}
	}
	
	/**
	 * Unlike the Cassandra deletes, failures here are not caught and reach the caller.
	 */
	void cleanApplicationDetails(Long appId) throws JSONException {
		ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
		appDetails.deleteApplication();
	}

	/**
	 * Loads the form metadata first because its view id list is needed for the export audit
	 * delete, then clears record audit, export audit and the report deletion log in that order.
	 * Any exception stops the remaining steps and reaches the caller.
	 */
	void cleanAuditInfo(Long formId) throws Exception {
		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		RecordAuditApi.getInstance().deleteRecordAudit(formId);
		ExportAuditAPI.getInstance().deleteExportAudit(formId, zcForm.getViewIdsList());
		ReportDeletionUtil.deleteReportDeletionLog(formId);
	}
	
	/**
	 * Issues one app_logs delete per category, plus one delete on each of the three per-type
	 * tables for every category and type pair: with 2 categories and 3 types that is 2 + 2*3*3 =
	 * 20 delete queries. Each delete swallows its own execution errors, so one failing table does
	 * not stop the loops.
	 */
	void cleanAppLogsAll(Long appId) throws Exception {
        for (LogCategory logCategory : LogCategory.values()) {
			cleanAppLogs(appId, logCategory);
			for (LogType logType : LogType.values()) {
				cleanAppFunctionalLogs(appId, logCategory, logType);
				cleanAppCompLogs(appId, logCategory, logType);
				cleanAppCompElementLogs(appId, logCategory, logType);
			}
        }
	}
	
	/**
	 * Matches scope, application and the category's string value.
	 */
	void cleanAppLogs(Long appId, LogCategory logCategory) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_logs");
		cqlQuery.addCondition("scope_id", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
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
	 * These deletes also match log_type, so one call covers a single category and type pair;
	 * cleanAppLogsAll loops over every type to cover the whole table.
	 */
	void cleanAppFunctionalLogs(Long appId, LogCategory logCategory, LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_functional_logs");
		cqlQuery.addCondition("scope_id", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", appId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try {
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_FUNCTIONAL_LOGS - DELETE APP_FUNCTIONAL_LOGS EXCEPTION", e);
		}	
	}
	
	/**
	 * Same matching as cleanAppFunctionalLogs, applied to app_comp_logs.
	 */
	void cleanAppCompLogs(Long appId, LogCategory logCategory, LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_logs");
		cqlQuery.addCondition("scope_id", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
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

	/**
	 * Same matching again, applied to app_comp_element_logs.
	 */
	void cleanAppCompElementLogs(Long appId, LogCategory logCategory, LogType logType) throws Exception {
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_element_logs");
		cqlQuery.addCondition("scope_id", this.scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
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
