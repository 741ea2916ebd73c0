package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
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
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /*
     * Clears the deleted-component tracking entries of a tracked-as-deleted form,
     * together with its fields, buttons, mobile and tablet layouts and orders.
     */
    public static void deleteDeletedTrackingForIntegForm(Long componentID, Long appID) throws Exception {
        ZCDeletedComponentTracking zcDeletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
        // Nothing is cleared unless the form itself is tracked as deleted in this app.
        if (zcDeletedComponentTracking.isComponentDeleted(componentID, PackageConstants.CreatorComponentType.FORM.getIntValue())) {
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentID);
            Iterator<ZCFormField> formFieldIter = form.getFormFields();
            List<Long> fieldsList = new ArrayList<>();
            while (formFieldIter.hasNext()) {
                ZCFormField field = formFieldIter.next();
                fieldsList.add(field.getFormComponentId());
            }
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMFIELD, fieldsList.toArray(new Long[0]));
            Iterator<Form_Button> formButtonIter = form.getButtons();
            List<Long> buttonLists = new ArrayList<>();
            while (formButtonIter.hasNext()) {
                Form_Button formButton = formButtonIter.next();
                buttonLists.add(formButton.getButtonId());
            }
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMBUTTON, buttonLists.toArray(new Long[0]));
            // Device type 2 entries are cleared as mobile configurations, and type 3 entries below
            // as tablet configurations. Null entries from the iterator are skipped.
            Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
            while (iter.hasNext()) {
                Form_Device_Config device = iter.next();
                if (device != null) {
                    deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId());
                }
            }
            iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
            while (iter.hasNext()) {
                Form_Device_Config device = iter.next();
                if (device != null) {
                    deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId());
                }
            }
            // The form, its field order and its button order are all tracked under the form id.
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORM, form.getFormId());
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId());
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId());
        }
    }

    public static boolean isMappedProfileDeleted(Long mappedComponentID, Long applicationID, PackageConstants.CreatorComponentType creatorComponentType) throws Exception {
        try {
            ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
            Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);
            // Deleted as soon as any transfer tracking entry carries this id as its transfer id.
            if(iter.hasNext()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_"+ e.getMessage());
        }
        return false;
    }
    /*
     * used to get the total count of components over the given deployment packages
     */
    public static int getTotalComponentsCount(List<Long> deploymentPackageIds) throws DataAccessException, SQLException, QueryConstructionException {
        Connection conn = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
            Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIds.toArray(), 8);
            selectQuery.setCriteria(criteria);
            conn = relationalAPI.getConnection();
            ds = relationalAPI.executeQuery(selectQuery, conn);
            // Returns 0 when there is no result row. The null check below covers a sum over no
            // matching packages.
            if (!ds.next()) {
                return 0;
            }
            // the sum is null when no row matches
            Object total = ds.getValue(1);
            if (total == null) {
                return 0;
            }
            return (Integer) total;
        } finally {
            AppCreatorUtil.closeResource(conn, ds);
        }
    }



    public static Map getPublishedFormAndSubformIds(Long appId, int compType) throws DataAccessException {
        //component ids of published forms and subforms are fetched, grouped by sub type
        SelectQuery selQry = new SelectQueryImpl(new Table("Published_Component"));
        selQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "SUB_TYPE"));
        Criteria crit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), compType, 0).and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0));
        selQry.setCriteria(crit);
        DataObject dataObject = DataAccess.get(selQry);
        Map<String, Set<Long>> previousVersionFormSubformPubCompIds = new HashMap<>();
        Set<Long> formPubCompIdsMap = new HashSet<>();
        Set<Long> subFormPubCompIdsMap = new HashSet<>();
        Iterator<Row> rows = dataObject.getRows("Published_Component");
        while (rows.hasNext()) {
            Row pcPropRow = rows.next();
            Integer subType = (Integer) pcPropRow.get("SUB_TYPE");
            // Any sub type other than the normal form field order is grouped as a subform. Both
            // keys are always present, possibly with empty sets.
            if (subType == PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue()) {
                // The sets collect COMPONENT_ID values, not published component ids.
                formPubCompIdsMap.add((Long) pcPropRow.get("COMPONENT_ID"));
            } else {
                subFormPubCompIdsMap.add((Long) pcPropRow.get("COMPONENT_ID"));
            }
        }
        previousVersionFormSubformPubCompIds.put("form", formPubCompIdsMap);
        previousVersionFormSubformPubCompIds.put("subform", subFormPubCompIdsMap);
        return previousVersionFormSubformPubCompIds;
    }

    public static JSONObject getStateMaintenanceData(Long developmentAppId, Set<Long> compIds, int... compType) throws Exception {
        SelectQuery selQry = new SelectQueryImpl(new Table("Published_Component_Properties"));
        selQry.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
        selQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
        selQry.addJoin(Published_Component_Properties.getReversedPublishedComponentIdJoin(2));
        Criteria crit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8).and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0)).and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Arrays.stream(compType).toArray(), 8));
        selQry.setCriteria(crit);
        DataObject dataObject = DataAccess.get(selQry);
        JSONObject olderVersionData = new JSONObject();
        Iterator<Row> rows = dataObject.getRows("Published_Component_Properties");
        while (rows.hasNext()) {
            Row pcPropRow = rows.next();
            Row pcRow = dataObject.getRow("Published_Component", pcPropRow);
            if (compType.length == 1) {
                // With a single type, entries are keyed by component id as a string.
                // ADDITIONAL_INFO must hold JSON object text, or the JSONObject constructor
                // throws.
                olderVersionData.put(pcRow.get("COMPONENT_ID").toString(), new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
            } else {
                Integer componentType = (Integer) pcRow.get("COMPONENT_TYPE");
                PackageConstants.CreatorComponentType creatorComponentType = PackageConstants.CreatorComponentType.fromValue(componentType);
                String deviceTypeName = PackageConstants.getDeviceType(creatorComponentType).name();
                // With several types, entries are keyed by device type name, not by component id.
                // Two rows that map to the same device type overwrite each other, and the later
                // row wins.
                olderVersionData.put(deviceTypeName, new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
            }
        }
        return olderVersionData;
    }


    public static boolean isDevelopmentAppCreationLimitExceeded(Integer maxAppCount) throws Exception {
        // The limit counts as reached once the count equals it. For example, a limit of 3 with 3
        // apps in progress returns true. A null limit throws on unboxing.
        return appsInDevelopmentCreationProcess() >= maxAppCount;
    }

    public static int appsInDevelopmentCreationProcess() throws Exception {
        Connection conn = null;
        DataSet dataSet = null;
        try {
            Set<Long> developmentAppIDs = EnvironmentUtil.getAllDevelopmentAppIds();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID").count());
            Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue(), 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), developmentAppIDs.toArray(), 8));
            selectQuery.setCriteria(criteria);
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
            // Counts progress rows in creation-in-progress status, limited to development apps.
            if (!dataSet.next()) {
                return 0;
            }
            Integer count = (Integer) dataSet.getValue(1);
            return count;
        } catch (Exception e) {
            // Any failure is logged and then counted as zero apps. The limit check then reports
            // "not exceeded" instead of failing.
            LOGGER.log(Level.SEVERE, "Exception in appsInDevelopmentCreationProcess", e);
        } finally {
            AppCreatorUtil.closeResource(conn, dataSet);
        }
        return 0;
    }

    public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception {
        Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication targetApp;
        // Uses the next environment's app, but falls back to the base app while that app still
        // needs setup.
        if (EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
            targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
        } else {
            targetApp = mmb.getApplication(stageAppId);
        }
        if (!isSubform) {
            Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
            // Returns null when the form has never been published from the development app. The
            // target app is searched by published link name, not by id.
            if(!publishedComponents.hasNext()){
                return null;
            }
            String formLinkName = (String)publishedComponents.next().get("LINK_NAME");
            return targetApp.getForm(formLinkName).getTableName();
        } else {
            // For a subform, formId is the id of the subform field, so the lookup uses FORMFIELD.
            // The table name comes from the field's referenced form under the parent form in the
            // target app.
            Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
            if(!publishedComponents.hasNext()){
                return null;
            }
            String subFormLinkName = (String)publishedComponents.next().get("LINK_NAME");
            ZCFormField field = (ZCFormField) mmb.getFormField(formId);
            // The parent form must have a published row. Otherwise next() on the empty iterator
            // throws NoSuchElementException, unlike the null returned for the subform itself.
            String parentFormName = (String)getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(field.getForm().getFormId())), devAppId).next().get("LINK_NAME");
            return targetApp.getForm(parentFormName).getFormField(subFormLinkName).getRefFormTableName();
        }
    }

    public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<Long> componentsIdList =  mmb.getForm(formId).getFormComponentIds();
        Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList, devAppId);
        while(publishedComponents.hasNext()) {
            Row pubCompRow = publishedComponents.next();
            // The row value is typed as Object, so this calls List.remove(Object) and removes the
            // id by value, not by index. The list from getFormComponentIds is changed in place;
            // what is left holds the field ids with no published FORMFIELD row for this app.
            componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
        }
        return componentsIdList;
    }

    public static Long getParentIdForRename(Patch renamePatch) throws Exception {
        // A field's parent is its form. Other form-group components use their root component id,
        // and everything else uses the application id.
        if (renamePatch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)) {
            return ((FormFieldPatch) renamePatch).getFormId();
        } else if (RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.getCreatorComponentType())) {
            return renamePatch.getRootComponentId();
        }
        return renamePatch.getZCApplication().getApplicationId();
    }

    private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
                        .and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(type), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        // Returns an empty iterator when nothing is found, so callers can test hasNext before
        // reading.
        if(!dataObject.isEmpty()) {
            return dataObject.getRows("Published_Component");
        }
        return Collections.emptyIterator();
    }

    public static boolean isComponentPublished(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(componentType.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isConnectionPublished(Long compId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        // No application filter here, so a connection published from any app counts.
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(PackageConstants.CreatorComponentType.CONNECTION.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        return !dataObject.isEmpty();
    }

    public static boolean isComponentDeletedQuery(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
        // Reads the tracking table directly, by app, type and component id.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
        selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
        selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), Integer.valueOf(componentType.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            return true;
        }
        return false;
    }

    public static Row getTargetEnvLatestVersionRow(String prodAppLinkName, Long targetEnvId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
        ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
        Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
        // Finds the version number installed in the target environment, then the row with that
        // version among the development app's deployment versions.
        String latestVer = PackageUtil.getInstalledVersionNo(targetappID);
        Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        // Version numbers are matched on the development app, since deployment versions are
        // recorded against it.
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), latestVer, 0));
        selectQuery.setCriteria(criteria);
        return DataAccess.get(selectQuery).getRow("Deployment_App_Version");
    }
}
