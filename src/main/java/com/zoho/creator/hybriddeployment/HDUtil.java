/*
 * Stores and queries hybrid deployment records in Hybrid_Deployment, and links applications to
 * them through Hybrid_Deployment_Applications. Rename, associate and disassociate share one flow:
 * getHDDataObject loads the deployment with its app link rows, getDeploymentUpdatedRow stamps the
 * modifier, the caller changes rows in that same DataObject, and a single persistence update
 * writes everything. Lookup methods first map the given app IDs to base or production IDs, because
 * link rows store those IDs. Validation methods gather reference JSON from form, report, page and
 * workflow helpers for the development and next-environment apps. Edit-mode access combines
 * account admin status with app maintainer permissions through the shared static AppUserHelper.
 */
package com.zoho.creator.hybriddeployment;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.references.workflow.HybridReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HDUtil {

	private static final Logger LOGGER = Logger.getLogger(HDUtil.class.getName());

	/**
	 * Keys of the JSON built by validateAssociatedApp and validateDisassociateApp; each holds one
	 * category of references or a flag.
	 */
	public static final String FORMS_REF = "FORMS_REF";
	public static final String REPORTS_REF = "REPORTS_REF";
	public static final String PAGES_REF = "PAGES_REF";
	public static final String WORKFLOWS_REF = "WORKFLOWS_REF";
	public static final String CONNECTIONS_REF = "CONNECTIONS_REF";
	public static final String ADLM_PACKAGE_VALIDATION = "ADLM_PACKAGE_VALIDATION";
	public static final String IS_STAGE_REF = "IS_STAGE_REF";
	/**
	 * HAS_STAGE_REFERENCES and DEVELOPMENT_REFERENCES are read from the JSON returned by the
	 * reference helpers, not written by this class.
	 */
	public static final String HAS_STAGE_REFERENCES = "HAS_STAGE_REFERENCES";
	public static final String DEVELOPMENT_REFERENCES = "DEVELOPMENT_REFERENCES";
	public static final String COMPONENT_DISPLAY_NAME = "COMPONENT_DISPLAY_NAME";
	public static final String COMPONENT_URL = "COMPONENT_URL";
	public static final String COMPONENT_TYPE = "COMPONENT_TYPE";
	public static final String COMPONENT_FORM_DISPLAY_NAME = "COMPONENT_FORM_DISPLAY_NAME";
	public static final String COMPONENT_SUBFORM_DISPLAY_NAME = "COMPONENT_SUBFORM_DISPLAY_NAME";
	public static final String COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME = "COMPONENT_NOT_SUPPORTED_ACTION_TYPE_NAME";
	public static final String COMPONENT_NAMESPACE = "COMPONENT_NAMESPACE";
	public static final String COMPONENT_PAGE_DISPLAY_NAME = "COMPONENT_PAGE_DISPLAY_NAME";
	public static final String CONNECTION_LINK_NAME = "CONNECTION_LINK_NAME";
	public static final String CONNECTION_DISPLAY_NAME = "CONNECTION_DISPLAY_NAME";
	/**
	 * Created once when the class loads and shared by every call; getEditModeAccessibleApp uses it
	 * to check maintainer permissions.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	public static final String IS_MANAGED_APP = "IS_MANAGED_APP";

	/**
	 * Maps each supported operating system to the integer that createDeploymnet stores in the
	 * OPERATING_SYSTEM column.
	 */
	public enum HDOperatingSystem {
		WINDOWS(1), LINUX(2);

		private Integer opval;

		private HDOperatingSystem(Integer opval) {
			this.opval = opval;
		}

		public Integer getIntValue() {
			return this.opval;
		}

		public static HDOperatingSystem getInstance(Integer opval) {
			// Searches the constants in turn; an unknown code, including null (equals(null) is
			// false), throws IllegalStateException instead of returning null, so callers never get
			// a null constant.
			return Arrays.stream(HDOperatingSystem.values()).filter(hdOperatingSystem -> hdOperatingSystem.opval.equals(opval)).findFirst().orElseThrow(() -> new IllegalStateException("[HD-ERROR] ::: Unsupported HD OperatingSystem ::: "));
		}
	}

	/**
	 * Delegates to HybridDeploymnetImpl.getInstance; getAccountDeployments calls this once per
	 * deployment ID it pages in.
	 */
	public static HybridDeploymnet getHybridDeploymnet(Long deploymentID) throws Exception {
		return HybridDeploymnetImpl.getInstance(deploymentID);
	}
	
	/**
	 * Returns true when a row in the current account has the same name. A null deploymentID adds
	 * no exclusion, which is how createDeploymnet calls it; a non-null ID keeps renaming to the
	 * current name from counting as a clash.
	 */
	public static Boolean checkIfDeploymentNameExist(Long deploymentID, String deploymentName) throws Exception {
		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Hybrid_Deployment"));
		sq.addSelectColumns(Arrays.asList(
			Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_ID"),
			Column.getColumn("Hybrid_Deployment", "ZC_ACCOUNT_ID"),
			Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_NAME")
		));
		Criteria cri = ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "ZC_ACCOUNT_ID"), zcAccountID, 0);
		cri = cri.and(ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_NAME"), deploymentName, 0));
		if (Objects.nonNull(deploymentID)) {
			// exclude the deployment itself when renaming
			cri = cri.and(ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_ID"), deploymentID, 1));
		}
		sq.setCriteria(cri);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		// The fetched DataObject holds the table only when at least one row matched the criteria,
		// so table presence alone answers the question.
		if(dao.containsTable("Hybrid_Deployment")) {
			return true;
		}
		return false;
	}

	public static Long createDeploymnet(String deploymentName, HDOperatingSystem hdOperatingSystem, String hostName) throws Exception {
		// The name check runs before any row is built, so a clash throws error code 910 and writes
		// nothing.
		if (checkIfDeploymentNameExist(null, deploymentName)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
		}
		// Placeholder only; it is replaced by the ID read back from the row after the insert.
		Long deploymentID = 0L;
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		DataObject dataObject = new WritableDataObject();
		Row deploymentRow = new Row("Hybrid_Deployment");
		deploymentRow.set("ZC_ACCOUNT_ID", zcAccountID);
		deploymentRow.set("DEPLOYMENT_NAME", deploymentName);
		deploymentRow.set("OPERATING_SYSTEM", hdOperatingSystem.getIntValue());
		deploymentRow.set("HOST_NAME", hostName);
		deploymentRow.set("CREATED_DATETIME", currentTime);
		deploymentRow.set("MODIFIED_DATETIME", currentTime);
		deploymentRow.set("CREATED_BY", loginUserID);
		deploymentRow.set("MODIFIED_BY", loginUserID);
		dataObject.addRow(deploymentRow);
		// DEPLOYMENT_ID is never set above; the next line reads it from this same Row after add,
		// so it relies on the persistence layer filling the generated key into the row during the
		// insert.
		ZohoCreatorUtil.getPersistence().add(dataObject);
		deploymentID = (Long) deploymentRow.get("DEPLOYMENT_ID");
		LOGGER.log(Level.INFO, "[HD-INFO] ::: NEW HYBRID DEPLOYMENT CREATED WITH {0}", new Object[] { deploymentID.toString() });
		return deploymentID;
	}
	
	/**
	 * Changes the loaded deployment row in place and returns it; the caller must still call
	 * updateRow and a persistence update, or the new modifier and time are never saved.
	 */
	private static Row getDeploymentUpdatedRow(DataObject dataObject) throws Exception {
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Row deploymentRow = dataObject.getRow("Hybrid_Deployment");
		deploymentRow.set("MODIFIED_DATETIME", currentTime);
		deploymentRow.set("MODIFIED_BY", loginUserID);
		return deploymentRow;
	}

	public static void renameDeploymnet(Long deploymentID, String deploymentName) throws Exception {
		// Loading first means an unknown ID throws MissingMetaObjectException before the name
		// check or any change is made.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow = getDeploymentUpdatedRow(dataObject);
		
		// The deployment's own ID is passed in, so keeping the current name passes, while a name
		// used by another deployment in the account throws error code 910.
		if (checkIfDeploymentNameExist(deploymentID, deploymentName)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
		}
		deploymentRow.set("DEPLOYMENT_NAME", deploymentName);
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: HYBRID DEPLOYMENT {0} NAME {1} CHANGED SUCCESSFULLY", new Object[] { deploymentID.toString(), deploymentName });
	}
	
	/**
	 * Returns true only when the delete removed at least one row; for an unknown ID it returns
	 * false, yet the delete is still logged.
	 */
	public static boolean deleteDeploymnet(Long deploymentID) throws Exception {
		boolean result = false;
		DeleteQuery query = new DeleteQueryImpl("Hybrid_Deployment");
		query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"), deploymentID, 0));
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[HD-INFO] ::: HYBRID DEPLOYMENT DELETED WITH {0}", new Object[] { deploymentID.toString() });
		return result;
	}
	
	public static void associateApplication(Long deploymentID, Long appID) throws Exception {
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		// The loaded object already holds the deployment row and its existing links; the new link
		// row is added to it so one update call writes both the link and the modifier stamp.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow = getDeploymentUpdatedRow(dataObject);
		
		// The link row stores the appID exactly as given; lookups elsewhere in this class search
		// links by base or production app IDs.
		Row applicationRow = new Row("Hybrid_Deployment_Applications");
		applicationRow.set("DEPLOYMENT_ID", deploymentID);
		applicationRow.set("APPLICATION_ID", appID);
		applicationRow.set("ASSOCIATED_BY", loginUserID);
		applicationRow.set("ASSOCIATED_DATETIME", currentTime);
		dataObject.addRow(applicationRow);
		
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: APPLICATION {0} ASSOCIATE WITH DEPLOYMENT {1}", new Object[] { appID.toString(), deploymentID.toString() });
	}
	
	public static void disassociateApplication(Long deploymentID, Long appID) throws Exception {
		// The link row is looked up in this loaded object, so only links brought in by
		// getHDDataObject's join can be found and removed.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow = getDeploymentUpdatedRow(dataObject);
		
		Criteria deploymentCri = ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID"), deploymentID, 0);
		deploymentCri = deploymentCri.and(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), appID, 0));
		Row deploymentAppRow = dataObject.getRow("Hybrid_Deployment_Applications", deploymentCri);
		// Removing the link row and refreshing the deployment row go through the same DataObject,
		// so the single update below saves both changes together.
		dataObject.deleteRow(deploymentAppRow);
		
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: APPLICATION {0} DISSOCIATE WITH DEPLOYMENT {1}", new Object[] { appID.toString(), deploymentID.toString() });
	}
	
	/**
	 * Package-private loader shared by the rename, associate and disassociate methods; selects
	 * every column of the deployment and of its joined link rows.
	 */
	static DataObject getHDDataObject(Long deploymentID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"), deploymentID, 0));
		// The join adds the deployment's Hybrid_Deployment_Applications rows to the result, which
		// disassociateApplication searches and associateApplication extends.
		query.addJoin(new Join("Hybrid_Deployment", "Hybrid_Deployment_Applications", new String[] { "DEPLOYMENT_ID" }, new String[] { "DEPLOYMENT_ID" }, 1));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		// An empty result means no deployment has this ID; throwing here keeps every caller from
		// working on a missing row.
		if (dataObject.isEmpty()) {
			throw new MissingMetaObjectException("[HD-ERROR] ::: HYBRID DEPLOYMENT DOES NOT EXIST FOR DEPLOYMENT ID ",HybridDeploymnet.class.getName(), String.valueOf(deploymentID));
		}
		return dataObject;
	}
	
	/**
	 * Pages deployment IDs newest first by CREATED_DATETIME, then loads each one. A null apps set
	 * skips the join and criteria, so deployments are paged without any app filter.
	 */
	public static List<HybridDeploymnet> getAccountDeployments(int startIndex, int perPageCnt, Set<Long> apps) throws Exception {
		List<HybridDeploymnet> hybridDeploymnets = new ArrayList<>();
		
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment"));
		query.addSelectColumn(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"));
		query.addSelectColumn(new Column("Hybrid_Deployment", "CREATED_DATETIME"));
		query.addSortColumn(new SortColumn(new Column("Hybrid_Deployment", "CREATED_DATETIME"), Boolean.FALSE));
		// startIndex and perPageCnt are passed to Range unchanged; this method applies no bounds
		// check to them.
		query.setRange(new Range(startIndex, perPageCnt));
		
		if (Objects.nonNull(apps)) {
			// Distinct selection keeps one row per deployment even when it is linked to several
			// apps in the set, so the range counts deployments.
			query.setDistinct(true);
			query.addJoin(new Join("Hybrid_Deployment", "Hybrid_Deployment_Applications", new String[] { "DEPLOYMENT_ID" }, new String[] { "DEPLOYMENT_ID" }, 2));
			query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), apps.toArray(), 8));
		}
		
		// LinkedHashSet keeps the newest-first order of the result set while dropping any repeated
		// deployment ID.
		Set<Long> deploymentIDs = new LinkedHashSet<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (zcDataSet.next()) {
				deploymentIDs.add((Long) zcDataSet.getValue("DEPLOYMENT_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		
		// One getHybridDeploymnet lookup per ID, so a page of 20 IDs leads to 20 separate loads.
		for (Long deploymentID : deploymentIDs) {
			hybridDeploymnets.add(getHybridDeploymnet(deploymentID));
		}
		
		return hybridDeploymnets;
	}
	
	/**
	 * Returns true when at least one of the given apps, after mapping to base app IDs, has a link
	 * row.
	 */
	public static boolean isAppHybridDeploymentEnabled(Long... applicationIDs) throws Exception {
		// A null array or any null element is logged at SEVERE and answered with false rather than
		// an exception.
		if (Objects.isNull(applicationIDs) || Arrays.stream(applicationIDs).anyMatch(Objects::isNull)) {
			LOGGER.log(Level.SEVERE, "[HD-ALERT] ::: Application IDs cannot be null - {0}", new Object[] { Arrays.toString(applicationIDs) });
			return false;
		}

		// Link rows store base app IDs, so mapping first lets a development or stage app ID find
		// the link made for its base app.
		Set<Long> productionAppIDs = EnvironmentUtil.getBaseAppIDs(applicationIDs);
		
		Criteria cri = ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), productionAppIDs.toArray(), 8);
		DataObject dobj = DataAccess.get("Hybrid_Deployment_Applications", cri);
		
		return dobj.containsTable("Hybrid_Deployment_Applications");
	}
	
	/**Returns the apps which are enabled for hybrid deployment from the specified appids
	 * @param appIds List of the app-IDs
	 * @return Set of the apps which are enabled for hybrid deployment
	 * @throws Exception In case of any error occurred
	 */
	public static Set<Long> getAppHybridDeploymentEnabledApps(Collection<Long> appIds) throws Exception {
		// The result holds production app IDs taken from the link rows, not the IDs passed in;
		// passing a development app ID returns its production app ID when that app is linked.
		Set<Long> productionAppIds = EnvironmentUtil.getProductionAppIds(appIds);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Hybrid_Deployment_Applications"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), productionAppIds.toArray(), 8));
		
		DataObject dobj = DataAccess.get(selectQuery);
		
		Set<Long> hdEnabledAppIds = new HashSet<>();
		Iterator<Row> hdRowsIterator = dobj.getRows("Hybrid_Deployment_Applications");
      while(hdRowsIterator.hasNext()) {
      	Row hdRow = hdRowsIterator.next();
      	hdEnabledAppIds.add((Long) hdRow.get("APPLICATION_ID"));
      }
      
      return hdEnabledAppIds;
	}
	
	/**
	 * The query has no criteria, so it returns the link names of every application found in
	 * Hybrid_Deployment_Applications.
	 */
	public static Set<String> getAppHybridDeploymentEnabledAppLinkNames() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Hybrid_Deployment_Applications"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Hybrid_Deployment_Applications", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		DataObject dobj = DataAccess.get(selectQuery);
		
		// A HashSet drops duplicate link names and keeps no order.
		Set<String> hdEnabledApps = new HashSet<>();
		Iterator<Row> hdRowsIterator = dobj.getRows("Hybrid_Deployment_Applications");
      while(hdRowsIterator.hasNext()) {
      	Row hdRow = hdRowsIterator.next();
      	// Finds the WebApplication row joined to this link row, so each link maps to its
      	// application's LINK_NAME.
      	Row waRow = dobj.getRow("WebApplication", hdRow);
      	hdEnabledApps.add((String) waRow.getString("LINK_NAME"));
      }
      
		return hdEnabledApps;
	}
	
	/**
	 * Resolves the production, development and next-environment (stage) apps from any of their
	 * IDs, then builds one JSON object with the package check, the stage flag and the development
	 * reference arrays for each category.
	 */
	public static JSONObject validateAssociatedApp(Long appID) throws Exception {
		Long productionAppID = CommonUtil.getProductionAppId(appID);
		Long developmentAppID = EnvironmentUtil.getDevelopmentAppID(productionAppID);
		Long stageAppID = EnvironmentUtil.getNextEnvironmentApp(developmentAppID);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcDevApp = mmb.getApplication(developmentAppID);
		ZCApplication zcStageApp = mmb.getApplication(stageAppID);
		
		JSONObject resp = new JSONObject();
		// Package validation runs on the production app, while the reference categories below are
		// gathered from the development app.
		resp.put(HDUtil.ADLM_PACKAGE_VALIDATION, ZipInstallationUtil.validateEnvAppForDeployment(productionAppID));
		resp.put(HDUtil.IS_STAGE_REF, checkStageReferences(zcStageApp));
		resp.put(HDUtil.FORMS_REF, getdevAppRef(FormFieldReferences.getHybridAppAssociateReferences(zcDevApp.getApplicationId())));
		resp.put(HDUtil.REPORTS_REF, getdevAppRef(ReportBuilderUtil.getRefPivotsRelatedToApp(zcDevApp)));
		resp.put(HDUtil.PAGES_REF, getdevAppRef(PagesUtil.getUnsupportedRefsForHybridDeployment(zcDevApp)));
		resp.put(HDUtil.WORKFLOWS_REF, getdevAppRef(HybridReferenceUtil.getUnsupportedWorkflowComponentsForHybridApps(developmentAppID)));
		resp.put(HDUtil.CONNECTIONS_REF, getdevAppRef(HybridReferenceUtil.getUnsupportedConnectionReferencesInWorkflows(developmentAppID)));
		// Records whether the development app is a managed app, alongside the reference checks.
		resp.put(HDUtil.IS_MANAGED_APP, DevZoneWebAppUtil.isManagedApp(developmentAppID));

		return resp;
		
	}
	
	/**
	 * Asks the helpers in order (forms, reports, pages, workflows, connections) and returns true
	 * at the first reply flagged HAS_STAGE_REFERENCES; helpers after that first true are not
	 * called.
	 */
	private static boolean checkStageReferences(ZCApplication zcStageApp) throws Exception {
		JSONObject formRef = FormFieldReferences.getHybridAppAssociateReferences(zcStageApp.getApplicationId());
		if (formRef.has(HDUtil.HAS_STAGE_REFERENCES) && formRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject reportRef = ReportBuilderUtil.getRefPivotsRelatedToApp(zcStageApp);
		if (reportRef.has(HDUtil.HAS_STAGE_REFERENCES) && reportRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject pageRef = PagesUtil.getUnsupportedRefsForHybridDeployment(zcStageApp);
		if (pageRef.has(HDUtil.HAS_STAGE_REFERENCES) && pageRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject workflowRef = HybridReferenceUtil.getUnsupportedWorkflowComponentsForHybridApps(zcStageApp.getApplicationId());
		if (workflowRef.has(HDUtil.HAS_STAGE_REFERENCES) && workflowRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject connectionRef = HybridReferenceUtil.getUnsupportedConnectionReferencesInWorkflows(zcStageApp.getApplicationId());
		if (connectionRef.has(HDUtil.HAS_STAGE_REFERENCES) && connectionRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A reply without DEVELOPMENT_REFERENCES becomes an empty array, so every category key is
	 * present in the response even when the helper reported nothing.
	 */
	private static JSONArray getdevAppRef(JSONObject ref) throws Exception {
		if (ref.has(HDUtil.DEVELOPMENT_REFERENCES)) {
			return ref.getJSONArray(HDUtil.DEVELOPMENT_REFERENCES);
		}
		return new JSONArray();
	}
	
	/**
	 * Lighter counterpart of validateAssociatedApp: the reply holds only IS_STAGE_REF and
	 * FORMS_REF, and both come from the disassociate form-reference helper.
	 */
	public static JSONObject validateDisassociateApp(Long appID) throws Exception {
		Long productionAppID = CommonUtil.getProductionAppId(appID);
		Long developmentAppID = EnvironmentUtil.getDevelopmentAppID(productionAppID);
		Long stageAppID = EnvironmentUtil.getNextEnvironmentApp(developmentAppID);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcDevApp = mmb.getApplication(developmentAppID);
		ZCApplication zcStageApp = mmb.getApplication(stageAppID);
		JSONObject resp = new JSONObject();
		resp.put(HDUtil.IS_STAGE_REF, checkDisassociateStageReferences(zcStageApp));
		resp.put(HDUtil.FORMS_REF, getdevAppRef(FormFieldReferences.getHybridAppDisAssociateReferences(zcDevApp.getApplicationId())));
		return resp;
	}
	
	/**
	 * Only the form-reference reply of the stage app is checked; true only when
	 * HAS_STAGE_REFERENCES is present and set.
	 */
	private static boolean checkDisassociateStageReferences(ZCApplication zcStageApp) throws Exception {
		JSONObject formRef = FormFieldReferences.getHybridAppDisAssociateReferences(zcStageApp.getApplicationId());
		if (formRef.has(HDUtil.HAS_STAGE_REFERENCES) && formRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		return false;
	}

	public static String getBaseHref(String appLinkName) throws Exception {
		// Builds "/appbuilder/" + account screen name + "/" + link name, with the link name
		// HTML-encoded; a link name such as a&b becomes a&amp;b.
		String baseHref = "/appbuilder/" + SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()) + "/" + IAMEncoder.encodeHTML(appLinkName);
		return baseHref;
	}
	
	public static boolean isHybridDeploymentEnabled() {
		// True only when the account's plan enables the HYBRID_DEPLOYMENT feature.
		return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HYBRID_DEPLOYMENT);
	}
	
	/**
	 * Reads every linked application ID from Hybrid_Deployment_Applications with no filter, then
	 * keeps only those the logged-in user may edit.
	 */
	public static Set<Long> getEditModeAccessibleApps() throws Exception {
		Set<Long> associatedApps = new HashSet<>();
		Set<Long> HybridAccessibleApps = new HashSet<>();
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment_Applications"));
		query.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (zcDataSet.next()) {
				associatedApps.add((Long) zcDataSet.getValue("APPLICATION_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		// Each app is checked on its own, so the account, user and admin lookups in
		// getEditModeAccessibleApp run again for every linked app.
		for (Long associatedApp : associatedApps) {
			if (getEditModeAccessibleApp(associatedApp)) {
				HybridAccessibleApps.add(associatedApp);
			}
		}
		return HybridAccessibleApps;
	}
	
	/**
	 * Super admins and account administrators get true for any app; everyone else needs DEVELOPER
	 * or APP_ADMIN maintainer permission on the resolved app resource.
	 */
	public static boolean getEditModeAccessibleApp(Long appID) throws Exception {
		Long spaceID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceID));
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserId);
		boolean isAdministrator = zcAccountUsers.isAccountAdministrator(loginUserId);
		if (isSuperAdmin || isAdministrator) {
			return true;
		}
		ZCAppResource resource = null;
		// When environments are enabled, the permission check is made on the development app, so
		// access follows the development app rather than the given ID.
		if (EnvironmentUtil.isEnvironmentEnabledForApp(appID)) {
			resource = zohoCreatorBean.getResource(EnvironmentUtil.getDevelopmentAppID(appID));
		}
		else {
			resource = zohoCreatorBean.getResource(appID);
		}
		// A null resource yields false; the maintainer check uses the resource's own application
		// ID, not the appID argument.
		if (Objects.nonNull(resource) && appUserHelper.isAppMaintainer(resource.getApplicationId(), loginUserId, Arrays.asList(new AppUser.AppMaintainerPermission[] {AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN}))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the App_Environment application IDs of the given environment type whose base app is
	 * linked to any deployment.
	 */
	public static Set<Long> getHDEnabledApps(EnvironmentUtil.EnvironmentType environmentType) throws Exception {
		Set<Long> hdApps = new HashSet<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		// Joining on BASE_APPLICATION_ID matches link rows stored against the base app, which
		// yields each linked app's copy in the requested environment.
		selectQuery.addJoin(new Join("App_Environment", "Hybrid_Deployment_Applications", new String[] { "BASE_APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Environment", "TYPE"), environmentType.getValue(), 0);
		selectQuery.setCriteria(criteria);

		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// When nothing matches, the table is missing from the result and an empty set is returned.
		if (dataObject.containsTable("App_Environment")) {
			Iterator<?> iterator = dataObject.getRows("App_Environment");
			while (iterator.hasNext()) {
				Row associatedApplicationRows = (Row) iterator.next();
				hdApps.add((Long) associatedApplicationRows.get("APPLICATION_ID"));
			}
		}
		return hdApps;
	}
}
