package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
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
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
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
import com.zoho.creator.task.FormTableDropTask;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeletionAdapterImpl implements DeletionAdapter {

	private static final Logger LOGGER = Logger.getLogger(DeletionAdapterImpl.class.getName());
	/**
	 * A single shared instance is used. The class holds no per-call state, so concurrent callers
	 * can share it.
	 */
	private static final DeletionAdapter INSTANCE = new DeletionAdapterImpl();

	public static DeletionAdapter getInstance() {
		return INSTANCE;
	}

	/**
	 * Fills the table details needed for deleting the application's data.
	 * 
	 * @param appId
	 * @param relTableNames
	 * @param formTableNames
	 * @param compositeTableDetails
	 * @throws Exception
	 */
	@Override
	public void fillAppDataDeletionDetails(Long appId, Set<String> relTableNames, Set<String> formTableNames,
			ArrayList<String> compositeTableDetails) throws Exception {
		DataObject appDeletionDO = AppDeletionUtil.constructAppDeletionDO(appId);
		// Nothing is returned. The results go only into the passed sets and list, so callers must
		// pass mutable collections.
		TableGenerationUtil.fillFormDelScheduleList(appDeletionDO, relTableNames, formTableNames, compositeTableDetails,
				null);
	}
	
	/**
	 * Deletes the ZIA prediction models for given app.
	 * 
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void doZiaModelDeletion(Long appId) throws Exception {
		if (!FormAIUtil.isAIMicroServiceSupported()) {
			// When the AI microservice is not supported, open-form prediction models are deleted
			// one by one before the app's other prediction models.
			for (Long modelId : PredictionModelManager.getOpenFormPredictionModelsInApp(appId)) {
				AccountModelManager.deleteModel(modelId);
			}
		}
		// This runs whether or not the microservice is supported. Only the open-form step above
		// depends on that check.
		ZiaPredictionManager.deletePredictionModels(ZiaPredictionManager.getPredictionModelIDs(appId));
	}

	/**
	 * Drops all data associated with the application.
	 * 
	 * @param formTableNames
	 * @param relTableNames
	 * @param compositeTableDetails
	 * @throws Exception
	 */
	@Override
	public void doAppDataDeletion(Set<String> formTableNames, Set<String> relTableNames, ArrayList<String> compositeTableDetails) throws Exception {
		// This drops the tables that fillAppDataDeletionDetails collected. Pass the same
		// collections it filled.
		FormTableDropTask.handleFormTableDrop(formTableNames, relTableNames, compositeTableDetails);
	}

	/**
	 * Delete public db accounts entries for the user
	 * 
	 * @param scopeId
	 * @param zuid
	 * @throws Exception
	 */
	public void clearPublicDBData(Long scopeId, Long zuid) throws Exception {
		ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(scopeId);
		// Report entries are removed only after the account entries are deleted. If the first call
		// throws, the reports are kept.
		publicDBHandler.delete(zuid);
		publicDBHandler.deleteReports(zuid);
	}

	/**
	 * Delete my users entries for the user
	 * 
	 * @param scopeId
	 * @param zuid
	 * @throws Exception
	 */
	public void clearMyUsersData(Long scopeId, Long zuid) throws Exception {
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(scopeId, zuid, Boolean.TRUE);
		authMetaDataHandler.delete();
	}

	/**
	 * delete zoho reports data for the user
	 * 
	 * @param zuid
	 * @throws Exception
	 */
	public void clearZohoReportsData(Long zuid) throws Exception {
	}

	/**
	 * delete iam data for the scope
	 * 
	 * @param scopeId
	 * @throws Exception
	 */
	public void clearIAMData(Long scopeId) throws Exception {
		SpaceUtil.closeServiceOrg(scopeId);
	}

	@Override
	public void deleteTransactions() throws Exception {

	}

	public void fillFormTableDropTaskInput(Long appId, Set<String> relTableNames, Set<String> compositeFieldDetails,
			Set<String> formNames) throws Exception {
	}

	public void doAppDataDeletion(Set<String> relTableNames, Set<String> compositeFieldDetails,
			Set<String> formNames) throws Exception {

	}

	@Override
	public void cleanUpPlatformAccount() throws Exception {

	}

	/**
	 * Creates a schedule to delete the ZIA prediction models for given app.
	 * 
	 * @param appId
	 * @return id of the scheduled deletion
	 * @throws Exception
	 */
	@Override
	public Long createZiaModelDeletionSchedule(Long appId) throws Exception {
		// Open-form models are deleted right away here, not scheduled. They are gone even if
		// scheduling the rest fails afterwards.
		if (!FormAIUtil.isAIMicroServiceSupported()) {
			for (Long modelId : PredictionModelManager.getOpenFormPredictionModelsInApp(appId)) {
				AccountModelManager.deleteModel(modelId);
			}
		}
		// Only the models from getPredictionModelIDs are handed to the scheduler. The returned
		// process id lets the caller track that deletion.
		Long processID = ZiaPredictionManager.scheduleModelDeletion(ZiaPredictionManager.getPredictionModelIDs(appId),Boolean.TRUE);
		return processID;
	}

	/**
	 * Disables the Package.
	 * 
	 * @param packageId
	 * @throws Exception
	 */
	@Override
	public void disablePackage(Long packageId) throws Exception {
		PackageUtil.disablePackage(packageId);
	}

	/**
	 * Deletes the portal domains of the app.
	 * 
	 * @param appLinkName
	 * @throws Exception
	 */
	@Override
	public void deletePortalDomains(String appLinkName) throws Exception {
		ClientPortalUtil.deletePortalDomains(appLinkName);
	}

	/**
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void disableAnalyticsReport(Long appId) throws Exception {
		ReportsUtil.disableAnalyticsReport(appId);
	}

	/**
	 * @param arSetId
	 * @throws Exception
	 */
	public void deleteArModelSet(Long arSetId) throws Exception {
		ARUtil.deleteARSet(arSetId);
	}

	/**
	 * Disable Schedules associated with application
	 * 
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void disableUserSchedules(Long appId) throws Exception {
		ScheduleIntegrationUtil.disableAllUserSchedules(appId);
	}

	/**
	 * reduce record count for an application based on app id.
	 * 
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void reduceRecordCount(Long appId) throws Exception {
		RecordCountUtil.reduceCountForApp(appId);
	}

	/**
	 * Updates the file attachment usage count of the user.
	 * 
	 * @param zuid
	 * @param fileSize
	 * @throws Exception
	 */
	public void updateFileUsageCount(String zuid, Long fileSize) throws Exception {
		BusinessUtil.checkAndUpdFileAttCnt(zuid, fileSize, false);
	}

	/**
	 * Deletes a package.
	 * 
	 * @param packageId
	 * @throws Exception
	 */
	@Override
	public void deletePackage(Long packageId) throws Exception {
		PackageUtil.deletePackage(packageId);
	}

	/**
	 * Delete Schedules associated with application
	 * 
	 * @param appID
	 * @throws Exception
	 */
	@Override
	public void deleteUserSchedules(Long appID) throws Exception {
		// Only MetaDataException and ScheduleConfigureException are wrapped. The new
		// DataAccessException keeps just the message, so the stack trace survives only in the log.
		// Other exceptions propagate unchanged.
		try {
			ScheduleIntegrationUtil.deleteAllUserSchedules(appID);
		} catch (MetaDataException e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		} catch (ScheduleConfigureException e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		}
	}

	/**
	 * Deletes payment configuration.
	 * 
	 * @param formIds
	 * @throws Exception
	 */
	@Override
	public void deletePaymentConfig(List<Long> formIds) throws Exception {
		PaymentFeatureUtil.deletePmtConfig(formIds);
	}

	/**
	 * Deletes all form details.
	 * 
	 * @param appDeletionDO
	 * @param handleTablesDrop
	 * @throws Exception
	 */
	@Override
	public void deleteForm(DataObject appDeletionDO, boolean handleTablesDrop) throws Exception {
		TableGenerationUtil.deleteForm(appDeletionDO, null, handleTablesDrop);
	}

	/**
	 * Delete ZCloud repository
	 * 
	 * @param appId
	 */
	@Override
	public void deleteZCloudRepository(Long appId) {
		String deleteStatus = ZohoCloudProcessor.getInstance().deleteRepository(appId);
		// A status other than success is only logged and never thrown, so app deletion goes on
		// without a repository.
		if (!deleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] NO REPO ROWS FOUND ::: APP ID {0} :: STATUS {1}", new Object[] {appId,deleteStatus});
		}
	}

	/**
	 * Delete Zoho Reports DataBases of the application
	 * 
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void deleteZohoReports(Long appId) throws Exception {
		SelectQuery reportQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportQuery.addSelectColumn(new Column("ZCApp_Vs_ReportsDB", "DATABASE_ID"));
		reportQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2));
		reportQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery)) {
			// This is declared outside the loop so the log line inside the catch can show the id
			// of the database that failed.
			Long databaseId = null;
			// Databases are removed one row at a time. A failure stops the loop, and databases
			// already deleted stay deleted.
			while (dataSet.next()) {
				try {
					databaseId = (Long) dataSet.getValue("DATABASE_ID");
					ReportsUtil.deleteDBFromZohoReports(databaseId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[APP DELETION] Error occurred while deleting the reports database of the app and the ZCAPP_VS_REPORTSDB DATABASE ID is::{0} Trace::{1}",new Object[]{databaseId,e});
					throw e;
				}
			}
		} catch (Exception e) {
			// An exception from the inner catch is logged a second time here before it propagates.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	@Override
	public void deleteCustomThemeFiles(Long ownerZuid, Long loginZuid, Long appId) throws Exception {
		try {
			CustomThemeUtil.handleCustomThemeFileDeletion(ownerZuid, loginZuid, appId); // Delete custom theme
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while deleting custom theme files while app deletion :: Message:: {0} Exception:: {1} ", new Object[] { e.getMessage(), e });
			throw e;
		}
	}

	/**
	 * Delete the portals of the application
	 * 
	 * @param appID
	 * @param appOwnerZuid
	 * @return result of the portal deletion
	 * @throws Exception
	 */
	@Override
	public boolean deletePortals(Long appID, String appOwnerZuid) throws Exception {
		boolean errorOccurrd = false;
		try {
			// The flag from ClientPortalUtil is returned unchanged. Exceptions are logged and
			// rethrown, not turned into a flag value.
			errorOccurrd = ClientPortalUtil.deletePortalForAppDeletion(appID, appOwnerZuid);
		} catch (Exception e1) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting portal ", e1);
			throw e1;
		}
		return errorOccurrd;
	}

	/**
	 * Delete the application's widgets while deleting the app.
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void deleteApplicationWidgets(Long appId) throws Exception {
		WidgetsUtil.deleteWidget(appId);
	}

	/**
	 * Delete the page references from page while deleting the app
	 * @param appId
	 * @param ownerZid App owner
	 * @throws Exception
	 */
	@Override
	public void handlePagesDeletion(Long appId, String ownerZid) throws Exception {
		try {
			ZCApplication removeApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Iterator<ZCPages> pages = removeApp.getZCPagesEntities();
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			while (pages.hasNext()) {
				ZCPages zcPage = pages.next();
				Long pageComponentId = zcPage.getZcpagesId();
				// Long.valueOf runs once per page, so a non-numeric owner id fails only if the app
				// has pages.
				pageDataBean.handlePagesDeletion(pageComponentId,Long.valueOf(ownerZid),appId,removeApp.getPageComponentName(pageComponentId));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting snippet references in pages ", e);
			throw e;
		}
	}
	
	/**
	 * Delete Functions that are available for particular application while delete App
	 * @param applicationID
	 * @param ownerZuid
	 * @throws Exception
	 */
	@Override
	public void handleFunctionsDeletion(Long applicationID, String ownerZuid) throws Exception {
		SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
		functionQuery.addSelectColumn(Column.getColumn("Application_Functions", "FUNCTION_ID"));
		functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationID, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(functionQuery)) {
			while (dataSet.next()) {
				Long functionId = null;
				try {
					functionId = (Long) dataSet.getValue("FUNCTION_ID");
					// The owner zuid is parsed once per function row. A non-numeric value fails
					// only when the app has at least one function, and that failure is logged and
					// rethrown like a deletion error.
					DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(ownerZuid),applicationID);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	
	@Override
	public void deleteWorkflowScripts(List<Long> workflowIDs, List<Long> fileIds) throws DataAccessException {
		// Each workflow is renamed, marked invalid and has its thread deleted, in that order. The
		// first failure is logged and rethrown, so later workflows are left untouched and the
		// stored files below are not removed.
		for (Long workflowID : workflowIDs) {
			try {
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0} Trace:: {1}", new Object[] { workflowID, e });
				throw e;
			}
		}
		// The files are removed only after every workflow in the list has been processed without
		// error.
		ScriptDraftUtil.deleteFromZFS(workflowIDs, fileIds);
	}
	
	/**
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void deleteAppIcons(Long appId) throws Exception {
		AppIconUtil.deleteAppIcons(appId);
	}
	
	/**
	 * deleting the expressions using their boolExprIds
	 * @param expressionIds
	 * @throws DataAccessException 
	 */
	@Override
	public void deleteExpression(List<Long> expressionIds) throws DataAccessException {
		// Expressions are deleted in list order. The first failure stops the loop, and earlier
		// expressions stay deleted.
		for (Long boolExprID : expressionIds) {
			WorkEngineUtil.deleteExpression(boolExprID);
		}
	}
	
	/**
	 * Migrates the app deletion reference models for the given app.
	 * 
	 * @param appId
	 * @throws Exception
	 */
	@Override
	public void migrateAppDeletionRefModels(Long appId) throws Exception {
		// This is the counterpart of the non-microservice branch in the Zia deletion methods. It
		// does nothing when the microservice is not supported.
		if (FormAIUtil.isAIMicroServiceSupported()) {
			PredictionModelManager.migrateAppDeletionRefModels(appId);
		}
	}

}
