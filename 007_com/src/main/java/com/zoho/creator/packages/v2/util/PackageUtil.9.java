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
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.LogDBNotifier;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	/**
         *
         * @return boolean
	 * Checks if any of the apps is in a blocking progress status
         */
	public static boolean isAppInPendingPublishStatus(Long... appIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl (new Table ("Installation_App_Progress"));
		selQuery.addSelectColumn (new Column ("Installation_App_Progress", "APPLICATION_ID"));
		Criteria criteria =  ZCCriteria.get (new Column ("Installation_App_Progress", "STATUS"), EnvironmentUtil.ProgressInfo.getBlockingStatuses(),8);	
		criteria = criteria.and(ZCCriteria.get (new Column ("Installation_App_Progress", "APPLICATION_ID"), appIds,8));	
		selQuery.setCriteria (criteria);	
		DataObject dataObject = DataAccess.get (selQuery);
		// True if at least one of the given apps has a progress row in a blocking status.
		if(!dataObject.isEmpty())
		{
			return true;
		}	
		return false;
	}

	/**
         * 
         * @param appId
         * @param status
         * @param versionNo
         * @param blockingAppId
         * @throws Exception
         * This method is to add a new entry in Installation_App_Progress table
	 * Marks the current app status and the app that is blocking it
         */
        public static void addInstallationAppProgressEntry(Long appId, EnvironmentUtil.ProgressInfo status, String versionNo, Long blockingAppId) throws Exception {
                DataObject dataObject = DataAccess.constructDataObject();
                Row ins_app_progress_row = new Row("Installation_App_Progress");
                ins_app_progress_row.set("APPLICATION_ID", appId);
                ins_app_progress_row.set("VERSION_NO", versionNo);
                ins_app_progress_row.set("STATUS", status.getValue());
                ins_app_progress_row.set("BLOCKING_APPLICATION_ID", blockingAppId);
                dataObject.addRow(ins_app_progress_row);
                // Writes through the current transaction's persistence, so the row commits or
                // rolls back with that transaction.
                Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
                persistence.add(dataObject);
        }	
	
	/**
	 * Adds entries in Installed_Package and Installed_Application table.
	 */
	public static void addInstalledAppAndPackageEntries(Long envId, Long deploymentPackageId, Long scopeId,Long loginUserId,String versionNo,Long applicationId, Long developerAppId) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence();
		// One timestamp is shared, so the package's CREATED_DATETIME and the app's
		// INSTALLED_DATETIME always match.
		Long finalInstalledTime = System.currentTimeMillis();
		DataObject dataObject = DataAccess.constructDataObject();
		Row deployedPackageRow;
		deployedPackageRow = new Row("Installed_Package");
		deployedPackageRow.set("ENVIRONMENT_ID",envId);
		deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID",deploymentPackageId);
		deployedPackageRow.set("DEVELOPER_SCOPE",scopeId);
		deployedPackageRow.set("CREATED_DATETIME",finalInstalledTime);
		deployedPackageRow.set("CREATED_BY",loginUserId);
		dataObject.addRow(deployedPackageRow);
		persistence.add(dataObject);
		DataObject ins_app_dataObject = DataAccess.constructDataObject();
		
		Row installedPackageRow = dataObject.getRow("Installed_Package");
		// The generated INSTALLED_PACKAGE_ID is read back from the same DataObject after it was
		// added, so this must stay after the add of the Installed_Package row.
		Long installedPackageID = (Long) installedPackageRow.get("INSTALLED_PACKAGE_ID");
		Row resultRow = new Row ("Installed_Application");
		resultRow.set ("APPLICATION_ID", applicationId);
		resultRow.set ("DEVELOPER_APPLICATION_ID", developerAppId);
		resultRow.set ("VERSION_NO", versionNo);
		resultRow.set ("INSTALLED_PACKAGE_ID", installedPackageID);
		// Installations made here are always recorded with the ADLM source.
		resultRow.set ("INSTALLATION_SOURCE", EnvironmentUtil.InstallationSource.ADLM.getIntVal());
		resultRow.set ("INSTALLED_DATETIME", finalInstalledTime);
		resultRow.set ("INSTALLED_BY", loginUserId);
		ins_app_dataObject.addRow(resultRow);
		persistence.add(ins_app_dataObject);
	}
	
	/**
         *
         * @param formID
         * @param appID          
         * @return boolean
         * Returns form field property status
         */
        public static boolean getFormFieldPropertyStatus(Long formID,Long appID,PackageConstants.FormFieldTypes formFieldType) throws Exception
        {
                if(formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS) || formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE))
                {
                        // Only IPADDRESS and LOCATIONCAPTURE reach this line, so a single
                        // comparison is enough to choose between the two capture properties.
                        PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == formFieldType.getIntValue()?PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE:PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
                        Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),new ArrayList(Arrays.asList(formID)),appID);
                        if(pcEntries.hasNext())
                        {
                                // Only the first published component and its first property row
                                // are consulted.
                                Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
                                if(pcProp.hasNext())
                                {
                                        Row pcpRow=pcProp.next();
                                        // PROPERTIES is stored as text and parsed as an int
                                        // feature bitset. Non-numeric text throws
                                        // NumberFormatException.
                                        PublishedComponentProperty propertyObj = new PublishedComponentProperty(Integer.parseInt((String)pcpRow.get("PROPERTIES")));
					return propertyObj.isFeatureEnabled(pcProperty);
                                }
                        }
                }
                else if(formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD))
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
			ZCFormField
				formField = form.getBlueprintStageField();
			
			// The stage field counts as enabled once the blueprint stage field has a published
			// FORMFIELD entry.
			if(getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList(Arrays.asList(formField.getFormComponentId())),appID).hasNext()){
				return true;
			}
		}
                // Reached for other field types, or when no published entry or property row
                // exists.
                return false;
        }

	/**
	 * Deletes the deleted component tracking entries of the given components.
         * @param componentIDs
         * @throws Exception
         */
	public static void deletedCompTrackingEntryDelete(Long applicationId,PackageConstants.CreatorComponentType componentType, Long... componentIDs) throws Exception{
		Criteria criteria =  ZCCriteria.get (new Column ("Deleted_Component_Tracking", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
                criteria = criteria.and(ZCCriteria.get (new Column ("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
		criteria = criteria.and(ZCCriteria.get (new Column ("Deleted_Component_Tracking", "COMPONENT_ID"), componentIDs, 8));
		// Removes tracking rows that match all three conditions: component type, application and
		// one of the given IDs.
		ZohoCreatorUtil.getPersistence().delete (criteria);
	}

	public static void deleteDeletedTrackingForIntegForm(Long componentID, Long appID) throws Exception
	{
		ZCDeletedComponentTracking zcDeletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
		// Tracking entries are cleared only when the form itself is tracked as deleted. Fields,
		// buttons and device configs are cleared by their own component type.
		if(zcDeletedComponentTracking.isComponentDeleted(componentID,PackageConstants.CreatorComponentType.FORM.getIntValue()))	
		{
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(componentID);
			Iterator<ZCFormField> formFieldIter = form.getFormFields();
			List<Long> fieldsList = new ArrayList();
			while(formFieldIter.hasNext())
			{
				ZCFormField field = formFieldIter.next();
				fieldsList.add(field.getFormComponentId());
			}
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMFIELD,fieldsList.toArray(new Long[0]));
			Iterator<Form_Button> formButtonIter = form.getButtons();
			List<Long> buttonLists = new ArrayList<Long>();
			while(formButtonIter.hasNext())
			{
				Form_Button formButton = formButtonIter.next();
				buttonLists.add(formButton.getButtonId());
			}
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMBUTTON,buttonLists.toArray(new Long[0]));
			// device type 2: mobile configuration
			Iterator<Form_Device_Config>iter  = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
			while(iter.hasNext())
			{
				Form_Device_Config device = iter.next();
				// Null entries from the iterator are skipped.
				if(device != null)
				{
					deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION,device.getFormDeviceConfigId());	
				}
			}
			// device type 3: tablet configuration
			iter  = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
			while(iter.hasNext())
			{
				Form_Device_Config device = iter.next();
				if(device != null)
				{
					deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION,device.getFormDeviceConfigId());	
				}
			}
			
			// The form, its field order and its button order are all tracked under the form ID,
			// with different component types.
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORM,form.getFormId());
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMFIELDORDER,form.getFormId());
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMBUTTONORDER,form.getFormId());
		
		}
	}

	/**
	 * This method is to check whether the mapped profile is deleted.
	 */
	public static boolean isMappedProfileDeleted(Long mappedComponentID,Long applicationID,PackageConstants.CreatorComponentType creatorComponentType) throws Exception
	{
		try
		{
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
			Iterator<Deleted_Component_Transfer_Tracking>iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);
			// The profile is treated as deleted when a transfer tracking entry exists for the
			// mapped ID.
			if(!iter.hasNext())
			{
				return false;
			}
		}
		catch(Exception e)
		{
			// Any failure is logged and reported as not deleted, so callers never see the
			// exception.
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_"+e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * This method returns the total number of components of the given deployment packages.
	 */
	public static int getTotalComponentsCount(List<Long> deploymentPackageIds) throws DataAccessException, SQLException, QueryConstructionException
	{
		Connection conn = null;
		DataSet ds = null;
		try
		{
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			SelectQuery selectQuery = new SelectQueryImpl(new Table ("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
			Criteria criteria = ZCCriteria.get (new Column ("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),deploymentPackageIds.toArray(),8);
			selectQuery.setCriteria(criteria);
			conn = relationalAPI.getConnection();
			ds = relationalAPI.executeQuery(selectQuery, conn);
			// No result row yields 0.
			if(!ds.next())
			{
				return 0;
			}
			return (int)ds.getValue(1);
		}
		finally
		{
			// Runs on both returns, so the connection and data set are always released.
			AppCreatorUtil.closeResource(conn, ds);
		}
	}

	/**
         *
         * @param appId
         * @param compType
         * @return Map
         * @throws DataAccessException
         * This method is to get the form and subforms included in the publish
        */
        public static Map getPublishedFormAndSubformIds (Long appId,int compType) throws DataAccessException {

                SelectQuery selQry = new SelectQueryImpl (new Table ("Published_Component"));
                selQry.addSelectColumn (new Column ("Published_Component", "PUBLISHED_COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_ID"));
		selQry.addSelectColumn (new Column ("Published_Component", "SUB_TYPE"));
                Criteria crit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_TYPE"),compType, 0).and(ZCCriteria.get (new Column ("Published_Component", "APPLICATION_ID"),appId, 0));
                selQry.setCriteria (crit);		
                DataObject dataObject = DataAccess.get (selQry);
                Map<String, Set<Long>> previousVersionFormSubformPubCompIds = new HashMap<>();
		Set<Long> formPubCompIdsMap = new HashSet<>();
		Set<Long> subFormPubCompIdsMap = new HashSet<>();
		Iterator<Row> rows = dataObject.getRows("Published_Component");
      		while (rows.hasNext()) {
          		Row pcPropRow = rows.next();
			Integer subType = (Integer) pcPropRow.get("SUB_TYPE");
			// SUB_TYPE is unboxed for the comparison. Any value other than NORMALFORM_FIELDORDER
			// is counted as a subform.
			if(subType==PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue())			
			{
				formPubCompIdsMap.add((Long)pcPropRow.get("COMPONENT_ID"));
			}
			else
			{
				subFormPubCompIdsMap.add((Long)pcPropRow.get("COMPONENT_ID"));
			}
          	}
		// Both keys are always present, even when their sets are empty. The sets hold COMPONENT_ID
		// values, not PUBLISHED_COMPONENT_ID.
		previousVersionFormSubformPubCompIds.put("form",formPubCompIdsMap);
		previousVersionFormSubformPubCompIds.put("subform",subFormPubCompIdsMap);
		return previousVersionFormSubformPubCompIds;
        }

	/**
	* This method is to get the state maintenance info of the published components, keyed by component ID,
	* or by device type name when more than one component type is given
	*/
	public static JSONObject getStateMaintenanceData( Long developmentAppId, Set<Long> compIds, int... compType) throws Exception{
		SelectQuery selQry = new SelectQueryImpl (new Table ("Published_Component_Properties"));
		selQry.addSelectColumn (new Column ("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
 		selQry.addSelectColumn (new Column ("Published_Component_Properties", "ADDITIONAL_INFO"));
		selQry.addSelectColumn (new Column ("Published_Component", "PUBLISHED_COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_TYPE"));
		selQry.addJoin(Published_Component_Properties.getReversedPublishedComponentIdJoin(2));
		Criteria crit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_ID"),compIds.toArray(),8);
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0));
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Arrays.stream(compType).toArray(), 8));
                selQry.setCriteria (crit);	
                DataObject dataObject = DataAccess.get (selQry);
                JSONObject olderVersionData = new JSONObject();
		Iterator<Row> rows = dataObject.getRows("Published_Component_Properties");
                while (rows.hasNext()) {
                        Row pcPropRow = rows.next();
			// Fetches the joined Published_Component row that belongs to this properties row.
			Row pcRow = dataObject.getRow("Published_Component", pcPropRow);
			// With one component type, results are keyed by component ID. With several, they are
			// keyed by device type name, so a later row of the same device type replaces an
			// earlier one in the JSONObject.
			if(compType.length == 1){
				// ADDITIONAL_INFO must hold JSON object text, otherwise the JSONObject constructor
				// throws.
				olderVersionData.put(pcRow.get("COMPONENT_ID").toString(),new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}else {
				Integer componentType = (Integer) pcRow.get("COMPONENT_TYPE");
                                PackageConstants.CreatorComponentType creatorComponentType =
                                                PackageConstants.CreatorComponentType.fromValue(componentType.intValue());
				String deviceTypeName = PackageConstants.getDeviceType(creatorComponentType).name();
				olderVersionData.put(deviceTypeName,new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}	
		}
		return olderVersionData;	
	}
	
	/**
	 * Return with possible status of new environment creation
	 * @return EnvironmentUtil.EnvCreationInitiationStatus
	 * @throws Exception 
	 */
	public static EnvironmentUtil.EnvCreationInitiationStatus getEnvCreationInitiationStatus(int appsToBeAdded) throws Exception {
		long maxParallelDevCreationApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION);
		int appsInDevelopmentCreationProcess = appsCountInEnvCreationProcess();
		// With a limit of 5 and 3 apps already in process: adding 2 gives 5, which is POSSIBLE.
		// Adding 3 gives 6, over the limit but 3 alone fits, so QUEUE_FULL. Adding 6 exceeds the
		// limit alone, so LIMIT_EXCEED.
		if(appsToBeAdded + appsInDevelopmentCreationProcess <= maxParallelDevCreationApps) {
			return EnvironmentUtil.EnvCreationInitiationStatus.POSSIBLE;
		}
		else if(appsToBeAdded > maxParallelDevCreationApps) {
			return EnvironmentUtil.EnvCreationInitiationStatus.LIMIT_EXCEED;
		}
		else {
			return EnvironmentUtil.EnvCreationInitiationStatus.QUEUE_FULL;
		}
	}
	
	/**
	 * Returns the number of apps whose development environment creation is queued, in progress or on hold
	 * @return int
	 * @throws Exception 
	 */
	private static int appsCountInEnvCreationProcess() throws Exception {
		int[] inProgressStatuses = {EnvironmentUtil.ProgressInfo.QUEUED.getValue(), EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
			EnvironmentUtil.ProgressInfo.HOLD.getValue()
		};
		
		Environment devEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_Error_Info"));
		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID").count());
		selectQuery.addJoin(new Join("Installation_Error_Info", "App_Environment", new String[]{"BLOCKING_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		selectQuery.addJoin(new Join("Installation_Error_Info", "Installation_App_Progress", new String[]{"BLOCKING_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		selectQuery.setCriteria(
				/* Checking whether the environment creation progress status is in one of the in-progress states */
				ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), inProgressStatuses, 8)
				/* Filtering only the ENV apps */
				.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnv.getEnvironmnetID(), 0))
		);
		// Both the connection and the data set are closed by try-with-resources, even when the
		// count is returned early.
		try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn)) {
			if (dataSet.next()){
				return (Integer) dataSet.getValue(1);
			}
		}
		// Reached only when the count query returns no row.
		return 0;
	}

	/**
	 * Marks the status of the given environment apps as DEFAULT
	 * @param envAppIds
	 * @throws DataAccessException 
	 */
	public static void markAppStatusAsCreated(Collection<Long> envAppIds) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), envAppIds.toArray(), 8));
		// Every given app is set to DEFAULT in a single update.
		updateQuery.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
		DataAccess.update(updateQuery);
	}
	
	public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception{
		Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication targetApp ;
		// When the next environment app still needs setup, table names are resolved from the base
		// app of the development app instead.
		if(EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
			targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
		}
		else {
			targetApp = mmb.getApplication(stageAppId);
		}
		if(!isSubform) {
			// Forms are matched in the target app by the link name recorded at publish, not by ID.
			Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList(Arrays.asList(formId)),devAppId);
			if (publishedComponents.hasNext()) {
				String formLinkName = (String) publishedComponents.next().get("LINK_NAME");
				return targetApp.getForm(formLinkName).getTableName();
			}
		}
		else {
			// For a subform, formId is the component ID of the subform field. Its parent form's
			// published link name locates the field in the target app.
			Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList(Arrays.asList(formId)),devAppId);
			if (publishedComponents.hasNext()) {
				String subFormLinkName = (String)publishedComponents.next().get("LINK_NAME");
				ZCFormField field = (ZCFormField) mmb.getFormField(formId);
				String parentFormName = (String) getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList(Arrays.asList(field.getForm().getFormId())),devAppId).next().get("LINK_NAME");
				return (targetApp.getForm(parentFormName)).getFormField(subFormLinkName).getRefFormTableName();
			}
		}
		// Null when the form or subform has no published entry.
		return null;
	}
	
	public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> componentsIdList = mmb.getForm(formId).getFormComponentIds();
		Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList,devAppId);
		while (publishedComponents.hasNext()) {
			Row pubCompRow = publishedComponents.next();
			// get() returns Object, so List.remove(Object) is chosen and the ID is removed by
			// value, not by index. Whatever is left in the list are the fields that have no
			// published FORMFIELD entry.
			componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
		}
		return componentsIdList;
	}
}
