/*
 * Deletes stored data for one scope when an account, application or form is removed. Each instance
 * gets a scopeId and zuid at construction, either read from the current space and user or passed
 * in for account deletion, and every CQL delete here filters on that scopeId. CQL deletes go
 * through QueryWrapper on the zcreator_r2 keyspace and log their failures instead of throwing. The
 * application-details and audit cleanups call other APIs and let those exceptions reach the
 * caller. cleanAppLogsAll walks every log category and, within each one, every log type.
 */
package com.zoho.creator.cassandra.cql;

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
	
	private static final Logger LOGGER = Logger.getLogger(CqlCleanup.class.getName());
	
	private Long scopeId;
	private Long zuid;
	
	/**
	 * Takes the scope from the current service context and the ZUID of the current IAM user, so it
	 * depends on the calling thread's request context.
	 */
	private CqlCleanup(){
		scopeId = ClientServiceFactory.getInstance().getZohoSpaceId();
		zuid = CreatorIAMUtil.getCurrentUser().getZUID();
	}
	
	/**
	 * Stores both ids as given, with no null check.
	 */
	private CqlCleanup(Long scopeId, Long zuid) {
		this.scopeId = scopeId;
		this.zuid = zuid;
	}
	
	public static CqlCleanup getInstance() {
		return new CqlCleanup();
	}
	
	/**
	 * Package-private, so only classes in this package, such as CleanupHandler, can build an
	 * instance with explicit ids.
	 */
	static CqlCleanup getInstanceForAccountDeletion(Long scopeId, Long zuid) {
		return new CqlCleanup(scopeId,zuid);
	}
	
	public void cleanBackupRestoreLogs() throws DataAccessException {
		
		//DELETE FROM zcreator_r2.backup_restore_log WHERE zuid = scopeid
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "backup_restore_log");
		// The zuid column is matched against the scope id, not the zuid field.
		cqlQuery.addCondition("zuid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		// Only execution is inside the try, so a failed delete is logged, the rows stay, and the
		// caller carries on as if it succeeded.
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"BACKUP_RESTORE_LOG - DELETE BACKUP_RESTORE_LOG EXCEPTION",exception);
		}
		
	}
	
	public void cleanLivedeskAgents(Long applicationId) throws DataAccessException {
		
		//DELETE FROM zcreator_r2.livedesk_agents WHERE scopeid = scopeId AND application_id = applicationId
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "livedesk_agents");
		// Both conditions together limit the delete to one application's agents within this scope.
		cqlQuery.addCondition("scopeid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("application_id", applicationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"LIVEDESK_AGENTS - DELETE LIVEDESK_AGENTS EXCEPTION",exception);
		}
		
	}
	
	public void cleanNewLiveFeatures() throws DataAccessException {
		
		//DELETE FROM zcreator_r2.new_live_features WHERE userid = scopeId
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "new_live_features");
		// The userid column is matched against the scope id.
		cqlQuery.addCondition("userid", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"NEW_LIVE_FEATURES - DELETE NEW_LIVE_FEATURES EXCEPTION",exception);
		}
		
	}
	
	/**
	 * Not a CQL delete: ApplicationDetailsApi removes the records, and a JSONException from it
	 * reaches the caller uncaught.
	 */
	public void cleanApplicationDetails(Long applicationId) throws JSONException {
		ApplicationDetailsApi appDetails = new ApplicationDetailsApi(applicationId);
        appDetails.deleteApplication();
	}
	
	/**
	 * The form is loaded first because its view ids are needed to delete export audits. Record
	 * audit, export audit and report-deletion logs are then removed in that order, and any
	 * exception stops the steps after it.
	 */
	public void cleanAuditInfo(Long formId) throws Exception {
		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		RecordAuditApi.getInstance().deleteRecordAudit(formId);
        ExportAuditAPI.getInstance().deleteExportAudit(formId, zcForm.getViewIdsList());
        ReportDeletionUtil.deleteReportDeletionLog(formId);
	}
	
	public void cleanAppLogsAll(Long applicationId) throws Exception {
		// For C categories and T types this runs C app_logs deletes plus three deletes for each
		// category and type pair, so 2 categories and 5 types give 2 + 3×2×5 = 32 queries.
		for(AppLogsEnums.LogCategory logCategory : AppLogsEnums.LogCategory.values()) {
			// app_logs is keyed only down to category, so its delete runs once per category,
			// outside the type loop.
			cleanAppLogs(applicationId, logCategory);
			for(AppLogsEnums.LogType logType : AppLogsEnums.LogType.values()) {
				cleanAppFunctionalLogs(applicationId, logCategory, logType);
				cleanAppCompLogs(applicationId, logCategory, logType);
				cleanAppCompElementLogs(applicationId, logCategory, logType);
			}
		}
	}
	
	private void cleanAppLogs(Long applicationId, AppLogsEnums.LogCategory logCategory) throws Exception {
		
		//DELETE FROM zcreator_r2.app_logs WHERE scope_id = scopeId AND app_id = applicationId AND log_category = logCategory
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", applicationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		// Enum values are matched by their getStringValue text, so the stored column must hold
		// that text form.
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"APP_LOGS - DELETE APP_LOGS EXCEPTION",exception);
		}
		
	}
	
	private void cleanAppFunctionalLogs(Long applicationId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		
		//DELETE FROM zcreator_r2.app_functional_logs WHERE scope_id = scopeId AND app_id = applicationId AND log_category = logCategory AND log_type = logType
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_functional_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", applicationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"APP_FUNCTIONAL_LOGS - DELETE APP_FUNCTIONAL_LOGS EXCEPTION",exception);
		}
		
	}
	
	private void cleanAppCompLogs(Long applicationId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		
		//DELETE FROM zcreator_r2.app_comp_logs WHERE scope_id = scopeId AND app_id = applicationId AND log_category = logCategory AND log_type = logType
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", applicationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"APP_COMP_LOGS - DELETE APP_COMP_LOGS EXCEPTION",exception);
		}
		
	}
	
	private void cleanAppCompElementLogs(Long applicationId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType) throws Exception {
		
		//DELETE FROM zcreator_r2.app_comp_element_logs WHERE scope_id = scopeId AND app_id = applicationId AND log_category = logCategory AND log_type = logType
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2", "app_comp_element_logs");
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("app_id", applicationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_category", logCategory.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("log_type", logType.getStringValue(), SelectQuery.ComparisonConstants.EQUAL_TO);
		try{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception exception){
			LOGGER.log(Level.SEVERE,"APP_COMP_ELEMENT_LOGS - DELETE APP_COMP_ELEMENT_LOGS EXCEPTION",exception);
		}
		
	}

}
