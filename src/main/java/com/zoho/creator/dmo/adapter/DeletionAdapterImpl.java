/*
 * Default singleton adapter for the cleanup steps of app and account deletion. Most methods hand
 * one step to a platform utility, and the caller decides the order of steps. A few methods query
 * or delete tables directly: reports databases per app, function IDs per app, stale page
 * components and account users. Failures are mostly logged at SEVERE and rethrown so the caller
 * can stop. A non-success repository status is only logged. The workspace-type switches pick a
 * handler for two numeric types and reject any other with IllegalArgumentException.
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
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowScriptsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.filestorage.impl.ApplicationStorageImpl;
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
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This is the default implementation for DeletionAdapter Interface
 * 
 *
 */
public class DeletionAdapterImpl implements DeletionAdapter
{
	private static final Logger LOGGER = Logger.getLogger(DeletionAdapterImpl.class.getName());
	/**
	 * Created once at class load; the class has no instance fields, so callers share no mutable
	 * state through it.
	 */
	private static final DeletionAdapter INSTANCE= new DeletionAdapterImpl();
	public static DeletionAdapter getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void fillAppDataDeletionDetails(Long appId, Set<String> relTableNames, Set<String> formTableNames, ArrayList<String> compositeTableDetails) throws Exception
	{
		// Fills the three caller-supplied collections in place with the tables to drop for the
		// app. The same sets are what doAppDataDeletion consumes, but that method takes the form
		// and relation sets in the opposite order.
		FormDeletionUtil.fillDroppableTablesInFormDeletionForApp(appId, relTableNames, formTableNames, compositeTableDetails);
	}
	
	@Override
	public void doZiaModelDeletion(Long appId) throws Exception
	{
		// Without AI microservice support, open-form prediction models are first deleted one by
		// one through the account model manager. The app's prediction models are then deleted in
		// every case.
		if (! FormAIUtil.isAIMicroServiceSupported()) 
		{
			for (Long modelId : PredictionModelManager.getOpenFormPredictionModelsInApp(appId))
			{
				AccountModelManager.deleteModel(modelId);
			}
		}
		ZiaPredictionManager.deletePredictionModels(ZiaPredictionManager.getPredictionModelIDs(appId));
	}
	
	@Override
	public void doAppDataDeletion(Set<String> formTableNames, Set<String> relTableNames, ArrayList<String> compositeTableDetails) throws Exception
	{
		// Passes null as the fourth argument to the drop task.
		FormTableDropTask.handleFormTableDrop(formTableNames, relTableNames, compositeTableDetails, null);
	}
	
	public void clearPublicDBData(Long scopeId, Long zuid, Integer workspaceType) throws Exception
	{
		// workspaceType is an Integer, so the switch unboxes it, and a null throws
		// NullPointerException instead of reaching the default branch.
		switch (workspaceType) {
			case 1:
				ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(scopeId);
				publicDBHandler.delete(zuid);
				break;
			case 17:
				// This reuses the variable declared under case 1, since all cases share one switch
				// scope; here it is assigned afresh.
				publicDBHandler = ADPublicDBHandler.getInstance(scopeId);
				publicDBHandler.deleteWorkspace(zuid);
				break;
			default:
				throw new IllegalArgumentException("Invalid Workspace Type : " + workspaceType);
		}
		
	}

	public void clearMyUsersData(Long scopeId, Long zuid, Integer workspaceType) throws Exception
	{
		switch (workspaceType) {
		case 1:
			ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(scopeId, zuid, true);
			authMetaDataHandler.delete();
			break;
		case 17:
			// For type 17 the scopeId and zuid are not used; the private helper clears MyUsers as
			// a whole.
			this.deleteAccountUsers();
			break;
		default:
			throw new IllegalArgumentException("Invalid Workspace Type : " + workspaceType);
		}
	}

	public void clearZohoReportsData(Long zuid) throws Exception
	{
		// TODO Implement Based on need
	}

	public void clearIAMData(Long scopeId) throws Exception
	{
		SpaceUtil.closeServiceOrg(scopeId);
	}	

	@Override
	public void deleteTransactions() throws Exception {
	}
	
	public void deleteStalePageComponents() throws Exception {
		// Deletes the Page_Component rows that match a criterion comparing APPLICATION_ID with
		// null.
		Criteria delCrit = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),null, 0);
		ZohoCreatorUtil.getPersistence().delete(delCrit);
	}

	public void fillFormTableDropTaskInput(Long appId, Set<String> relTableNames, Set<String> compositeFieldDetails,
			Set<String> formNames) throws Exception {
	}

	public void doAppDataDeletion(Set<String> relTableNames, Set<String> compositeFieldDetails, Set<String> formNames) throws Exception {
	}

	@Override
	public void cleanUpPlatformAccount() throws Exception
	{
		// Clears booking developer entries for the space ID returned by
		// AppCreatorUtil.getZohoSpaceId.
		SolutionsEDiscoveryManager.deleteBookingsDevEntries(AppCreatorUtil.getZohoSpaceId());
	}

	@Override
	public Long createZiaModelDeletionSchedule(Long appId) throws Exception
	{
		// Does the same open-form cleanup as doZiaModelDeletion. The remaining prediction models
		// are scheduled for deletion rather than deleted now, and the returned Long comes from
		// that scheduling call.
		if (! FormAIUtil.isAIMicroServiceSupported())
		{
			for (Long modelId : PredictionModelManager.getOpenFormPredictionModelsInApp(appId))
			{
				AccountModelManager.deleteModel(modelId);
			}
		}
		return ZiaPredictionManager.scheduleModelDeletion(ZiaPredictionManager.getPredictionModelIDs(appId), true);
	}

	@Override
	public void disablePackage(Long packageId) throws Exception
	{
		PackageUtil.disablePackage(packageId);
	}

	@Override
	public void deletePortalDomains(String appLinkName) throws Exception
	{
		ClientPortalUtil.deletePortalDomains(appLinkName);
	}

	@Override
	public void disableAnalyticsReport(Long appId) throws Exception
	{
		ReportsUtil.disableAnalyticsReport(appId);
	}

	public void deleteArModelSet(Long arSetId) throws Exception
	{
		ARUtil.deleteARSet(arSetId);
	}

	@Override
	public void disableUserSchedules(Long appId) throws Exception
	{
		ScheduleIntegrationUtil.disableAllUserSchedules(appId);
	}

	@Override
	public void reduceRecordCount(Long appId) throws Exception
	{
		RecordCountUtil.reduceCountForApp(appId.longValue());
	}

	public void updateFileUsageCount(String zuid, Long fileSize) throws Exception
	{
		BusinessUtil.checkAndUpdFileAttCnt(zuid, fileSize, false);
	}

	@Override
	public void deletePackage(Long packageId) throws Exception
	{
		PackageUtil.deletePackage(packageId);
	}

	@Override
	public void deleteUserSchedules(Long appID) throws Exception
	{
		try
		{
			// Both checked scheduler exceptions are logged with their stack trace and rethrown as
			// DataAccessException. Only the message is carried into the new exception.
			ScheduleIntegrationUtil.deleteAllUserSchedules(appID);
		}
		catch (MetaDataException e1)
		{
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		}
		catch (ScheduleConfigureException e1)
		{
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		}
	}

	@Override
	public void deletePaymentConfig(List<Long> formIds) throws Exception
	{
		PaymentFeatureUtil.deletePmtConfig(formIds);
	}

	public void deleteForm(DataObject appDeletionDO, boolean handleTablesDrop) throws Exception
	{
	}

	@Override
	public void deleteZCloudRepository(Long appId)
	{
		String deleteStatus = ZohoCloudProcessor.getInstance().deleteRepository(appId);
		// A status other than the success key is logged at SEVERE but not thrown, so the caller
		// continues.
		if(!deleteStatus.equals(APIConstants.Common.SUCCESS.getKey()))
		{
			LOGGER.log(Level.SEVERE, "[APP DELETION] NO REPO ROWS FOUND ::: APP ID {0} :: STATUS {1}", new Object[] {appId,deleteStatus});
		}		
	}

	@Override
	public void deleteZohoReports(Long appId) throws Exception
	{
			// Selects DATABASE_ID from ZCApp_Vs_ReportsDB joined to WebApplication on
			// APPLICATION_ID, limited to this app. The database of each matching row is then
			// deleted in turn.
			SelectQuery reportQuery = new SelectQueryImpl(new Table("WebApplication"));
			reportQuery.addSelectColumn(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"));
			reportQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
			Criteria cri =  ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			reportQuery.setCriteria(cri);
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery))
			{
				Long databaseId = null;
				// The first failing database ends the loop, so later databases are not attempted.
				// databaseId keeps the ID being processed so the log can name it. The error is
				// logged again by the outer catch.
				while (dataSet.next()) 
				{
					try 
					{
						databaseId = (Long) dataSet.getValue("DATABASE_ID");
						ReportsUtil.deleteDBFromZohoReports(databaseId);
					}
					catch (Exception e) 
					{
						LOGGER.log(Level.SEVERE,"[APP DELETION] Error occurred while deleting the reports database of the app and the ZCAPP_VS_REPORTSDB DATABASE ID is::{0}"+" Trace::{1}", new Object[] {databaseId, e});
						throw e;
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
				throw e;
			}
	}

	@Override
	public void deleteCustomThemeFiles(Long ownerZuid, Long loginZuid, Long appId) throws Exception
	{
		try
		{
			CustomThemeUtil.handleCustomThemeFileDeletion(ownerZuid,loginZuid,appId);
		}
		catch(Exception e)
		{
			// Logs the message and the exception and rethrows, so the deletion does not continue
			// past a theme file failure.
			LOGGER.log(Level.SEVERE,"[APP DELETION] Exception while deleting custom theme files while app deletion :: Message:: {0} Exception:: {1} ",new Object[] {e.getMessage(),e});
			throw e;
		}
	}

	@Override
	public boolean deletePortals(Long appID, String appOwnerZuid) throws Exception
	{
		try
		{
			return ClientPortalUtil.deletePortalForAppDeletion(appID, appOwnerZuid);
		}
		catch (Exception e1)
		{
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting portal ", e1);
			throw e1;
		}
	}

	@Override
	public void deleteApplicationWidgets(Long appId) throws Exception
	{
		WidgetsUtil.deleteWidget(appId);
	}

	@Override
	public void handlePagesDeletion(Long appId, String ownerZid) throws Exception
	{
		try
		{
			// Loads the app and looks up PageDataBean once. Each page's ID, the owner as a Long,
			// the app ID and the page's component name are passed on. A non-numeric ownerZid
			// throws NumberFormatException, which is logged and rethrown.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Iterator<ZCPages> zcPages = app.getZCPagesEntities();
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			while(zcPages.hasNext()) 
			{
				Long zcPageID = zcPages.next().getZcpagesId();
				pageDataBean.handlePagesDeletion(zcPageID, Long.valueOf(ownerZid), appId, app.getPageComponentName(zcPageID));
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while deleting snippet references in pages ", e);
			throw e;
		}
	}

	@Override
	public void handleFunctionsDeletion(Long applicationID, String ownerZuid) throws Exception
	{
		// Selects every FUNCTION_ID of the app from Application_Functions and deletes the
		// functions one at a time, with the owner parsed to long. The first failure stops the loop
		// and is logged by both the inner and outer catch.
		SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		functionQuery.addSelectColumn(Column.getColumn("Application_Functions", "FUNCTION_ID"));
		functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationID, 0));
		try( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(functionQuery) )
		{
			while (dataSet.next())
			{		
				try
				{
					Long functionId = (Long)dataSet.getValue("FUNCTION_ID");
					DelugePopulationUtil.deleteFunction(functionId,Long.parseLong(ownerZuid),applicationID);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
					throw e;
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}
	}

	public void deleteWorkflowScripts(List<Long> workflowIDs, List<Long> fileIds) throws DataAccessException
	{
		// Each workflow is renamed, marked invalid and has its thread deleted, in that order. Any
		// failure is rethrown, so the ZFS removal below runs only after every workflow succeeded.
		// Rethrowing e compiles under a DataAccessException signature because the try block throws
		// no other checked exception.
		for(Long workflowID: workflowIDs)
		{
			try
			{
				//Update the records if the scripts deleted is referred by other scripts.
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0}" + " Trace:: {1}", new Object[] {workflowID,e});
				throw e;
			}
		}
			//Removing from ZFS.
			ScriptDraftUtil.deleteFromZFS(workflowIDs,fileIds);
	}

	public void deleteExpression(List<Long> expressionIds) throws DataAccessException
	{
		// Deletes the expressions in list order; an exception stops the loop and leaves the
		// remaining IDs in place.
		for(Long boolExprID: expressionIds)
		{
			WorkEngineUtil.deleteExpression(boolExprID);
		}
	}

	@Override
	public void migrateAppDeletionRefModels(Long appId) throws Exception
	{
		// Runs only when the AI microservice is supported, which is the opposite condition from
		// the direct model deletion in doZiaModelDeletion.
		if (FormAIUtil.isAIMicroServiceSupported())
		{
			PredictionModelManager.migrateAppDeletionRefModels(appId);
		}
	}
	
	@Override
	public void handleFormScriptCleanUps(List<Long> formIds) throws Exception
	{
		WorkflowScriptsUtil.handleFormScriptCleanUps(formIds);
	}
	
	@Override
	public void handleAppScriptCleanUps(Long appId) throws Exception
	{
		WorkflowScriptsUtil.handleAppScriptCleanUps(appId);
	}

	@Override
	public void deleteStratusFiles(Long appId) throws Exception {
		// Builds a storage object bound to this app and removes all of its stored files.
		new ApplicationStorageImpl(appId).deleteAllFilesInApplication();
	}

	@Override
	public void unmapTaskQueuesFunctions(Long appId) throws Exception {
		com.zoho.creator.taskqueue.util.TQUtil.unmapTaskQueuesFunctions(appId);
	}

	@Override
	public void deleteBackupSchedules(Long appId) throws Exception {
		com.zoho.creator.dmo.util.BackupUtil.deleteBackupSchedules(appId);
	}

	private void deleteAccountUsers() throws DataAccessException
	{
		// The delete query has no criteria, so every row of MyUsers reachable through the
		// persistence-lite layer is removed.
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
		AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
	}
}
