/*
 * Carries out the DeletionAdapter steps that tear down an application and its account-level data.
 * Most methods hand straight off to a platform utility, keyed by application ID, link name, form
 * IDs or user ID. A few methods first query the database for related rows (reports databases,
 * functions, pages) and then delete per row; they stop at the first failure, log it and rethrow.
 * Workspace type 1 selects per-instance cleanup and type 17 selects whole-workspace cleanup for
 * public DB and user data. The class holds only final static fields, so calls share no mutable
 * state.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowScriptsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.filestorage.ApplicationStorage;
import com.zoho.creator.filestorage.ApplicationVerStorage;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.solutions.ediscovery.SolutionsEDiscoveryManager;
import com.zoho.creator.task.FormTableDropTask;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeletionAdapterImpl implements DeletionAdapter{
	
	private static final Logger LOGGER = Logger.getLogger(DeletionAdapterImpl.class.getName());
	
	/**
	 * Created once when the class loads and returned by every getInstance call.
	 */
	private static final DeletionAdapter INSTANCE = new DeletionAdapterImpl();

	public static DeletionAdapter getInstance() {
		return INSTANCE;
	}
	
	public void fillFormTableDropTaskInput(Long appID, Set<String> droppableRelTables, Set<String> droppableCompositeFields, Set<String> droppableFormTables) throws Exception{
	}

	@Override
	public void fillAppDataDeletionDetails(Long appID, Set<String> droppableRelTables, Set<String> droppableFormTables, ArrayList<String> droppableCompositeFields) throws Exception{
		// Results come back through the caller's collections, which are filled in place. The
		// argument order here is rel tables, form tables, composite fields, while
		// doAppDataDeletion expects form tables first.
		FormDeletionUtil.fillDroppableTablesInFormDeletionForApp(appID, droppableRelTables, droppableFormTables, droppableCompositeFields);
	}

	@Override
	public void doZiaModelDeletion(Long applicationID) throws Exception{
		// Without AI microservice support, each open form prediction model of the app is deleted
		// through AccountModelManager first. With support, only the Zia prediction model deletion
		// below runs.
		if(!FormAIUtil.isAIMicroServiceSupported()) {
			for(Long zmlModelID : PredictionModelManager.getOpenFormPredictionModelsInApp(applicationID)) {
				AccountModelManager.deleteModel(zmlModelID);
			}
		}
		ZiaPredictionManager.deletePredictionModels(ZiaPredictionManager.getPredictionModelIDs(applicationID));
	}

	@Override
	public void doAppDataDeletion(Set<String> droppableFormTables, Set<String> droppableRelTables, ArrayList<String> droppableCompositeFields) throws Exception{
		// Argument order is form tables, rel tables, composite fields, with null as the fourth
		// argument.
		FormTableDropTask.handleFormTableDrop(droppableFormTables, droppableRelTables, droppableCompositeFields, null);
	}

	public void doAppDataDeletion(Set<String> droppableRelTables, Set<String> droppableFormTables, Set<String> formNames) throws Exception{
	}
	public void clearPublicDBData(Long appID,Long instanceZuid, Integer workspaceType) throws Exception{
		// A null workspaceType fails with NullPointerException when the switch unboxes it. Any
		// value other than 1 or 17 throws IllegalArgumentException.
		switch(workspaceType){
			case 1:
				ADPublicDBHandler publichHlr = ADPublicDBHandler.getInstance(appID);
				publichHlr.delete(instanceZuid);
				break;
			case 17:
				ADPublicDBHandler publichHlr1 = ADPublicDBHandler.getInstance(appID);
				publichHlr1.deleteWorkspace(instanceZuid);
				break;
			default:
				throw new IllegalArgumentException("Invalid Workspace Type : "+ workspaceType);
		}
	}
	public void clearMyUsersData(Long appID,Long creatorZuid, Integer workspaceType) throws Exception{
		// Type 1 removes auth metadata for this app and creator. Type 17 deletes MyUsers rows
		// through deleteAccountUsers, which ignores both appID and creatorZuid.
		switch(workspaceType){
			case 1:
				ADAuthMetaDataHandler authMetaDataHanlder = ADAuthMetaDataHandler.getInstance(appID, creatorZuid, true);
				authMetaDataHanlder.delete();
				break;
			case 17:
				deleteAccountUsers();
				break;
			default:
				throw new IllegalArgumentException("Invalid Workspace Type : "+ workspaceType);
				
		}
	}
	public void clearZohoReportsData(Long zuid) throws Exception {
		
	}
	public void clearIAMData(Long appID) throws Exception{
		SpaceUtil.closeServiceOrg(appID);
	}
	@Override
	public void deleteTransactions() throws Exception {
		
	}
	public void deleteStalePageComponents() throws Exception{
		// Selects Page_Component rows by comparing APPLICATION_ID against null. No application ID
		// is passed in, so the delete is not limited to a single app.
		Criteria delCrit = ZCCriteria.get(new Column("Page_Component","APPLICATION_ID"), null, 0);
		ZohoCreatorUtil.getPersistence().delete(delCrit);
	}
	@Override
	public void cleanUpPlatformAccount() throws Exception {
		// The space ID comes from AppCreatorUtil for the current environment, not from any
		// argument.
		SolutionsEDiscoveryManager.deleteBookingsDevEntries(AppCreatorUtil.getZohoSpaceId());
	}
	@Override
	public Long createZiaModelDeletionSchedule(Long applicationID) throws Exception {
		if(!FormAIUtil.isAIMicroServiceSupported()) {
			for(Long zmlModelID : PredictionModelManager.getOpenFormPredictionModelsInApp(applicationID)) {
				AccountModelManager.deleteModel(zmlModelID);
			}
		}
		// Same model cleanup as doZiaModelDeletion. The Zia models are handed to a deletion
		// schedule instead of being deleted now, and that schedule's ID is returned.
		return ZiaPredictionManager.scheduleModelDeletion(ZiaPredictionManager.getPredictionModelIDs(applicationID), true);
	}
	@Override
	public void disablePackage(Long appID) throws Exception{
		PackageUtil.disablePackage(appID);
	}
	@Override
	public void deletePortalDomains(String appLinkName) throws Exception{
		ClientPortalUtil.removePortalCustomDomain(appLinkName);
	}
	@Override
	public void disableAnalyticsReport(Long appId) throws Exception{
		ReportsUtil.disableAnalyticsReport(appId);
	}
	public void deleteArModelSet(Long arSetId) throws Exception{
		ARUtil.deleteARSet(arSetId);
	}
	@Override
	public void disableUserSchedules(Long appId) throws Exception{
		ScheduleIntegrationUtil.disableAllUserSchedules(appId);
	}
	@Override
	public void reduceRecordCount(Long appId) throws Exception{
		RecordCountUtil.reduceCountForApp(appId);
	}
	public void updateFileUsageCount(String zuid, Long fileSize) throws Exception{
		BusinessUtil.checkAndUpdFileAttCnt(zuid, fileSize, false);
	}
	@Override
	public void deletePackage(Long appId) throws Exception {
		PackageUtil.deletePackage(appId);
	}
	@Override
	public void deleteUserSchedules(Long appID) throws Exception{
		// Both checked failures are logged and rethrown as DataAccessException carrying only the
		// message. The original exception is not attached as the cause, so the stack trace
		// survives only in the log. Other exceptions propagate unchanged.
		try {
			ScheduleIntegrationUtil.deleteAllUserSchedules(appID);
		} catch (MetaDataException e) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e);
			throw new DataAccessException(e.getMessage());
		} catch (ScheduleConfigureException e) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e);
			throw new DataAccessException(e.getMessage());
		}
	}
	@Override
	public void deletePaymentConfig(List<Long> formIDs) throws Exception{
		PaymentFeatureUtil.deletePmtConfig(formIDs);
	}
	public void deleteForm(DataObject appDO, boolean invalidateMetaManager) throws Exception {
		
	}
	@Override
	public void deleteZCloudRepository(Long appID) {
		// A status other than the SUCCESS key is only logged, so app deletion continues. A null
		// status would throw NullPointerException at the equals call.
		String deleteStatus = ZohoCloudProcessor.getInstance().deleteRepository(appID);
		if(!deleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] NO REPO ROWS FOUND ::: APP ID {0} :: STATUS {1}", new Object[]{appID, deleteStatus});
		}
	}
	@Override
	public void deleteZohoReports(Long appId) throws Exception {
		// Selects DATABASE_ID from ZCApp_Vs_ReportsDB joined to WebApplication on APPLICATION_ID,
		// restricted to the given app.
		SelectQuery reportQuery = new SelectQueryImpl(new Table("WebApplication"));
        reportQuery.addSelectColumn(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"));
        
        reportQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        reportQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		// Try-with-resources closes the data set even when a delete fails. Rows are processed in
		// order, so with databases 11 and 12, a failure on 12 logs ID 12 and rethrows, and 11 is
		// already deleted. The outer catch logs the same failure a second time.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery)) {
			// Declared outside the row try so the catch can report which ID failed. If the cast
			// itself fails, the log shows the previous row's ID, or null on the first row.
			Long databaseId = null;
			while (dataSet.next()) {
				try {
					databaseId = (Long)dataSet.getValue("DATABASE_ID");
					ReportsUtil.deleteDBFromZohoReports(databaseId);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[APP DELETION] Error occurred while deleting the reports database of the app and the ZCAPP_VS_REPORTSDB DATABASE ID is::{0} Trace::{1}", new Object[]{databaseId,e});
					throw e;
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	@Override
	public void deleteCustomThemeFiles(Long ownerZUID, Long loginZUID, Long appID) throws Exception {
		try {
			CustomThemeUtil.handleCustomThemeFileDeletion(ownerZUID, loginZUID, appID);
		} catch (Exception e) {
			// The message and the exception are both passed as log parameters, and the exception
			// is then rethrown unchanged.
			LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while deleting custom theme files while app deletion :: Message:: {0} Exception:: {1} ", new Object[] {e.getMessage(), e});
			throw e;
		}
		
	}
	@Override
	public boolean deletePortals(Long appID, String appOwnerUserID) throws Exception {
		try {
			ClientPortalUtil.deletePortalIfExist(appID);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting portal ",e);
			throw e;
		}
	}

	@Override
	public void deleteApplicationWidgets(Long appID) throws Exception {
		WidgetsUtil.deleteWidget(appID);
	}

	@Override
	public void handlePagesDeletion(Long appID, String zuid) throws Exception {
		try {
			// Walks every page entity in the app's metadata. For each page it passes the page ID,
			// the parsed zuid, the app ID and that page's component name. A non-numeric zuid
			// raises NumberFormatException, which is logged and rethrown like any other failure.
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appID);
			Iterator<ZCPages> zcPages = zcApp.getZCPagesEntities();
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			while(zcPages.hasNext()){
				Long zcpageID = zcPages.next().getZcpagesId();
				pageDataBean.handlePagesDeletion(zcpageID, Long.valueOf(zuid),appID,zcApp.getPageComponentName(zcpageID));	
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting snippet references in pages ",e);
			throw e;
		}
	}

	@Override
	public void handleFunctionsDeletion(Long applicationID, String zuid) throws Exception {
		// Selects every FUNCTION_ID belonging to the application.
		SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		functionQuery.addSelectColumn(Column.getColumn("Application_Functions", "FUNCTION_ID"));
		functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationID, 0));
		// zuid is parsed again for each row. With no functions, nothing is parsed or deleted; with
		// a non-numeric zuid, the first row fails. The first failed deletion is logged twice and
		// rethrown, leaving later functions in place.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(functionQuery)) {
			while (dataSet.next()) {
				try {
					Long functionID = (Long)dataSet.getValue("FUNCTION_ID");
					DelugePopulationUtil.deleteFunction(functionID, Long.parseLong(zuid), applicationID);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	public void deleteWorkflowScripts(List<Long> workflowIDs, List<Long> deLugeScriptIDs) throws DataAccessException {
		// Each workflow is renamed, marked invalid and has its thread deleted, in that order. The
		// first failure is logged and rethrown, so later workflows are left as they are and the
		// ZFS cleanup below is skipped.
		for (Long workflowID : workflowIDs) {
			try{
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0} Trace:: {1}", new Object[] {workflowID, e});
				throw e;
			}
		}
		// Runs once, after every workflow succeeds, for both the workflow IDs and the Deluge
		// script IDs.
		ScriptDraftUtil.deleteFromZFS(workflowIDs, deLugeScriptIDs);
	}
	
	public void deleteExpression(List<Long> expressionIds) throws DataAccessException {
		// Deletes each boolean expression in turn; an empty list deletes nothing.
		for (Long boolExprID : expressionIds) {
			WorkEngineUtil.deleteExpression(boolExprID);
		}
	}
	
	@Override
	public void migrateAppDeletionRefModels(Long appID) throws Exception {
		// Migration runs only when the AI microservice is supported, the opposite condition to the
		// per-model deletion in doZiaModelDeletion.
		if(FormAIUtil.isAIMicroServiceSupported()) {
			PredictionModelManager.migrateAppDeletionRefModels(appID);
		}
	}
	
	@Override
	public void handleFormScriptCleanUps(List<Long> appFormID) throws Exception {
		WorkflowScriptsUtil.handleFormScriptCleanUps(appFormID);
	}
	
	@Override
	public void handleAppScriptCleanUps(Long appID) throws Exception {
		WorkflowScriptsUtil.handleAppScriptCleanUps(appID);
	}
	
	@Override
	public void deleteStratusFiles(Long appID) throws Exception {
		// The app's own storage is cleared first. The application metadata must still be loadable
		// afterwards, because the reference ID is read from it.
		ApplicationStorage applicationStorage = ApplicationStorage.newInstance(appID);
		applicationStorage.deleteAllFilesInApplication();
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		String referenceID = zcApp.getWebApplicationEntity().getReferenceId();
		// Versioned storage is cleared only when the web application entity has a reference ID.
		if(referenceID != null) {
			ApplicationVerStorage applicationVerStorage = ApplicationVerStorage.newInstance(referenceID);
			applicationVerStorage.deleteAllFilesInApplication();
		}
	}
	
	private void deleteAccountUsers() throws DataAccessException {
		// The delete query has no criteria, so it removes every MyUsers row reachable through the
		// lite persistence, with no filter by app.
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
	}

	@Override
	public void unmapTaskQueuesFunctions(Long appID) throws Exception {
		TQUtil.unmapTaskQueuesFunctions(appID);
	}

	@Override
	public void deleteBackupSchedules(Long appID) throws Exception {
		BackupUtil.deleteBackupSchedules(appID);
	}
}
