package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	
	/**
	 * Scans the zip entries in order and parses only the first one named exactly
	 * "Version_Summary_File". If no entry has that name, it logs and returns null. Parsing has to
	 * finish before the return, because leaving the try blocks closes the zip and file streams.
	 */
	public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception{

		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
				BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream)) {
			try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream);) {
				ZipEntry entry;
				while ((entry = zipMasterInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					if (name.equals("Version_Summary_File")) {
						// This reader sits on the zip stream at the matched entry, so reading
						// stops at the end of that entry. It decodes with the platform default
						// charset.
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
						return ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
					}

				}
			}
		}

		LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Version Summary File missing in masterFilePath :: {0}", masterFilePath);
		return null;
		
	}

	/**
	 * Each name is added with a space in front of it, so {"a", "b"} gives " a b". A null array
	 * gives "" and logs; in that case pType must not be null, because the log calls
	 * pType.getStringValue().
	 */
	public static String getAccountName(Long componentID, PackageConstants.CreatorComponentType pType, String nameArray[])
	{

		String accountName = "";
		if (nameArray != null) 
		{
			for(String name : nameArray)
			{
				accountName = accountName +" "+name;
			}
		}
		else {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + ":::NameArray is Null for ComponentID{0} ComponentType{1}" ,new Object[] {componentID,pType.getStringValue()});
		}
		return accountName;

	}

	/**
	 * True if either the given app or its previous environment app has a pending publish status.
	 * The given app is checked first, and the second lookup only runs when the first check is
	 * false.
	 */
	public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
		if (!isAppInPendingPublishStatus(prodAppId)) {
			return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
		}
		return true;

	}

	/**
	 * Checks only the given app's own status.
	 */
	public static boolean isAppCurrentlyInPTP(Long prodAppId)throws Exception{
		return isAppInPendingPublishStatus(prodAppId);
	}

	/**
	 * Checks only the previous environment app's status, not the given app's.
	 */
	public static boolean isAppCurrentlyInPTS(Long prodAppId)throws Exception{
		return  isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
	}

	/**
	 * An app counts as pending when any Installation_App_Progress row for it has one of these five
	 * statuses.
	 */
	public static boolean isAppInPendingPublishStatus(Long appId) throws Exception{

		int []prohibitedStatuses = new int []{EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),

				EnvironmentUtil.ProgressInfo.QUEUED.getValue(),

				EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),

				EnvironmentUtil.ProgressInfo.HOLD.getValue(),

				EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()};

		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress","STATUS"),prohibitedStatuses,8);
		criteria = criteria.and(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appId,0));
		selQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selQuery);

		if(!dataObject.isEmpty()){
			return true;
		}
		return false;
	}
	/**
	 * ADDED when the id has no published REPORT entry in the app, otherwise NONE.
	 */
	public static PackageConstants.PatchStatus getIsAddedReportOrPublished(Long id,Long appID) throws Exception{

		ZCPublishedComponent zcPublishedComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		Published_Component publishedCompEntity = zcPublishedComp.getPublishedComponentEntity(id,Integer.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
		PackageConstants.PatchStatus patchStatus =  publishedCompEntity == null?PackageConstants.PatchStatus.ADDED:PackageConstants.PatchStatus.NONE;
		return patchStatus;
	}

	/**
	 * For types other than IPADDRESS and LOCATIONCAPTURE, only STAGE_FIELD can return true, and
	 * only when the form's blueprint stage field has a published FORMFIELD row. For IPADDRESS and
	 * LOCATIONCAPTURE, the answer comes from the feature flags on the form's published properties.
	 */
	public static boolean getFormFieldPropertyStatus(Long formID,Long appID,PackageConstants.FormFieldTypes formFieldType) throws Exception
	{
		if(!formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS)&&!formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE))
		{
			//For STAGE_FIELD
			if(formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD)){

				ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
				ZCFormField formField=form.getBlueprintStageField();
				if(getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<Long>(Arrays.asList(formField.getFormComponentId())), appID).hasNext()){
					return true;
				}
			}
			return false;
		}
		// Any type that reaches this line is IPADDRESS or LOCATIONCAPTURE, so every value other
		// than IPADDRESS maps to location capture.
		PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue()==formFieldType.getIntValue()?PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE:PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
		Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formID)),appID);
		if(pcEntries.hasNext())
		{
			// Only the first published row for the form and the first property row for it are
			// read.
			Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
			if(pcProp.hasNext())
			{
				Row pcpRow = pcProp.next();
				// PROPERTIES is stored as a string holding an integer. A value that is not numeric
				// throws NumberFormatException.
				PublishedComponentProperty propertyObj = new PublishedComponentProperty(Integer.parseInt((String)pcpRow.get("PROPERTIES")));
				return propertyObj.isFeatureEnabled(pcProperty);
			}
		}
		return false;
	}


	/**
	 * Deletes the tracking rows that match both the component id and the component type.
	 */
	public static void deletedCompTrackingEntryDelete(Long componentID,Integer componentType) throws DataAccessException{

		Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking","COMPONENT_ID"),componentID,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking","COMPONENT_TYPE"),componentType,0));
		ZohoCreatorUtil.getPersistence().delete(criteria);

	}

	public static boolean isMappedProfileDeleted(Long mappedComponentID,Long applicationID,PackageConstants.CreatorComponentType creatorComponentType) throws Exception{

		try{
			// Any exception while reading the tracking data is logged, and the method returns
			// false.
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
			Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);

			if(!iter.hasNext()){
				return false;
			}
			return true;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_" + e.getMessage());
		}

		return false;
	}

	/**
	 * True when the app has a deleted-component tracking row whose parent is componentID and whose
	 * component has a Published_Component row with the STAGE_FIELD sub type.
	 */
	public static boolean isStageFieldDeleted(Long componentID, Long applicationID) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Parent_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Published_Component", "SUB_TYPE"),
				PackageConstants.FormFieldTypes.STAGE_FIELD.getIntValue(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Parent_Tracking", "PARENT_COMPONENT_ID"),
				componentID, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationID,
				0));
		selectQuery.setCriteria(criteria);
		// Both joins are needed so that the criteria on Deleted_Component_Parent_Tracking and
		// Published_Component apply to the Deleted_Component_Tracking rows.
		selectQuery.addJoin(new Join("Deleted_Component_Tracking", "Deleted_Component_Parent_Tracking",
				new String[] { "DELETED_COMPONENT_TRACKING_ID" }, new String[] { "DELETED_COMPONENT_TRACKING_ID" },
				2));
		selectQuery.addJoin(new Join("Deleted_Component_Tracking", "Published_Component",
				new String[] { "COMPONENT_ID" }, new String[] { "COMPONENT_ID" }, 2));

		DataObject dob = DataAccess.get(selectQuery);

		Row row = dob.getRow("Deleted_Component_Tracking");
		if (row != null) {
			return true;
		}
		return false;
	}

	/**
	 * Sums TOTAL_NO_OF_COMPONENTS over the given deployment packages. It returns 0 when the query
	 * yields no row. The connection and data set are closed in every case.
	 */
	public static int getTotalComponentsCount(List<Long> deploymentPackageIds)
			throws DataAccessException, SQLException, QueryConstructionException {
		Connection conn = null;
		DataSet ds = null;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery
					.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
					deploymentPackageIds.toArray(), 8);
			selectQuery.setCriteria(criteria);
			conn = relationalAPI.getConnection();
			ds = relationalAPI.executeQuery(selectQuery, conn);
			if (ds.next()) {
				return (Integer) ds.getValue(1);
			} else {
				return 0;
			}
		} finally {
			AppCreatorUtil.closeResource(conn, ds);
		}
	}

	/**
	 * maxAppCount must not be null, since it is unboxed. The limit counts as reached at equality:
	 * a max of 3 with 3 apps in progress gives true.
	 */
	public static boolean isDevelopmentAppCreationLimitExceeded(Integer maxAppCount) throws Exception {
		return appsInDevelopmentCreationProcess() >= maxAppCount;
	}

	/**
	 * Counts the development apps whose progress status is CREATION_IN_PROGRESS. Any exception is
	 * logged and reported as 0.
	 */
	public static int appsInDevelopmentCreationProcess() throws Exception {
		Connection conn = null;
		DataSet dataSet = null;
		try {
			Set<Long> developmentAppIDs = EnvironmentUtil.getAllDevelopmentAppIds();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(
					new Column("Installation_App_Progress", "APPLICATION_ID").count());
			Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"),
					EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue(), 0);
			criteria = criteria.and(ZCCriteria.get(
					new Column("Installation_App_Progress", "APPLICATION_ID"),
					developmentAppIDs.toArray(), 8));
			selectQuery.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();

			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);

			if (dataSet.next()) {
				Integer count = (Integer) dataSet.getValue(1);
				return count;
			} else {
				return 0;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in appsInDevelopmentCreationProcess", e);
		} finally {
			AppCreatorUtil.closeResource(conn, dataSet);
		}
		return 0;
	}

	/**
	 * Expects the component to have a published entry of this type in appMeta, because the entity
	 * is dereferenced directly.
	 */
	public static String getLinkNameofDeletedComponent(AppMeta appMeta, Long compId, int type) throws Exception{
		ZCPublishedComponent zcPub=appMeta.getZcPub();
		Published_Component pubComp = zcPub.getPublishedComponentEntity(compId,Integer.valueOf(type));
		return pubComp.getLinkName();
	}

	/**
	 * <code>getTargetAppTableName</code> this method is used to get the target
	 * application table name for the given form or subform and return the targetApp's
	 * table name for it
	 * 
	 * @param devAppId,
	 *            the development application Id
	 * @param formId,
	 *            the id of the given form, or of the subform field
	 * @param isSubform,
	 *            whether the given id is of a subform field
	 * @return the targetApp table name of the given component, or null if it is not published
	 */
	public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception {

		// The target is the next environment app. When that app is still in the setup-required
		// state, the base app is used instead.
		Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication targetApp;
		if (EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
			targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId.longValue()));
		} else {
			targetApp = mmb.getApplication(stageAppId);
		}
		// isSubform must not be null, since it is unboxed here.
		if (!isSubform) {
			Iterator<Row> publishedComponents = PackageUtil.getPublishedComponent(
					PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
			if (!publishedComponents.hasNext()) {
				return null;
			}

			String formLinkName = (String) publishedComponents.next().get("LINK_NAME");

			// The target form is found by the LINK_NAME stored in Published_Component for the
			// development app, not by the form's current name.
			return targetApp.getForm(formLinkName).getTableName();
		} else {
			Iterator<Row> publishedComponents = PackageUtil.getPublishedComponent(
					PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
			if (!publishedComponents.hasNext()) {
				return null;
			}

			String subFormLinkName = (String) publishedComponents.next().get("LINK_NAME");

			ZCFormField field = (ZCFormField) mmb.getFormField(formId);
			// The parent form must have a published FORM row; otherwise next() throws
			// NoSuchElementException.
			String parentFormName = (String) PackageUtil.getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),
					new ArrayList<>(Arrays.asList(field.getForm().getFormId())), devAppId).next().get("LINK_NAME");
			return targetApp.getForm(parentFormName).getFormField(subFormLinkName).getRefFormTableName();
		}
	}

	/**
	 * Returns the form's component ids that have no published FORMFIELD row. The result is the
	 * list obtained from getFormComponentIds, with the published ids removed from it.
	 */
	public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> componentsIdList = mmb.getForm(formId).getFormComponentIds();
		Iterator<Row> publishedComponents = PackageUtil
				.getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList, devAppId);
		while (publishedComponents.hasNext()) {
			Row pubCompRow = publishedComponents.next();
			// get() returns Object, so this calls remove(Object) and removes by value, not by
			// index. Each published row removes at most one matching id.
			componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
		}
		return componentsIdList;
	}

	/**
	 * The parent used for a rename is the form for a form field, the parent component for types in
	 * the form group, and the application for everything else.
	 */
	public static Long getParentIdForRename(Patch renamePatch) throws Exception {
		if (renamePatch.creatorComponentType == PackageConstants.CreatorComponentType.FORMFIELD) {
			return ((FormFieldPatch) renamePatch).getFormId();
		}
		if (RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.creatorComponentType)) {
			return renamePatch.getparentComponentId();
		}
		return renamePatch.getZCApplication().getApplicationId();
	}
	
	/**
	 * <code>getPublishedComponent</code> this method is to get published components of the given type and details are from source applications
	 * @param type, the type of published component
	 * @param compIds,  componentIds of the given type which are present in Published component table
	 * @param appId, the id of the application from which the components has to be fetched.
	 * @return the rows of the Published Components, or an empty iterator if none
	 */
	private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));
		// A row must match all three conditions: one of the ids, the given app, and the given
		// type.
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
						.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0)).and(
								ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(type), 0)));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component");
		}
		return Collections.emptyIterator();
	}

	/**
	 * <code>getPublishedComponentProperty</code> this method is to get published components properties for the pcId and details are from source applications
	 * @param pcId,  PUBLISHED_COMPONENT_ID of Published Component 
	 * @return the rows of the Published Components property table, or an empty iterator if none
	 */
	private static Iterator<Row> getPublishedComponentProperty(Long pcId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
		selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
				pcId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component_Properties");
		}
		return Collections.emptyIterator();
	}

	/**
	 * This method is Used to count the total number of components in UI; hidden roles and hidden
	 * contextual messages are counted only once each
	 *
	 * @param array Containing array of selected components in the UI
	 * @return the total number of components
	 */
	public static Integer componentCounter(JSONArray array){
		// Each key is split on '#'. Part 0 is the component type and part 3 is the visibility
		// flag, so a key with fewer than four parts throws ArrayIndexOutOfBoundsException. Every
		// key flagged 1 counts. Among the other keys, hidden ROLE keys count once in total and
		// hidden CONTEXTUALMESSAGES keys count once in total; any other hidden type adds nothing.
		// For example, two visible keys, three hidden roles and one hidden form give 2 + 1 = 3.
		Integer count = 0;
		boolean isRoleCounted = false;
		boolean isContexualMessageCounted = false;
		int size = array.length();
		for (int i = 0; i < size; i++) {
			String componentKey = array.getString(i);
			String[] conponentKeyArray = componentKey.split("#");
			Integer visibleOrHidden = Integer.parseInt(conponentKeyArray[3]);
			Integer conponentType = Integer.parseInt(conponentKeyArray[0]);
			if (visibleOrHidden == 1) {
				count++;
			} else {
				if (conponentType.equals(PackageConstants.CreatorComponentType.ROLE.getIntValue())) {
					if (!isRoleCounted) {
						isRoleCounted = true;
						count++;
					}
				}
				if (conponentType.equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue())) {
					if (!isContexualMessageCounted) {
						isContexualMessageCounted = true;
						count++;
					}
				}

			}

		}
		return count;
	}
	/**
	 * Finds the version installed in the target environment's app. It then returns the file path
	 * of the Deployment_App_Version row with that version number, looked up under the development
	 * app's id. It returns null when no such row exists, and reads only the first row when there
	 * are several.
	 */
	public static String getLatestVersionFilePath(String prodAppLinkName, Long targetEnvId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
		
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
		String latestVer = PackageUtil.getInstalledVersionNo(targetappID);
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version","VERSION_NO"), latestVer, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty()){
			return (String)dobj.getRow("Deployment_App_Version").get("ZFS_FILE_PATH");
		}
		return null;
	}
	
}
