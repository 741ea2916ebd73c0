/*
 * Keeps the current account's hybrid deployment records in the Hybrid_Deployment table and their
 * application links in Hybrid_Deployment_Applications, and answers questions about which apps are
 * linked or reachable. Create and rename first check that the name is unique within the account.
 * Rename, associate and disassociate load the deployment together with its link rows through
 * getHDDataObject, stamp it through getDeploymentUpdatedRow, change the rows in memory and then
 * write the whole data object back in one update. The two validate methods map an app to its
 * production, development and next-environment apps and collect reference reports from the form,
 * report, page and workflow utilities into a JSON object keyed by the public constants.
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
import com.zoho.creator.cda.CreatorDataAccess;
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
import com.zoho.creator.packages.v2.util.HybridUtil;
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
	private static final Logger LOGGER	=	Logger.getLogger(HDUtil.class.getName());
	/**
	 * Keys of the JSON object built by validateAssociatedApp; validateDisassociateApp fills only
	 * FORMS_REF and IS_STAGE_REF.
	 */
	public static final String FORMS_REF="FORMS_REF",REPORTS_REF="REPORTS_REF",PAGES_REF="PAGES_REF",WORKFLOWS_REF="WORKFLOWS_REF",CONNECTIONS_REF="CONNECTIONS_REF";
	public static final String ADLM_PACKAGE_VALIDATION = "ADLM_PACKAGE_VALIDATION";
	public static final String IS_STAGE_REF = "IS_STAGE_REF";
	/**
	 * Unlike the response keys above, these two are read from the reference JSON that the form,
	 * report, page and workflow utilities return.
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
	/*
	 * HYBRID DEPLOYMENT OPERATING SYSTEM ENUM
	 */
	public enum HDOperatingSystem {

		/**
		 * getIntValue writes these numbers to the OPERATING_SYSTEM column in createDeploymnet, and
		 * getInstance maps a stored number back to a constant.
		 */
		WINDOWS(1),
		LINUX(2);

		private Integer opval;
		HDOperatingSystem(Integer opval) {
			this.opval = opval;
		}

		public Integer getIntValue() {
			return this.opval;
		}

		/**
		 * Scans the constants in order and compares with Integer.equals, so any number other than
		 * 1 or 2 throws IllegalStateException, as does null, because equals(null) is false.
		 */
		public static HDOperatingSystem getInstance (Integer opval) {
			return Arrays.stream (HDOperatingSystem.values())
				.filter(hdOperatingSystem -> hdOperatingSystem.opval.equals(opval))
				.findFirst()
				.orElseThrow(() -> new IllegalStateException ("[HD-ERROR] ::: Unsupported HD OperatingSystem ::: "));
		}
	}

	/**
	 * To get the hybrid deployment instance based on the deployment id
	 * @param deploymentID
	 * @return HybridDeployment instance
	 * @throws Exception
	 */
	
	public static HybridDeploymnet getHybridDeploymnet(Long deploymentID) throws Exception {
		return HybridDeploymnetImpl.getInstance(deploymentID);
	}
	
	/**
	 * To check if model name already exists 
	 * @param deploymentID exclusion
	 * @param deploymentName
	 * @return true or false
	 * @throws Exception
	 */
	public static Boolean checkIfDeploymentNameExist(Long deploymentID, String deploymentName) throws Exception {
		// The name check is scoped to the logged-in account, so the same name can exist in another
		// account.
		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		SelectQuery sq	=	new SelectQueryImpl(Table.getTable("Hybrid_Deployment"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_ID"),
				Column.getColumn("Hybrid_Deployment", "ZC_ACCOUNT_ID"),
				Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_NAME")));
		Criteria cri	=	ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "ZC_ACCOUNT_ID"), zcAccountID,
				0);
		cri	=	cri.and(ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_NAME"), deploymentName,
				0));
		// createDeploymnet passes null, so every deployment of the account with that name counts.
		// renameDeploymnet passes the deployment's own id, which adds a DEPLOYMENT_ID condition
		// that the method's documentation calls an exclusion.
		if(Objects.nonNull(deploymentID)) {
			cri	=	cri.and(ZCCriteria.get(Column.getColumn("Hybrid_Deployment", "DEPLOYMENT_ID"), deploymentID,
					1));
		}
		sq.setCriteria(cri);
        DataObject dao	=	ZohoCreatorUtil.getPersistence().get(sq);
        // The table is present in the returned data object only when at least one matching row
        // came back, so its presence alone decides the answer.
        if(dao.containsTable("Hybrid_Deployment")) {
        	return true;
        }
        return false;
	}
	
	/**
	 * To create a new hybrid deployment
	 * @param deploymentName
	 * @param hdOperatingSystem
	 * @param hostName
	 * @return deployment id
	 * @throws Exception
	 */
	
	public static Long createDeploymnet(String deploymentName, HDOperatingSystem hdOperatingSystem, String hostName) throws Exception {
		// The uniqueness check runs before any row is built and uses the same 910 error code and
		// message as renameDeploymnet.
		if(checkIfDeploymentNameExist(null,deploymentName)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
		}
		// This placeholder is overwritten once the row has been added.
		Long deploymentID		=	0L;
		Long currentTime		=	System.currentTimeMillis();
		Long loginUserID		=	AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Long zcAccountID 		= MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		DataObject dataObject = new WritableDataObject();
		Row deploymentRow	=	new Row("Hybrid_Deployment");
		deploymentRow.set("ZC_ACCOUNT_ID", zcAccountID);
		deploymentRow.set("DEPLOYMENT_NAME", deploymentName);
		deploymentRow.set("OPERATING_SYSTEM", hdOperatingSystem.getIntValue());
		deploymentRow.set("HOST_NAME", hostName);
		deploymentRow.set("CREATED_DATETIME", currentTime);
		deploymentRow.set("MODIFIED_DATETIME", currentTime);
		deploymentRow.set("CREATED_BY", loginUserID);		
		deploymentRow.set("MODIFIED_BY", loginUserID);
		dataObject.addRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().add(dataObject);
		// DEPLOYMENT_ID is never set above; it is read back from the same Row after add, so this
		// relies on the persistence add filling the generated key into the row. A null here would
		// fail at the toString call in the log line.
		deploymentID	=	(Long) deploymentRow.get("DEPLOYMENT_ID");
		LOGGER.log(Level.INFO, "[HD-INFO] ::: NEW HYBRID DEPLOYMENT CREATED WITH {0}", new Object[] {deploymentID.toString()});

		return deploymentID;	
	}

	/**
	 * Shared by rename, associate and disassociate. It takes the Hybrid_Deployment row from a data
	 * object that getHDDataObject loaded and sets MODIFIED_DATETIME and MODIFIED_BY. The caller
	 * still has to call updateRow and persist the data object, or the stamp is lost.
	 */
	private static Row getDeploymentUpdatedRow(DataObject dataObject) throws Exception {
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Row deploymentRow = dataObject.getRow("Hybrid_Deployment");
		deploymentRow.set("MODIFIED_DATETIME", currentTime);
		deploymentRow.set("MODIFIED_BY", loginUserID);
		return deploymentRow;
	}
	
	/**
	 * To update the deployment name
	 * @param deploymentID
	 * @param deploymentName to update
	 * @throws Exception
	 */
	public static void renameDeploymnet(Long deploymentID, String deploymentName) throws Exception {
		// Loading first means an unknown id fails with MissingMetaObjectException before the name
		// check. The row is stamped in memory before the check, but nothing reaches the database
		// if the check throws.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow	=	getDeploymentUpdatedRow(dataObject);
		if (checkIfDeploymentNameExist(deploymentID,deploymentName)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("910").setCustomErrorMessage("Model name already exists. Please use a different name.");
		}
		deploymentRow.set("DEPLOYMENT_NAME", deploymentName);
		// updateRow marks the changed row on the data object, and the following update call writes
		// it.
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: HYBRID DEPLOYMENT {0} NAME {1} CHANGED SUCCESSFULLY", new Object[] {deploymentID.toString(),deploymentName});
	}
	
	/**
	 * To delete the deployment based on the deployment id
	 * @param deploymentID
	 * @return True or False
	 * @throws Exception
	 */
	public static boolean deleteDeploymnet(Long deploymentID) throws Exception {
		// Returns true only when the delete removed at least one row, so an unknown id returns
		// false. The log line is written in both cases.
		boolean result = false;
		DeleteQuery query = new DeleteQueryImpl("Hybrid_Deployment");
		query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"),
				deploymentID, 0));
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[HD-INFO] ::: HYBRID DEPLOYMENT DELETED WITH {0}",
				new Object[] { deploymentID.toString() });

		return result;
	} 
	
	/**
	 * To associate a new New App with the Hybrid Deployment
	 * @param deploymentID
	 * @param appID
	 * @throws Exception
	 */
	public static void associateApplication(Long deploymentID, Long appID) throws Exception {
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		// The new link row and the deployment's modification stamp go into the same data object,
		// so a single update call writes both.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow	=	getDeploymentUpdatedRow(dataObject);
		Row applicationRow	=	new Row("Hybrid_Deployment_Applications");
		applicationRow.set("DEPLOYMENT_ID", deploymentID);
		applicationRow.set("APPLICATION_ID", appID);
		applicationRow.set("ASSOCIATED_BY", loginUserID);
		applicationRow.set("ASSOCIATED_DATETIME", currentTime);
		dataObject.addRow(applicationRow);
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: APPLICATION {0} ASSOCIATE WITH DEPLOYMENT {1}", new Object[] {appID.toString(),deploymentID.toString()});
	} 
	
	/**
	 * To disassociate the New App from the Hybrid Deployment
	 * @param deploymentID
	 * @param appID
	 * @throws Exception
	 */
	public static void disassociateApplication(Long deploymentID, Long appID) throws Exception {
		// The data object from getHDDataObject already holds this deployment's link rows through
		// its join, which is why the link row can be found and deleted in memory here without a
		// separate query.
		DataObject dataObject = getHDDataObject(deploymentID);
		Row deploymentRow	=	getDeploymentUpdatedRow(dataObject);
		Criteria deploymentCri = ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID"),
				deploymentID, 0);
		deploymentCri =deploymentCri.and(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"),
				appID, 0));
		// Both ids are matched because the loaded data object can hold link rows for several apps
		// of the same deployment.
		Row deploymentAppRow = dataObject.getRow("Hybrid_Deployment_Applications", deploymentCri);
		dataObject.deleteRow(deploymentAppRow);
		dataObject.updateRow(deploymentRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		LOGGER.log(Level.INFO, "[HD-INFO] ::: APPLICATION {0} DISSOCIATE WITH DEPLOYMENT {1}", new Object[] {appID.toString(),deploymentID.toString()});
	}
	
	/**
	 * To get the deployment details based on deployment id
	 * @param deploymentID
	 * @return Dataobject of hybrid deployment
	 * @throws Exception
	 */
	static DataObject getHDDataObject(Long deploymentID) throws Exception {
		// Selects every column of the deployment together with its joined link rows. The callers
		// in this class rely on those link rows being present in the result.
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"),
				deploymentID, 0));
		query.addJoin(new Join("Hybrid_Deployment", "Hybrid_Deployment_Applications",
				new String[] { "DEPLOYMENT_ID" }, new String[] { "DEPLOYMENT_ID" },
				1));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		// An empty result means no deployment has this id, and this is the only existence check
		// that rename, associate and disassociate perform.
		if (dataObject.isEmpty()) {
			throw new MissingMetaObjectException("[HD-ERROR] ::: HYBRID DEPLOYMENT DOES NOT EXIST FOR DEPLOYMENT ID ",
					HybridDeploymnet.class.getName(), String.valueOf(deploymentID));
		}
		return dataObject;
	}
	

	/**
	 * Returns one page of deployments ordered by newest CREATED_DATETIME first. When apps is null
	 * there is no criteria and no join. Otherwise only deployments linked to one of the given
	 * application ids are listed, and each id found is then loaded in full through
	 * getHybridDeploymnet, one lookup per deployment.
	 */
	public static List<HybridDeploymnet> getAccountDeployments(int startIndex, int perPageCnt, Set<Long> apps) throws Exception {
		List<HybridDeploymnet> hybridDeploymnets = new ArrayList<>();
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment"));
		query.addSelectColumn(new Column("Hybrid_Deployment", "DEPLOYMENT_ID"));
		query.addSelectColumn(new Column("Hybrid_Deployment", "CREATED_DATETIME"));
		query.addSortColumn(new SortColumn(new Column("Hybrid_Deployment", "CREATED_DATETIME"), Boolean.FALSE));
		// The range is applied to query rows; with the join, distinct selection keeps one row per
		// deployment even when it is linked to several of the given apps.
		query.setRange(new Range(startIndex, perPageCnt));
		if (Objects.nonNull(apps)) {
			query.setDistinct(true);
			query.addJoin(new Join("Hybrid_Deployment", "Hybrid_Deployment_Applications", new String[]{"DEPLOYMENT_ID"}, new String[]{"DEPLOYMENT_ID"}, 2));
			query.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), apps.toArray(), 8));
		}

		// keeps the newest-first order of the query
		Set<Long> deploymentIDs = new LinkedHashSet<>(); 
		ZCDataSet zcDataSet = null;
		try {
			zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);
			while (zcDataSet.next()) {
				deploymentIDs.add((Long) zcDataSet.getValue("DEPLOYMENT_ID"));
			}
		} catch (Exception e) {
			// The catch block only rethrows; the finally block closes the data set on both success
			// and failure.
			throw e;
		} finally {
			if (Objects.nonNull(zcDataSet)) {
				zcDataSet.close();
			}
		}

		// Loading happens after the data set is closed, so no cursor stays open during the
		// per-deployment lookups.
		for (Long deploymentID : deploymentIDs) {
			hybridDeploymnets.add(getHybridDeploymnet(deploymentID));
		}

		return hybridDeploymnets;

	}

	/**
	 * To check whether the application is associated to the hybrid deployment
	 * @param applicationID
	 * @return True or False
	 */
	public static Boolean isAppHybridDeploymentEnabled(Long applicationID) throws Exception {
		// A null id returns false without a query.
		if(Objects.nonNull(applicationID)) {
			// The lookup uses the production app id, so a development or stage id of a linked app
			// also answers true.
			Long productionAppID = CommonUtil.getProductionAppId(applicationID);
			Criteria cri = ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"),
					productionAppID, 0);
			DataObject dobj = DataAccess.get("Hybrid_Deployment_Applications", cri);
			if (dobj.containsTable("Hybrid_Deployment_Applications")) {
				return true;
			}			
		}

		return false;
	}

	/**
	 * To check the hybrid deployment enabled or not
	 * @param appIds
	 * @return HD enabled App set
	 */
	public static Set<Long> getAppHybridDeploymentEnabledApps(Collection<Long> appIds) throws Exception {
		// The returned set holds production ids, not the ids passed in. For example, if a
		// development app id is passed and its production app is linked, the production id is what
		// appears in the result.
		Set<Long> productionAppIds = EnvironmentUtil.getProductionAppIds(appIds);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Hybrid_Deployment_Applications"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID"));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"), productionAppIds.toArray(), 8));

		DataObject dobj = DataAccess.get (selectQuery);
		// A HashSet keeps one entry per app even when the app has link rows under more than one
		// deployment.
		Set<Long> hdEnabledAppIds = new HashSet<Long>();
		Iterator<Row> hdRowsIterator = dobj.getRows("Hybrid_Deployment_Applications");

		while (hdRowsIterator.hasNext()) {
			Row hdRow = hdRowsIterator.next();
			hdEnabledAppIds.add((Long) hdRow.get ("APPLICATION_ID"));
		}

		return hdEnabledAppIds;
	}

	/**
	 * To validate the association app for hybrid deployment
	 * @param appID
	 * @return validation response of HD
	 * @throws Exception
	 */
	public static JSONObject validateAssociatedApp(Long appID) throws Exception {

		// Resolves the chain of apps: production app, then its development app, then the
		// environment after development, which this class treats as the stage app.
		Long productionAppID = CommonUtil.getProductionAppId(appID);
		Long developmentAppID = EnvironmentUtil.getDevelopmentAppID(productionAppID);
		Long stageAppID = EnvironmentUtil.getNextEnvironmentApp(developmentAppID);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcDevApp = mmb.getApplication(developmentAppID);
		ZCApplication zcStageApp = mmb.getApplication(stageAppID);

		JSONObject resp = new JSONObject();

		// Package validation runs against the production app, while the reference checks below run
		// against the development and stage apps.
		resp.put(HDUtil.ADLM_PACKAGE_VALIDATION, HybridUtil.validateEnvAppForDeployment(productionAppID));
		// IS_STAGE_REF is a single boolean for the stage app. The keys after it carry only the
		// DEVELOPMENT_REFERENCES arrays of the development app's reports, so each reference
		// utility is called once for the stage app and once for the development app.
		resp.put(HDUtil.IS_STAGE_REF, checkStageReferences(zcStageApp));
		resp.put(HDUtil.FORMS_REF,
				getdevAppRef(FormFieldReferences.getHybridAppAssociateReferences(zcDevApp.getApplicationId())));
		resp.put(HDUtil.REPORTS_REF, getdevAppRef(ReportBuilderUtil.getRefPivotsRelatedToApp(zcDevApp)));
		resp.put(HDUtil.PAGES_REF, getdevAppRef(PagesUtil.getUnsupportedRefsForHybridDeployment(zcDevApp)));
		resp.put(HDUtil.WORKFLOWS_REF,
				getdevAppRef(HybridReferenceUtil.getUnsupportedWorkflowComponentsForHybridApps(developmentAppID)));
		resp.put(HDUtil.CONNECTIONS_REF,
				getdevAppRef(HybridReferenceUtil.getUnsupportedConnectionReferencesInWorkflows(developmentAppID)));
		return resp;
	}

	/**
	 * Checks forms, reports, pages, workflows and connections in that order and returns true at
	 * the first report whose HAS_STAGE_REFERENCES is true, so the later utilities are not called
	 * after a hit. A missing key or a false value counts as having no stage references.
	 */
	private static boolean checkStageReferences(ZCApplication zcStageApp) throws Exception {
		JSONObject formRef = FormFieldReferences.getHybridAppAssociateReferences(zcStageApp.getApplicationId());
		if (formRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& formRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject reportRef = ReportBuilderUtil.getRefPivotsRelatedToApp(zcStageApp);
		if (reportRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& reportRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject pageRef = PagesUtil.getUnsupportedRefsForHybridDeployment(zcStageApp);
		if (pageRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& pageRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject workflowRef = HybridReferenceUtil.getUnsupportedWorkflowComponentsForHybridApps(zcStageApp.getApplicationId());
		if (workflowRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& workflowRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		JSONObject connectionRef =  HybridReferenceUtil.getUnsupportedConnectionReferencesInWorkflows(zcStageApp.getApplicationId());
		if (connectionRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& connectionRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		return false;
	}

	/**
	 * A missing DEVELOPMENT_REFERENCES key gives an empty array, so every reference key in the
	 * validate response always holds an array.
	 */
	private static JSONArray getdevAppRef(JSONObject ref) throws Exception {
		if (ref.has(HDUtil.DEVELOPMENT_REFERENCES)) {
			return ref.getJSONArray(HDUtil.DEVELOPMENT_REFERENCES);
		}
		return new JSONArray();
	}

	/**
	 * To validate the disassociated app
	 * @param appID
	 * @return validation response of HD
	 * @throws Exception
	 */
	public static JSONObject validateDisassociateApp(Long appID) throws Exception {
		// Uses the same production, development and stage resolution as validateAssociatedApp, but
		// only form references are checked, through the disassociate variant of the form utility.
		Long productionAppID = CommonUtil.getProductionAppId(appID);
		Long developmentAppID = EnvironmentUtil.getDevelopmentAppID(productionAppID);
		Long stageAppID = EnvironmentUtil.getNextEnvironmentApp(developmentAppID);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcDevApp = mmb.getApplication(developmentAppID);
		ZCApplication zcStageApp = mmb.getApplication(stageAppID);

		JSONObject resp = new JSONObject();
		resp.put(HDUtil.IS_STAGE_REF, checkDisassociateStageReferences(zcStageApp));
		resp.put(HDUtil.FORMS_REF,
				getdevAppRef(FormFieldReferences.getHybridAppDisAssociateReferences(zcDevApp.getApplicationId())));
		return resp;
		}

	/**
	 * Same test as the form step of checkStageReferences, but it uses the disassociate form
	 * report.
	 */
	private static boolean checkDisassociateStageReferences(ZCApplication zcStageApp) throws Exception {
		JSONObject formRef = FormFieldReferences
				.getHybridAppDisAssociateReferences(zcStageApp.getApplicationId());
		if (formRef.has(HDUtil.HAS_STAGE_REFERENCES)
				&& formRef.getBoolean(HDUtil.HAS_STAGE_REFERENCES)) {
			return true;
		}
		return false;
	}

	
	/**
	 * To get the base HREF based on the application link name
	 * @param appLinkName
	 * @return base href
	 */
	public static String getBaseHref(String appLinkName) throws Exception {
		// Builds "/appbuilder/" followed by the screen name of the account's space, a slash, and
		// the app link name. Only the link name is HTML-encoded; the screen name is inserted as
		// returned.
		String baseHref = "/appbuilder/"
				+ SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId())
				+ "/" + IAMEncoder.encodeHTML(appLinkName);
		return baseHref;
	}

	/**
	 * To check if the plan is having the hybrid deployment feature enabled
	 * @return true or false
	 */
	public static boolean isHybridDeploymentEnabled() {
		// Reads the feature flag from the current plan metadata instance; no per-app state is
		// involved.
		return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HYBRID_DEPLOYMENT);
	}

	/**
	 * To get the hd supported application which are accessing by the developer
	 * @return accessible app set
	 * @throws Exception
	 */
	public static Set<Long> getEditModeAccessibleApps() throws Exception {
		
		// The query has no criteria, so it reads every APPLICATION_ID in the link table, and the
		// set removes apps linked under more than one deployment. Each app is then checked on its
		// own.
		Set<Long> associatedApps = new HashSet<>();
		Set<Long> HybridAccessibleApps = new HashSet<>();
		SelectQuery query = new SelectQueryImpl(new Table("Hybrid_Deployment_Applications"));
		query.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));

		ZCDataSet zcDataSet = null;
		try {
			zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);
			while (zcDataSet.next()) {
				associatedApps.add((Long) zcDataSet.getValue("APPLICATION_ID"));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (Objects.nonNull(zcDataSet)) {
				zcDataSet.close();
			}
		}
		for (Long associatedApp : associatedApps) {
			// Each call reads the account, the login user and the admin flags again, so the cost
			// grows with the number of linked apps.
			if (getEditModeAccessibleApp(associatedApp)) {
				HybridAccessibleApps.add(associatedApp);
			}

		}
		return HybridAccessibleApps;
	}

	/**
	 * To check whether the application is a accessible application by the editor mode
	 * @param appID
	 * @return true or false
	 * @throws Exception
	 */
	public static boolean getEditModeAccessibleApp(Long appID) throws Exception {
		// Super admins and account administrators return true before any resource lookup, so for
		// them every app counts as accessible.
		Long spaceID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
				String.valueOf(spaceID));
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserId);
		boolean isAdministrator = zcAccountUsers.isAccountAdministrator(loginUserId);
		if (isSuperAdmin || isAdministrator) {
			return true;
		}

		ZCAppResource resource = null;
		// For an app with environments, the developer role is read from its development app's
		// resource; otherwise it is read from the app itself.
		if (EnvironmentUtil.isEnvironmentEnabledForApp(appID)) {
			resource = zohoCreatorBean.getResource(EnvironmentUtil.getDevelopmentAppID(appID));
		} else {
			resource = zohoCreatorBean.getResource(appID);
		}

		// A missing resource gives false instead of an exception.
		if (Objects.nonNull(resource) && resource.isDeveloper(loginUserId)) {
			return true;
		}
		return false;
	}

	/**
	 * To get the application id's for the given environment type which are associate with the Model
	 * @param environmentType
	 * @return associated app set
	 * @throws Exception
	 */
	public static Set<Long> getHDEnabledApps(EnvironmentUtil.EnvironmentType environmentType) throws Exception {
		// Joins App_Environment to its Environment and to the link table by matching
		// BASE_APPLICATION_ID to the linked APPLICATION_ID, then filters on the environment type.
		// The result is the environment-specific app ids whose base app is linked. For example,
		// asking for the development type returns the development app ids of linked apps.
		Set<Long> hdApps = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		selectQuery.addJoin(new Join("App_Environment", "Hybrid_Deployment_Applications",
				new String[] { "BASE_APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
				2));
		selectQuery.addSelectColumn(new Column("Hybrid_Deployment_Applications", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Environment", "TYPE"),
				environmentType.getValue(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// When nothing matched, the table is absent from the data object and the method returns an
		// empty set.
		if (dataObject.containsTable("App_Environment")) {
			Row associatedApplicationRows;
			Iterator<?> iterator = dataObject.getRows("App_Environment");
			while (iterator.hasNext()) {
				associatedApplicationRows = (Row) iterator.next();
				hdApps.add((Long) associatedApplicationRows.get("APPLICATION_ID"));
			}
		}
		return hdApps;
	}
}
