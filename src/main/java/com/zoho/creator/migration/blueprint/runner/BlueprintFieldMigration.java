/*
 * Migrates blueprint stage fields of applications, one app at a time or across the whole account,
 * by running an ordered chain of migration commands inside a new transaction.
 * fetchMigrationContextDetails queries each app's forms for the two kinds of stage-related field
 * components and packs them into a MigrationContext, which every command in the chain reads and
 * writes. After a successful chain, app property 569 is set to "true"; after an account run that
 * migrated at least one app, feature 548 is set to the Migrated status. Column cleanup then runs
 * as a second transaction per app, or, when an existing transaction is in use, the old and new
 * column maps are handed to the shared account context instead. The instance list allApps is
 * filled by fetchAllApps, which migrateAccount calls before iterating it.
 */
package com.zoho.creator.migration.blueprint.runner;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.migration.blueprint.command.BlueprintMigChain;
import com.zoho.creator.migration.blueprint.command.FieldColumnDeletion;
import com.zoho.creator.migration.blueprint.command.FieldDeletion;
import com.zoho.creator.migration.blueprint.command.FieldPermissionMigration;
import com.zoho.creator.migration.blueprint.command.FieldsCreation;
import com.zoho.creator.migration.blueprint.command.ReportBlueprintFieldMigration;
import com.zoho.creator.migration.blueprint.command.StageFieldDataMigration;
import com.zoho.creator.migration.blueprint.command.StageFieldPageReferences;
import com.zoho.creator.migration.blueprint.command.StageFieldWFReferences;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class BlueprintFieldMigration {

	private static Logger LOGGER = Logger.getLogger(BlueprintFieldMigration.class.getName());

	private MigrationContext migrationcontext = null;
	/**
	 * Shared context that collects old and new column maps from every app when
	 * useExistingTransaction is true; migrateApp reads it only in that mode.
	 */
	private MigrationContext accountContext = null;
	/**
	 * Chooses how migrateApp finishes: true merges column maps into accountContext and marks it
	 * rolled back on failure, false runs FieldColumnDeletion in its own transaction.
	 */
	private boolean useExistingTransaction = false;
	/**
	 * Copied into every MigrationContext built by fetchMigrationContextDetails.
	 */
	private Long scopeId = null;

	public BlueprintFieldMigration(Long scopeId) {
		this.scopeId = scopeId;
	}

	public BlueprintFieldMigration(Long scopeId, MigrationContext accountContext) {
		this.scopeId = scopeId;
		this.accountContext = accountContext;
	}
	/**
	 * Candidate app ids: appended to by fetchAllApps, walked by migrateAccount, and pruned by
	 * filterEnvironmentApps and appHasDeletedFields.
	 */
	private List<Long> allApps = new ArrayList<Long>();
	/**
	 * Adds to allApps without clearing it, so a second call lists the same apps twice.
	 */
	public void fetchAllApps() throws Exception {
		SelectQuery query= new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication","APP_TYPE"));
		// Base criterion is APP_TYPE matched against 1 with comparator 0; it is narrowed by the
		// enabled-app set only when that set is non-empty.
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0);
		Set<Long> blueprintV2EnabledApps = getBlueprintV2EnabledApps();
		if(!blueprintV2EnabledApps.isEmpty()) {
			criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), blueprintV2EnabledApps.toArray(), 9));
		}
		query.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(dataSet.next()) {
				// Column 1 is APPLICATION_ID, the first select column.
				allApps.add((Long) dataSet.getValue(1));
			}
		}
	}

	public void migrateAccount() throws Exception {
		// Returns before any query when feature 548 and the new sandbox are both enabled, so
		// allApps stays empty and no property changes.
		if(FeatureUtil.isFeatureEnabled(548) && FeatureStatusUtil.isNewSandboxEnabled()) {
			return;
		}
		fetchAllApps();
		int noOfAppsMigrated = 0;
		try {
			for (Long appId : allApps) {
				// Apps for which ReportBlueprintFieldMigration reports a related blueprint stage
				// are only logged and never counted.
				if(!ReportBlueprintFieldMigration.hasRelatedBpStage(appId)) {
					try {
						migrateApp(appId);
						noOfAppsMigrated++;
					}catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Blueprint V2 migration failed for the app id : {0}", new Object[] {appId.toString()});
					}
				} else {
					LOGGER.log(Level.INFO, "Blueprint V2 migration skipped for the app id : {0} with Report related field reference exist", new Object[] {appId.toString()});
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while migrating blueprint v2", e);
			throw e;
		} finally {
			// Runs even when the loop throws, so the account is marked migrated whenever at least
			// one app finished, e.g. 3 of 5 apps succeed and then an error occurs.
			if(noOfAppsMigrated > 0) {
				enableAccountProperty();
			}
		}
	}

	/**
	 * Reads every row of property 569 and keeps the app ids whose value is "true" or "1";
	 * enableAppProperty writes "true", so apps it marked appear here.
	 */
	private static Set<Long> getBlueprintV2EnabledApps() throws Exception {
		SelectQuery blueprintQuery = new SelectQueryImpl(Table.getTable("Application_Properties"));
		blueprintQuery.addSelectColumn(Column.getColumn("Application_Properties", "APPLICATION_ID"));
		blueprintQuery.addSelectColumn(Column.getColumn("Application_Properties", "VALUE"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Properties", "PROPERTY"), 569, 0);
		blueprintQuery.setCriteria(criteria);
		Set<Long> appIds = new HashSet<>();
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(blueprintQuery);) {
			while(dataSet.next()) {
				if("true".equals((String) dataSet.getValue(2)) || "1".equals((String) dataSet.getValue(2))) {
					appIds.add((Long) dataSet.getValue(1));
				}
			}
		}
		return appIds;
	}

	/**
	 * Keeps only those allApps entries that have a stage environment app and a separate
	 * development app, and returns the same pruned allApps list.
	 */
	private List<Long> filterEnvironmentApps() throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("App_Environment"));
		query.addJoin(new Join("App_Environment", "Installed_Application", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		query.addSelectColumn(new Column("Installed_Application", "*"));
		query.addSelectColumn(new Column("App_Environment", "*"));
		Criteria criteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), allApps.toArray(), 8);
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);
		// Maps ENVIRONMENT_ID to TYPE; TYPE 2 is taken as the stage app and TYPE 1 as the
		// development app below.
		Map<Long, Integer> environmentMap = getEnvironmentMap();
		for(Long appId : allApps){
			Criteria criteria1 = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), appId, 0);
			Iterator<Row> rows = dobj.getRows("App_Environment", criteria1);
			Long stageAppId = null;
			Long developmentAppId = null;
			// If several rows share a TYPE, the last row read wins.
			while(rows.hasNext()) {
				Row row = rows.next();
				if(environmentMap.get(row.getLong("ENVIRONMENT_ID")) == 2) {
					stageAppId = row.getLong("APPLICATION_ID");
				}
				if(environmentMap.get(row.getLong("ENVIRONMENT_ID")) == 1) {
					developmentAppId = row.getLong("APPLICATION_ID");
				}
			}
			// Apps whose development app has deleted stage fields are dropped first;
			// appHasDeletedFields also removes the id itself.
			if(appHasDeletedFields(appId, developmentAppId)) {
				this.allApps.remove(appId);
			} else if (stageAppId == null || developmentAppId.equals(appId)) {
				this.allApps.remove(appId);
			} else {
				// Both Installed_Application rows come from the join loaded above, so they are
				// looked up in dobj without a new query.
				Criteria stageAppPkgCri = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), stageAppId, 0);
				Criteria prodAppPkgCri = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), appId, 0);
				Long stageAppPkg = dobj.getRow("Installed_Application", stageAppPkgCri).getLong("INSTALLED_PACKAGE_ID");
				Long prodAppPkg = dobj.getRow("Installed_Application", prodAppPkgCri).getLong("INSTALLED_PACKAGE_ID");
				// Only when stage and production come from different installed packages are the
				// development app's version summaries inspected.
				if(!stageAppPkg.equals(prodAppPkg)) {
					if(filterStackedVersion(developmentAppId)) {
						//Vendor stacked version : invalid env apps
						this.allApps.remove(appId);
					}
				}
			}
		}
		return this.allApps;
	}

	/**
	 * This method will return if the app has deleted stage fields or not
	 *
	 * @param prodAppId Production App Id
	 * @param developmentAppId dev App id
	 * @return true if development app has deleted fields else false
	 * @throws DataAccessException
	 */
	public boolean appHasDeletedFields(Long prodAppId, Long developmentAppId ) throws DataAccessException {
		// Queries published components of the stage-field sub type in the development app, joined
		// on COMPONENT_ID with Deleted_Component_Tracking.
		SelectQuery bpPublishedQuery= new SelectQueryImpl(new Table("Published_Component"));
		bpPublishedQuery.addJoin(new Join("Published_Component", "Deleted_Component_Tracking", new String[]{"COMPONENT_ID"}, new String[]{"COMPONENT_ID"}, 2));
		bpPublishedQuery.addSelectColumn(new Column("Published_Component","APPLICATION_ID"));
		bpPublishedQuery.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));
		Criteria bpPublishedCri = ZCCriteria.get(new Column("Published_Component","SUB_TYPE"), PackageConstants.FormFieldTypes.STAGE_FIELD.getIntValue(),0)
						.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId ,0));
 		bpPublishedQuery.setCriteria(bpPublishedCri);
 		DataObject bpPublishedObj =	DataAccess.get(bpPublishedQuery);
 		Iterator<Row> publishedRows = bpPublishedObj.getRows("Published_Component");
		// Any returned row counts; besides returning true, prodAppId is removed from allApps here,
		// so callers need not remove it again.
		if(publishedRows.hasNext()) {
			this.allApps.remove(prodAppId);
			return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as the development app has any deletion-tracking row for one of the
	 * given component ids; only the id column is selected since just existence matters.
	 */
	public boolean listHasDeletedFields(Long developmentAppId, List<Long> stageFieldIds) throws DataAccessException{
		SelectQuery query= new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
		query.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), stageFieldIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), developmentAppId, 0));
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);
		if(dobj.getRows("Deleted_Component_Tracking").hasNext()) {
			return true;
		}
		return false;
	}

	/**
	 * Loads each deployment version of the app, reads its summary file from ZFS_FILE_PATH and
	 * returns true at the first form entry whose "202" object has key "202042"; false when no
	 * version matches or none exist.
	 */
	public boolean filterStackedVersion(Long appId) throws Exception{
		SelectQuery query= new SelectQueryImpl(new Table("Deployment_App_Version"));
		query.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		query.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject dobj = DataAccess.get(query);
		Iterator<Row> rows = dobj.getRows("Deployment_App_Version");
		while(rows.hasNext()) {
			Row row = rows.next();
			String filePath = (String) row.getString("ZFS_FILE_PATH");
			JSONObject json = PackageUtil.getVersionSummaryFile(filePath);
			// org.json getJSONObject throws when a key is absent, so a summary lacking "201",
			// "201001" or a per-entry "202" ends the check with an exception instead of false.
			JSONObject formJSON = json.getJSONObject("201");
			JSONObject innerFormJSON = formJSON.getJSONObject("201001");
			Set<String> keySet = innerFormJSON.keySet();
			for(String key : keySet) {
				if(innerFormJSON.getJSONObject(key).getJSONObject("202").has("202042")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads every Environment row into ENVIRONMENT_ID to TYPE; a later duplicate id overwrites an
	 * earlier one.
	 */
	public Map<Long, Integer> getEnvironmentMap() throws DataAccessException {
		Map<Long, Integer> map = new HashMap<Long, Integer>();
		SelectQuery query = new SelectQueryImpl(new Table("Environment"));
		query.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		query.addSelectColumn(new Column("Environment", "TYPE"));
		DataObject dobj = DataAccess.get(query);
		Iterator<Row> rows = dobj.getRows("Environment");
		while(rows.hasNext()) {
			Row row = rows.next();
			map.put(row.getLong("ENVIRONMENT_ID"), row.getInt("TYPE"));
		}
		return map;
	}

	/**
	 * Single-app entry point that refuses to run unless the account is already marked migrated and
	 * the app is not yet enabled.
	 */
	public void migrateApplication(Long appid) throws Exception {
	    try {
	        // Either condition throws, so this path never migrates an app twice or ahead of the
	        // account.
	        if(!BlueprintUtil.isBlueprintV2Migrated() || BlueprintUtil.isBlueprintV2Enabled(appid)) {
	            LOGGER.log(Level.SEVERE, "Blueprint v2 is already enabled or InEligible app for the migration : appId : {0}", appid.toString());
	            throw new Exception("Blueprint v2 is already enabled or InEligible app for the migration : appId : " + appid.toString());
	        }
	        migrateApp(appid);
        }catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while migrating blueprint v2 for the app {0}", appid.toString());
            LOGGER.log(Level.SEVERE, "Exception", e);
            throw e;
        }
    }

	/**
	 * Handling the case to not to check migrated status by admin tool
	 *
	 * @param appid
	 * @throws Exception
	 */
	public void migrateAppThroughAdminTool(Long appid) throws Exception {
	    // Skips only the account-level check; an app already enabled is silently left alone.
	    if(!BlueprintUtil.isBlueprintV2Enabled(appid)) {
	        migrateApp(appid);
	    }
	}

	private void migrateApp(Long appid) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO, "Blueprint Field migration started at {0} for the app {1}", new Object[] {""+startTime, appid.toString()});
		// This local context is built fresh per app and passed to every command in the chain.
		MigrationContext migrationcontext = fetchMigrationContextDetails(appid);
		// Without any stage components the chain is skipped and the app is simply marked migrated.
		if(migrationcontext.hasStageFieldsExist()) {
			// Commands run in insertion order, so fields are created before references,
			// permissions and data move to them, and the old fields are deleted last.
			BlueprintMigChain bpMigchain = new BlueprintMigChain();
			bpMigchain.addCommand(new FieldsCreation());
			bpMigchain.addCommand(new ReportBlueprintFieldMigration());
			bpMigchain.addCommand(new StageFieldWFReferences());
			bpMigchain.addCommand(new StageFieldPageReferences());
			//Permission related migration runs in the same transaction
			bpMigchain.addCommand(new FieldPermissionMigration());
			bpMigchain.addCommand(new StageFieldDataMigration());
			bpMigchain.addCommand(new FieldDeletion());
			try{
				new NewTransaction(bpMigchain).execute(migrationcontext);
				// Set only after the whole chain commits, so a failed app keeps property 569 unset
				// and remains a candidate.
				enableAppProperty(migrationcontext.getAppId());
			} catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Error while migrating blueprint fields for the app {0}", appid.toString());
				LOGGER.log(Level.SEVERE, "Exception trace", ex);
				// The rollback flag is set before the finally block so that FieldColumnDeletion or
				// the account caller can see the failure.
				migrationcontext.setRollbacked(true);
				if(isUseExistingTransaction()) {
					accountContext.setRollbacked(true);
				}
				throw ex;
			} finally {
				// Runs on success and failure alike; in shared mode column cleanup is left to the
				// owner of accountContext, otherwise it runs here as a separate transaction after
				// the chain.
				if(isUseExistingTransaction()) {
					accountContext.getNewColumns().putAll(migrationcontext.getNewColumns());
					accountContext.getOldFieldColumns().putAll(migrationcontext.getOldFieldColumns());
				} else {
					BlueprintMigChain postProcessChain = new BlueprintMigChain();
					postProcessChain.addCommand(new FieldColumnDeletion());
					new NewTransaction(postProcessChain).execute(migrationcontext);
				}
			}
		} else {
			enableAppProperty(migrationcontext.getAppId());
		}
		LOGGER.log(Level.SEVERE, "Blueprint Field migration completed for the app {0} :: time taken :: {1}", new Object[] {appid.toString(), (System.currentTimeMillis()-startTime)});
	}

	/**
	 * Builds the context from a query over the app's forms, keeping only form components whose
	 * SEQUENCE_NUMBER is -11 or -12.
	 */
	public MigrationContext fetchMigrationContextDetails(Long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
		Join join = new Join("Form_Component","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},2);
		selectQuery.addJoin(join);
		join = new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2);
		selectQuery.addJoin(join);
		join = new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
		selectQuery.addJoin(join);
		// The second alias REF_Form_Component resolves the form component a select option points
		// to, which gives the blueprint form id.
		join = new Join(new Table("Form_Select_Option"), new Table("Form_Component","REF_Form_Component"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"} , 1);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component","PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component","COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","LABEL_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","SEQUENCE_NUMBER"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component","COLUMN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option","*"));
		selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId,0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component","SEQUENCE_NUMBER"), new int[] {-11, -12},8));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		MigrationContext migrationcontext = new MigrationContext();
		migrationcontext.setScopeId(scopeId);
		migrationcontext.setAppId(appId);
		Iterator<Row> pageComps = dataObject.getRows("Page_Component");
		// One component map per page component, so any returned page row makes hasStageFieldsExist
		// true.
		while(pageComps.hasNext()) {
			Row pageComp = pageComps.next();
			// Keys are the BP_COMPONENTS constants; if a form has two components of the same kind,
			// the later one overwrites the earlier.
			Map compDetails = new HashMap();
			compDetails.put(BP_COMPONENTS.MAIN_FORM,pageComp.get("PAGE_COMPONENT_ID"));
			Iterator<Row> formComps = dataObject.getRows("Form_Component", pageComp);
			while(formComps.hasNext()) {
				Row formComp = formComps.next();
				int seqno = (Integer)formComp.get("SEQUENCE_NUMBER");
				// -11: old stage field, -12: blueprint field
				String labelName = seqno == -11 ? BP_COMPONENTS.OLD_STAGE_FIELD
						: (seqno == -12 ? BP_COMPONENTS.BLUEPRINT_FIELD : "other");
				compDetails.put(labelName,formComp.get("FORM_COMPONENT_ID"));
				if(seqno == -12) {
					// For a -12 component the select option and its referenced component are
					// assumed to exist; a null row here throws.
					Row selectOption = dataObject.getRow("Form_Select_Option",formComp);
					Row refFormComp = dataObject.getRow("REF_Form_Component", selectOption);
					compDetails.put(BP_COMPONENTS.BLUEPRINT_FORM, refFormComp.get("FORM_ID"));
					compDetails.put(BP_COMPONENTS.BLUEPRINT_REL_TABLE, selectOption.get("TABLE_NAME"));
				} else {
					compDetails.put(BP_COMPONENTS.STAGE_FIELD_COL, formComp.get("COLUMN_NAME"));
				}
			}
			migrationcontext.addComponent(compDetails);
		}
		return migrationcontext;
	}

	public void enableAccountProperty() throws Exception {
		// Sets feature 548 to the Migrated status; migrateApplication later requires this before
		// migrating single apps.
		Map<Integer, Integer> prop = new HashMap<Integer, Integer>();// Feature Id, Status
		prop.put(548,BlueprintConstants.BLUEPRINT_V2_STATUS.Migrated.getStatusInt());
		UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
		updateFeatures.updateFeature(prop);
	}
	
	public void enableAppProperty(Long appId) throws Exception {
		// Writes "true" for property 569, the value getBlueprintV2EnabledApps accepts.
		ApplicationProperties.addOrUpdateAppProperty(null, appId, 569, Boolean.TRUE.toString());
	}

	public void setUseExistingTransaction(boolean useExistingTransaction) {
		this.useExistingTransaction = useExistingTransaction;
	}

	public boolean isUseExistingTransaction() {
		return useExistingTransaction;
	}

	/**
	 * Keys of the per-form component maps; fetchMigrationContextDetails fills MAIN_FORM,
	 * OLD_STAGE_FIELD, BLUEPRINT_FIELD, STAGE_FIELD_COL, BLUEPRINT_FORM and BLUEPRINT_REL_TABLE,
	 * but not NEW_STAGE_FIELD or NEW_STAGE_FIELD_COL.
	 */
	public interface BP_COMPONENTS
	{
		public static final String MAIN_FORM = "mainForm";
		public static final String BLUEPRINT_FORM = "blueprintForm";
		public static final String OLD_STAGE_FIELD = "oldStageField";
		public static final String NEW_STAGE_FIELD= "newStageField";
		public static final String NEW_STAGE_FIELD_COL = "newStageFieldCol";
		public static final String BLUEPRINT_FIELD = "blueprintField";
		public static final String STAGE_FIELD_COL = "stageFieldCol";
		public static final String BLUEPRINT_REL_TABLE = "bpRelTable";
	}

	/**
	 * Chain context handed to each migration command; besides its own fields it is a commons-chain
	 * map, and the getters return the live collections so commands mutate them in place.
	 */
	public static class MigrationContext extends ContextBase {

		private Long scopeId = null;
		private Long appId = null;
		private List<Long> formIds = null;
		private List<Map<String, Object>> components = new ArrayList<Map<String,Object>>();
		private Map<Long, Long> oldVsNewStageFields = new HashMap<Long, Long>();
		private Map<String, String> oldVsNewStageFieldTokens = null;

		public void setAppId(Long appId) {
			this.appId = appId;
		}

		public Long getAppId() {
			return appId;
		}

		public List<Long> getFormIds() {
			return formIds;
		}

		public void setFormIds(List<Long> formIds) {
			this.formIds = formIds;
		}

		public Map<Long, Long> getOldVsNewStageField() {
			return this.oldVsNewStageFields;
		}

		/**
		 * True as soon as one form entry was added, even one holding only MAIN_FORM.
		 */
		public boolean hasStageFieldsExist() {
			return !components.isEmpty();
		}

		public List<Map<String, Object>> getComponents() {
			return components;
		}

		public void setComponents(List<Map<String, Object>> components) {
			this.components = components;
		}

		public void addComponent(Map<String, Object> component) {
			this.components.add(component);
		}

		/**
		 * Builds the map once and caches it, so component changes made after the first call are
		 * not reflected.
		 */
		public Map<String, String> getOldVsNewStageFieldTokens() {
			if(oldVsNewStageFieldTokens == null) {
				oldVsNewStageFieldTokens = new HashMap<String, String>();
				// Each component must hold OLD_STAGE_FIELD, BLUEPRINT_FIELD and NEW_STAGE_FIELD,
				// otherwise toString on a missing value throws; e.g. old 101, blueprint 202, new
				// 303 gives "101" to "202.303".
				for(Map<String, Object> compDetail : getComponents()) {
					oldVsNewStageFieldTokens.put(compDetail.get(BP_COMPONENTS.OLD_STAGE_FIELD).toString(),
							compDetail.get(BP_COMPONENTS.BLUEPRINT_FIELD).toString() + "."
									+ compDetail.get(BP_COMPONENTS.NEW_STAGE_FIELD).toString());
				}
			}
			return oldVsNewStageFieldTokens;
		}

		public Long getScopeId() {
			return scopeId;
		}

		public void setScopeId(Long scopeId) {
			this.scopeId = scopeId;
		}

		/**
		 * Old field columns keyed by a Long id; migrateApp copies these into accountContext in
		 * shared mode.
		 */
		private Map<Long, String> oldColumns = new HashMap<Long, String>();

		public Map<Long, String> getOldFieldColumns() {
			return oldColumns;
		}

		/**
		 * Sets of new column names keyed by a Long id, merged into accountContext the same way as
		 * the old columns.
		 */
		private Map<Long, Set<String>> newColumns = new HashMap<Long, Set<String>>();

		public Map<Long, Set<String>> getNewColumns() {
			return newColumns;
		}

		public boolean isRollbacked() {
			return isRollbacked;
		}

		private Set<Long> blueprintForms = new HashSet<Long>();

		public void setRollbacked(boolean isRollbacked) {
			this.isRollbacked = isRollbacked;
		}

		public Set<Long> getBlueprintHiddenForms() {
			return this.blueprintForms;
		}

		/**
		 * Set by migrateApp when the chain fails, on both the app context and, in shared mode, the
		 * account context.
		 */
		private boolean isRollbacked = false;
	}
}
