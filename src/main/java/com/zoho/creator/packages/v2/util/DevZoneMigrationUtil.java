/*
 * Static checks and one-way copies for moving package data from the C5 tables to the C6 tables.
 * Three boolean checks each return true at their first hit. They report whether package apps still
 * have pending component changes, whether any app has source or consumer apps, and whether
 * Unique_Components holds rows that fail the type, app or feature-table checks. Two migrators read
 * old version rows in date order and write every row but the last into new tables, with one
 * persistence update each. The only shared state is the constant type map, which the corruption
 * check uses both as the list of allowed types and to find each type's feature table.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Holds only static members and no instance state beyond the logger and the type map.
 */
public class DevZoneMigrationUtil {
    private static final Logger LOGGER = Logger.getLogger(DevZoneMigrationUtil.class.getName());
    
    /**
     * Maps each C5 PackageComponentType int value to the CreatorComponentType int value of this
     * package's PackageConstants. Several keys share a target, so the corruption check joins all
     * of them against the same feature table. For example, FORMFIELD, FORMLOOKUPFIELD,
     * FORMSUBFORMFIELD and FORMZIAFIELD all map to FORMFIELD, and PHONE_REPORT, TABLET_REPORT and
     * FORMSUCCESS map to PAGE. Map.ofEntries yields an unmodifiable map and throws during class
     * initialisation if two keys have the same int value, so a new entry must use a distinct
     * source type.
     */
    public static final Map<Integer, Integer> C5_VS_C6_COMPTYPE_MAP = Map.ofEntries(
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTION.getIntValue(), PackageConstants.CreatorComponentType.SECTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONC5.getIntValue(), PackageConstants.CreatorComponentType.SECTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue(), PackageConstants.CreatorComponentType.MOBILESECTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue(), PackageConstants.CreatorComponentType.TABLETSECTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.WIDGET.getIntValue(), PackageConstants.CreatorComponentType.WIDGET.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORM.getIntValue(), PackageConstants.CreatorComponentType.FORM.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMZIAFIELD.getIntValue(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue(), PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FUNCTION.getIntValue(), PackageConstants.CreatorComponentType.FUNCTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), PackageConstants.CreatorComponentType.FORMRECORDSUMMARY.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), PackageConstants.CreatorComponentType.FORMWORKFLOW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.REPORT.getIntValue(), PackageConstants.CreatorComponentType.VIEW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.PAGE.getIntValue(), PackageConstants.CreatorComponentType.PAGE.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.PAGEC5.getIntValue(), PackageConstants.CreatorComponentType.PAGE.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue(), PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue(), PackageConstants.CreatorComponentType.PAGE.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue(), PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.CUSTOMACTION.getIntValue(), PackageConstants.CreatorComponentType.FUNCTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.PROFILE.getIntValue(), PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(), PackageConstants.CreatorComponentType.THEMEWEB.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.ICON.getIntValue(), PackageConstants.CreatorComponentType.ICON.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONORDER.getIntValue(), PackageConstants.CreatorComponentType.SECTIONORDERWEB.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.CONNECTION.getIntValue(), PackageConstants.CreatorComponentType.CONNECTION.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue(), PackageConstants.CreatorComponentType.PAGE.getIntValue()),
        Map.entry(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue(), PackageConstants.CreatorComponentType.PAGE.getIntValue())
    );
    
    /**
     * Returns true as soon as one app shows pending work, so later apps in the set are not
     * processed. Returns false for an empty set, or when each app with a package has only
     * NONE-status patches and no unpicked components.
     */
    public static boolean isChangesPresentForAnyApps(Set<Long> packageAppIds) throws Exception {
        for(Long appId : packageAppIds) {
            Long packageId = com.zoho.creator.developer.util.DeveloperUtil.getApplicationPackageId(appId);
            // Apps with no developer package id are skipped rather than counted as changed.
            if(Objects.isNull(packageId) == true) {
                continue;
            }
            // The context is built for the SHOWCOMPONENTS action with the developer creation type.
            // showComponents fills the context's patch list for this app and package, and the loop
            // below reads that list.
            PatchContext patchContext = new PatchContext(com.zoho.creator.packages.util.PackageConstants.Action.SHOWCOMPONENTS);
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
            patchContext.setZCApplication(zcApplication);
            patchContext.setPackageId(packageId);
            patchContext.setPackageCreationType(com.zoho.creator.packages.util.PackageConstants.PackageCreationType.DEVELOPER);
            PatchProcessor processor = new PatchProcessor(patchContext);
			processor.showComponents();
			for(Patch patch : patchContext.getPatchesSortedByStatus()){
				// A single patch whose status is not NONE is enough. The sorted order does not
				// change the result, only which patch is met first.
				if(patch.status.equals(com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.NONE) == false) {
                    LOGGER.log(Level.SEVERE,"=============Changes Present in App=============",patchContext.getPatchesSortedByStatus());
                    return true;
                }
            }
            // Unpicked components of the package also count as changes; this check runs only after
            // every patch proved to be NONE.
            List<HashMap<String, Object>> unPickedComponentsList = com.zoho.creator.packages.util.PackageUtil.getUnpickedComponents(null, packageId, true);
            if(unPickedComponentsList.isEmpty() == false) {
                LOGGER.log(Level.SEVERE,"=============Changes Present in App Unpicked Components=============",unPickedComponentsList);
                return true;
            }
        }
		return false;
    }
    
    /**
     * Reads the dependency metadata once and returns true for the first app that has either source
     * apps or consumer apps. Only a null from both lookups lets an app pass, and an empty set
     * returns false.
     */
    public static boolean doesAnyAppHaveOtherAppDependentComps(Set<Long> packageAppIds) throws Exception {
        DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
        for(Long appId : packageAppIds) {
            if(dependentAppsMeta.getSourceApps(appId) == null && dependentAppsMeta.getConsumerApps(appId) == null) {
                continue;
            }
            LOGGER.log(Level.SEVERE,"=============Dependencies present in between apps=============",dependentAppsMeta);
            return true;
        }		
		return false;
    }
    
    /**
     * Runs three checks in order, returns true at the first that finds rows and logs which one
     * fired; false means all three came back empty. The published app ids come from the caller,
     * while the unpublished ones are queried here, and both groups shape the later criteria.
     */
    public static boolean doesAccountHaveCorruptions(Set<Long> publishedPackageAppIds) throws Exception {

        //Unique_Components TABLE ROWS WITH UNSUPPORTED COMPONENT TYPES
        SelectQuery unPublishedPackageAppIdSQ = new SelectQueryImpl(new Table("WebApplication"));
        // Collects the app ids that the variable names as unpublished-package apps. It joins
        // WebApplication through Packages to Package_Versions, applies a PACKAGE_VERSION_ID test
        // against null and adds AppCreatorUtil's excludable-apps criteria.
        unPublishedPackageAppIdSQ.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        unPublishedPackageAppIdSQ.addJoin(Packages.getApplicationIdJoin(2));
        unPublishedPackageAppIdSQ.addJoin(Package_Versions.getPackageIdJoin(1));
        Criteria unPublishedPackageAppIdCriteria = AppCreatorUtil.filterAllExcludableAppsCriteria().and(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_VERSION_ID"), null, 0));
        unPublishedPackageAppIdSQ.setCriteria(unPublishedPackageAppIdCriteria);
        // Collected into a set, so an app reached through several joined rows appears once.
        Set<Long> unPublishedPackageAppIds = (Set) DataAccess.get(unPublishedPackageAppIdSQ).getRowsAsStream("WebApplication").map(e -> e.getLong("APPLICATION_ID")).collect(Collectors.toSet());

        // The type test takes every key of the C5 to C6 map, so adding a map entry changes which
        // Unique_Components rows this first check reports.
        Criteria unsupportedCompTypeCriteria = ZCCriteria.get(new Column("Unique_Components", "TYPE"), C5_VS_C6_COMPTYPE_MAP.keySet().toArray(), 9);
        // When there are no unpublished-package apps, the app-id condition is left off and the
        // type test alone decides; when there are such apps, both conditions must hold.
        if(unPublishedPackageAppIds.isEmpty() == false) {
            unsupportedCompTypeCriteria = unsupportedCompTypeCriteria.and(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), unPublishedPackageAppIds.toArray(), 9));
        }

        DataObject unsupportedCompTypeDOB = DataAccess.get("Unique_Components", unsupportedCompTypeCriteria);
        Iterator<Row> uniqueCompRowsWithUnsupportedCompTypesRows = unsupportedCompTypeDOB.getRows("Unique_Components");
        List<Integer> compTypesHavingRowsInUCButNotInFeatureTable = new ArrayList<>();
        // Only the presence of a row matters; the loaded rows are not read further.
        if(uniqueCompRowsWithUnsupportedCompTypesRows.hasNext()) {
            LOGGER.log(Level.SEVERE,"=============Unique Component Table has Rows with Unsupported Component Types==============");
            return true;
        }

        //Unique_Components TABLE ROWS WITH CORRUPTED APP RELATED ROWS
        Set<Long> packageAppIds = new HashSet<>();
        // The published and unpublished app ids are merged so that the second check tests
        // Unique_Components app ids against both groups at once.
        packageAppIds.addAll(publishedPackageAppIds);
        packageAppIds.addAll(unPublishedPackageAppIds);

        
        Criteria corruptedAppsCheckCriteria = ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), packageAppIds.toArray(), 9);
        DataObject corruptedAppsDOB = DataAccess.get("Unique_Components", corruptedAppsCheckCriteria);
        Iterator<Row> corruptedAppsRows = corruptedAppsDOB.getRows("Unique_Components");
        if(corruptedAppsRows.hasNext()) {
            LOGGER.log(Level.SEVERE,"=============Unique Component Table has Corrupted App Rows except the Apps - {0} =================", new Object[]{packageAppIds});
            return true;
        }

        //----------------------------------------------------------------------- COMPONENT WISE SELECTION
        Set<Integer> compTypesToSkip = Set.of(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.ICON.getIntValue(), com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(),
                                              com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue(), com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());

        //UNIQUECOMP vs FEATURE TABLE CHECK
        for(Integer c5CompType : C5_VS_C6_COMPTYPE_MAP.keySet()) {  //NO I18N
            if(compTypesToSkip.contains(c5CompType)) {          //NO I18N
                continue;
            }
            SelectQuery uniqueComponentSelQry = new SelectQueryImpl(new Table("Unique_Components"));
            uniqueComponentSelQry.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
            uniqueComponentSelQry.addSelectColumn(new Column("Unique_Components", "COMPONENT_ID"));
            uniqueComponentSelQry.addSelectColumn(new Column("Unique_Components", "TYPE"));
            // Both the table name and the key column come from the mapped C6 type. For example, a
            // REPORT key maps to VIEW, so report rows are joined to VIEW's table on COMPONENT_ID
            // against that table's key column.
            String featureTableName = PackageConstants.CreatorComponentType.fromValue(C5_VS_C6_COMPTYPE_MAP.get(c5CompType)).getTableName();
            String featureTablePK = PackageConstants.CreatorComponentType.fromValue(C5_VS_C6_COMPTYPE_MAP.get(c5CompType)).getColumnName();
            Join uniqueCompFeatureTableJoin = new Join("Unique_Components", featureTableName, new String[]{"COMPONENT_ID"}, new String[]{featureTablePK}, 1);  //NO I18N
            uniqueComponentSelQry.addJoin(uniqueCompFeatureTableJoin);
            uniqueComponentSelQry.addSelectColumn(new Column(featureTableName, featureTablePK));

            // Combines this key's TYPE, a STATUS test against DELETED and a test of the joined
            // feature key against null. The matched rows are the ones the later log describes as
            // present in Unique_Components but not in the feature table.
            Criteria uniqueCompCompWiseSelCrit = ZCCriteria.get(new Column("Unique_Components", "TYPE"), c5CompType, 0)
                                                .and(ZCCriteria.get(new Column("Unique_Components", "STATUS"), com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue(), 1))
                                                .and(ZCCriteria.get(new Column(featureTableName, featureTablePK), null, 0));
            uniqueComponentSelQry.setCriteria(uniqueCompCompWiseSelCrit);
            DataObject uniqueComponentsDob = DataAccess.get(uniqueComponentSelQry);
            Iterator<Row> rowsPresentInUCButNotInFeatureTable = uniqueComponentsDob.getRows("Unique_Components");
            // Only the first matching row is read, so each failing key adds exactly one TYPE entry
            // however many rows matched.
            if(rowsPresentInUCButNotInFeatureTable.hasNext()) {
                Row rowPresentInUCButNotInFeatureTable = rowsPresentInUCButNotInFeatureTable.next();
                compTypesHavingRowsInUCButNotInFeatureTable.add(rowPresentInUCButNotInFeatureTable.getInt("TYPE"));
            }
        }

        // Any collected type makes the third check fail; with none, the account has passed all
        // three checks.
        if(compTypesHavingRowsInUCButNotInFeatureTable.isEmpty()==false){
            LOGGER.log(Level.SEVERE,"=============Unique Component Table has Components which NOT present in Feature Table. Component Types - "+compTypesHavingRowsInUCButNotInFeatureTable+"=================");
            return true;
        }
        return false;
    }

    /**
     * Copies one installed package's version history into Installed_Package rows for the
     * production environment, tagged with the given developer space. Rows are sorted on
     * INSTALLED_TIME and the loop drops the final one, which the existing comment takes to be the
     * latest install.
     */
    public static void migrateClientSidePackageEntriesFromC5ToC6Tables(long installedPackageId, long developerSpaceId) throws Exception {
        DataObject c6InstalledPackageDobj = DataAccess.constructDataObject();
        // Every migrated row gets this single production environment id, read once before the
        // loop.
        Long prodEnvId = EnvironmentUtil.getProductionEnvironmentId();

        SelectQuery c5InstalledVersionsSelQuery = new SelectQueryImpl(new Table("Installed_Versions")); //NO I18N
        c5InstalledVersionsSelQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_VERSION_ID")); //NO I18N
        c5InstalledVersionsSelQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_PACKAGE_ID")); //NO I18N
        c5InstalledVersionsSelQuery.addSelectColumn(new Column("Installed_Versions", "PACKAGE_VERSION_ID")); //NO I18N
        c5InstalledVersionsSelQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_BY")); //NO I18N
        c5InstalledVersionsSelQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_TIME")); //NO I18N
        Criteria criteria = ZCCriteria.get(new Column("Installed_Versions", "INSTALLED_PACKAGE_ID"), installedPackageId, 0);
        c5InstalledVersionsSelQuery.setCriteria(criteria);
        c5InstalledVersionsSelQuery.addSortColumn(new SortColumn(new Column("Installed_Versions", "INSTALLED_TIME"), true));
        Iterator<Row> c5InstalledVersionRows = DataAccess.get(c5InstalledVersionsSelQuery).getRows("Installed_Versions"); //NO I18N
        // The latest installed version is not migrated
        while(c5InstalledVersionRows.hasNext()) {
            Row c5InstalledVersionsRow = c5InstalledVersionRows.next();
            // Checked after next(), so the final row is read and then dropped. For installs at
            // times t1, t2 and t3, only t1 and t2 become rows; with one row or none, nothing is
            // added.
            if(c5InstalledVersionRows.hasNext()==false) {
                break;
            }
            Row installedPkgRow = new Row("Installed_Package");  //NO I18N
            installedPkgRow.set("ENVIRONMENT_ID", prodEnvId);   //NO I18N
            // The old PACKAGE_VERSION_ID is reused as DEPLOYMENT_PACKAGE_ID, the same id the
            // developer-side migration writes into Deployment_Package, which links the two sides.
            installedPkgRow.set("DEPLOYMENT_PACKAGE_ID", c5InstalledVersionsRow.getLong("PACKAGE_VERSION_ID"));     //NO I18N
            installedPkgRow.set("DEVELOPER_SCOPE", developerSpaceId);                                               //NO I18N
            installedPkgRow.set("CREATED_BY", c5InstalledVersionsRow.getLong("INSTALLED_BY"));                      //NO I18N
            // The timestamp is stored as epoch milliseconds via getTime.
            installedPkgRow.set("CREATED_DATETIME", c5InstalledVersionsRow.getTimestamp("INSTALLED_TIME").getTime());    //NO I18N
            c6InstalledPackageDobj.addRow(installedPkgRow);
        }
        // All rows are written in one update after the loop, so an exception while building rows
        // means this method writes nothing. An empty data object is still passed when no rows were
        // added.
        ZohoCreatorUtil.getPersistence().update(c6InstalledPackageDobj);
    }
    
    /**
     * Copies a developer package's version rows, except the last by CREATION_DATE, into pairs of
     * Deployment_Package and Deployment_App_Version rows.
     */
    public static void migrateDeveloperSidePackageEntriesFromC5ToC6Tables(long packageId) throws Exception {

        Long appId = com.zoho.creator.developer.util.DeveloperUtil.getApplicationIdFromPackageId(packageId);
        // Packages with no application id return without writing anything.
        if(appId == null) {
            return;
        }
        SelectQuery c5VersionsSelQuery = new SelectQueryImpl(new Table("Package_Versions")); //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));   //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "VERSION"));  //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "NAME"));     //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "CREATION_DATE"));    //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "FILE_PATH"));    //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "DESCRIPTION"));    //NO I18N
        c5VersionsSelQuery.addSelectColumn(new Column("Package_Versions", "CREATED_BY"));    //NO I18N
        c5VersionsSelQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0)); //NO I18N
        c5VersionsSelQuery.addSortColumn(new SortColumn("Package_Versions", "CREATION_DATE", true));    //NO I18N

        Iterator<Row> c5PackageVersionRows = DataAccess.get(c5VersionsSelQuery).getRows("Package_Versions"); //NO I18N
        DataObject c6PackageDobj = DataAccess.constructDataObject();

        // The latest package version is not migrated
        Row c5PackageVersionRow = null;
        Long deploymentPkgId = null;
        while(c5PackageVersionRows.hasNext()) {
            c5PackageVersionRow = c5PackageVersionRows.next();
            // Unlike the client-side loop this uses continue, which has the same effect because
            // hasNext is already false and the loop ends.
            if(c5PackageVersionRows.hasNext()==false) {
                continue;
            }
            // The old version id becomes the new deployment package id. Both rows of the pair, and
            // any Installed_Package rows from the client-side migration, refer to this same value.
            deploymentPkgId = c5PackageVersionRow.getLong("PACKAGE_VERSION_ID");

            Row deploymentPackageRow = new Row("Deployment_Package"); //NO I18N
            deploymentPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPkgId);
            deploymentPackageRow.set("NAME", c5PackageVersionRow.getString("NAME"));
            deploymentPackageRow.set("DESCRIPTION", c5PackageVersionRow.getString("DESCRIPTION"));
            // Each migrated version is typed MAJOR and given the C5_C6_MIGRATED_ACTIVE status
            // rather than a status read from the old row.
            deploymentPackageRow.set("TYPE", PackageConstants.DeploymentPackageType.MAJOR.getIntValue());
            deploymentPackageRow.set("CREATED_BY", c5PackageVersionRow.getLong("CREATED_BY"));
            deploymentPackageRow.set("CREATED_DATETIME", c5PackageVersionRow.getTimestamp("CREATION_DATE").getTime());
            deploymentPackageRow.set("STATUS", PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_ACTIVE.getIntValue());
            deploymentPackageRow.set("DEPRECATED_DATETIME", 0);
            c6PackageDobj.addRow(deploymentPackageRow);

            Row applicationVersionRow = new Row("Deployment_App_Version"); //NO I18N
            applicationVersionRow.set("APPLICATION_ID", appId);
            applicationVersionRow.set("VERSION_NO", c5PackageVersionRow.getString("VERSION"));
            // The component count and the full-DS flag are fixed values rather than derived ones;
            // only the version string and file path are carried over from the old row.
            applicationVersionRow.set("TOTAL_NO_OF_COMPONENTS", 0);
            applicationVersionRow.set("IS_FULL_DS_PRESENT", false);
            applicationVersionRow.set("ZFS_FILE_PATH", c5PackageVersionRow.getString("FILE_PATH"));
            applicationVersionRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPkgId);
            c6PackageDobj.addRow(applicationVersionRow);
        }
        // Both row kinds for all migrated versions go out in one update, so a failure inside the
        // loop means nothing is written.
        ZohoCreatorUtil.getPersistence().update(c6PackageDobj);
    }
}
