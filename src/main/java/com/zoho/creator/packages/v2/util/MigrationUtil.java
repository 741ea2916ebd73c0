/*
 * Migration helpers built on DataAccess select, update and delete queries. They find which
 * production apps can be migrated, either because they have a sandbox or because they have an
 * environment pair that is not busy. They turn a development app's published section,
 * section-order and icon components into one app menu component per device. They rebuild
 * Unique_Components, Package_Components, Package_Component_Versions and Package_Reference rows
 * when old workflows are replaced by new ones, and they remove environments and sandboxes in bulk.
 * All methods are static and share no state except the logger. Order matters:
 * adlmMigrateAppToAppMenu reads change state and section references before it deletes the rows
 * those reads depend on, and adlmMigrateWorkflowsToV2 queues every new row in one DataObject,
 * persists it, and only then deletes the old unique components.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationUtil {

  /**
   * The logger is named after PackageUtil rather than this class, so records from these migrations
   * appear under that logger's name.
   */
  private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

  /**
   * Returns true when any Sandbox row has the given id as its production APPLICATION_ID or as its
   * SANDBOX_APPLICATION_ID, so both apps of a sandbox pair answer true. Only SANDBOX_ID is
   * selected because the method only needs to know whether a row exists.
   */
  public static boolean isSandboxEnabledForApp(Long appId) throws DataAccessException {

      SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox"));
      selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));

      Criteria crit = ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), appId, QueryConstants.EQUAL)
              .or(ZCCriteria.get(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, QueryConstants.EQUAL));

      selectQuery.setCriteria(crit);

      DataObject dob = DataAccess.get(selectQuery);

      // getRow returns null when the query matched no Sandbox row, which is the only case that
      // yields false.
      Row envRow = dob.getRow("Sandbox");

      if(envRow != null) {
          return true;
      }

      return false;
  }

  /**
   * Reads every Sandbox row in one query, left-joined to the Application_Properties rows of the
   * sandbox app, and filters in memory. A sandbox is dropped when its STATUS is "Creating", or
   * when its sandbox app has property 606 with VALUE "Inprogress". The result is a set of
   * production app ids, so a production app with several qualifying sandboxes appears once.
   */
  public static Set<Long> getAllSandboxEnabledProdAppIds() throws DataAccessException {
      Set<Long> sandboxEnabledProdAppIds = new HashSet<>();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox"));
    selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
    selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Sandbox", "STATUS"));

    // The left join keeps sandboxes whose sandbox app has no property rows. Those pass the
    // property filter below because the lookup then returns null.
    Join appPropertiesJoin = new Join("Sandbox", "Application_Properties", new String[]{"SANDBOX_APPLICATION_ID"},
            new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN);

    selectQuery.addJoin(appPropertiesJoin);

    selectQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
    selectQuery.addSelectColumn(new Column("Application_Properties", "VALUE"));

    DataObject dob = DataAccess.get(selectQuery);

    Iterator<Row> envRows = dob.getRows("Sandbox");

    while(envRows.hasNext()) {
        Row sandboxRow = envRows.next();

        // Sandboxes still being created are left out, so their production apps are only returned
        // through another sandbox row that passes.
        if(sandboxRow.getString("STATUS").equals("Creating")) {
            continue;
        }

        Long sandboxAppId = sandboxRow.getLong("SANDBOX_APPLICATION_ID");

        Long prodAppId = sandboxRow.getLong("APPLICATION_ID");

        // This criteria is evaluated against the already fetched DataObject, not the database. It
        // picks the property row with code 606 that belongs to this sandbox app.
        Criteria appPropSelCrit = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), sandboxAppId, QueryConstants.EQUAL)
                                    .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 606, QueryConstants.EQUAL));

        Row appPropRow = dob.getRow("Application_Properties", appPropSelCrit);

        // Only the exact value "Inprogress" excludes the sandbox. A missing row or any other value
        // keeps the production app.
        if(appPropRow != null && appPropRow.getString("VALUE").equals("Inprogress")) {
            continue;
        }

        sandboxEnabledProdAppIds.add(prodAppId);
    }

    return sandboxEnabledProdAppIds;
  }

  /**
   * Returns the ENVIRONMENT_ID of an environment whose TYPE equals the given type's value, or null
   * when no environment has that type. The ascending sort on SEQUENCE_NUMBER makes the choice
   * fixed when several match: with rows of sequence 2 and 1, the one with sequence 1 is returned.
   */
  public static Long getEnvironmentQuery(EnvironmentUtil.EnvironmentType envType) throws DataAccessException {

    Long environmentId = null;
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
    selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));

    Criteria crit = 
      ZCCriteria.get(new Column("Environment", "TYPE"), envType.getValue(), QueryConstants.EQUAL);

    selectQuery.setCriteria(crit);

    selectQuery.addSortColumn(new SortColumn("Environment", "SEQUENCE_NUMBER", true));

    DataObject dob = DataAccess.get(selectQuery);

    // getRow takes the first row of the sorted result, which is the lowest SEQUENCE_NUMBER.
    Row envRow = dob.getRow("Environment");

    if(envRow != null) {
        environmentId = envRow.getLong("ENVIRONMENT_ID");
    }

    return environmentId;
  }

  /**
   * Finds the App_Environment row that links the production app (BASE_APPLICATION_ID) to the given
   * environment and returns that row's own APPLICATION_ID. That id is the copy of the app in that
   * environment. Returns null when no such row exists.
   */
  public static Long getRespectiveAppIdForGivenEnvId(Long environmentId, Long productionAppId) throws DataAccessException {

    Long envAppId = null;
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
    selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));

    Criteria crit = 
      ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionAppId, QueryConstants.EQUAL)
        .and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, QueryConstants.EQUAL));

    selectQuery.setCriteria(crit);

    DataObject dob = DataAccess.get(selectQuery);

    Row envRow = dob.getRow("App_Environment");

    if(envRow != null) {
        envAppId = envRow.getLong("APPLICATION_ID");
    }

    return envAppId;
  }  

  /**
   * Chains the two lookups, first the environment of the requested type and then the app in it.
   * Example: production app 10 with an App_Environment row (app 11, base 10, development
   * environment id) returns 11 for DEVELOPMENT. It returns null when the production app has no
   * copy in that environment.
   */
  public static Long getAppIdForGivenEnvType(Long productionAppId, EnvironmentUtil.EnvironmentType envType) throws DataAccessException { 

      Long environmentId = getEnvironmentQuery(envType);

      Long envAppId = getRespectiveAppIdForGivenEnvId(environmentId, productionAppId);

      return envAppId;
  }
  
  
  /**
   * One query reads every App_Environment row, left-joined to its Installation_App_Progress row.
   * The first pass collects the base (production) app ids whose environment apps are busy. The
   * second pass returns the base ids of production-environment rows that were not collected.
   * Example: base app 10 whose development app is in creation is skipped, while base app 20 with
   * no progress rows is returned.
   */
  public static Set<Long> getAllC6EnvEnabledProdAppIds() throws DataAccessException {

    // Both environment ids are read up front so each App_Environment row can be classified by
    // comparing ids, without another query.
    Long productionEnvironmentId = getEnvironmentQuery(EnvironmentUtil.EnvironmentType.PRODUCTION);

    Long developmentEnvironmentId = getEnvironmentQuery(EnvironmentUtil.EnvironmentType.DEVELOPMENT);

    Set<Long> envEnabledProdAppIds = new HashSet<>();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));

    selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
    selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

    Join installationAppProgressJoin = 
        new Join("App_Environment", "Installation_App_Progress",
                                new String[]{"APPLICATION_ID"},
                                new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN);

    selectQuery.addJoin(installationAppProgressJoin);

    selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));

    DataObject dob = DataAccess.get(selectQuery);

    Iterator<Row> envRows = dob.getRows("App_Environment");

    // The skip set holds base app ids, so one busy app in any environment excludes the whole
    // group, including its production row.
    Set<Long> prodAppIdsToSkip = new HashSet<>();

    while(envRows.hasNext()) {
        Row appEnvRow = envRows.next();
        Long environmentId = appEnvRow.getLong("ENVIRONMENT_ID");
        Long appId = appEnvRow.getLong("APPLICATION_ID");

        Criteria installationAppProgressSelCrit = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, QueryConstants.EQUAL);

        // This is an in-memory lookup of the progress row for this environment app. Apps without a
        // progress row never cause a skip.
        Row installationAppProgressRow = dob.getRow("Installation_App_Progress", installationAppProgressSelCrit);
        
        if(installationAppProgressRow != null) {

            int installationAppProgressStatus = installationAppProgressRow.getInt("STATUS");
            Long prodAppId = appEnvRow.getLong("BASE_APPLICATION_ID");
            // A development app that is being created or is locked for publish excludes its
            // production app. The continue avoids checking the general statuses a second time.
            if(environmentId.equals(developmentEnvironmentId) 
                && 
                 (installationAppProgressStatus == EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue() || installationAppProgressStatus == EnvironmentUtil.DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS.getValue()
              )){
                  //We need to skip ADLM migration for this prod app
                prodAppIdsToSkip.add(prodAppId);
                continue;
              }
             // In any environment, migration-in-progress, in-progress, queued or hold status also
             // excludes the production app.
             if(installationAppProgressStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() 
                || installationAppProgressStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue() 
                || installationAppProgressStatus == EnvironmentUtil.ProgressInfo.QUEUED.getValue() 
                || installationAppProgressStatus == EnvironmentUtil.ProgressInfo.HOLD.getValue()) {
                    prodAppIdsToSkip.add(prodAppId);
                }
        }
    }

    // This is applied to the fetched DataObject. It keeps only production-environment rows whose
    // base app is not in the skip set.
    Criteria finalProdAppsSelCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppIdsToSkip.toArray(), QueryConstants.NOT_IN)
                                        .and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), productionEnvironmentId, QueryConstants.EQUAL));
  
        Iterator<Row> finalAppEnvRows = dob.getRows("App_Environment", finalProdAppsSelCriteria);

        while(finalAppEnvRows.hasNext()) {
            Row finalAppEnvRow = finalAppEnvRows.next();
            Long prodAppId = finalAppEnvRow.getLong("BASE_APPLICATION_ID");
            envEnabledProdAppIds.add(prodAppId);
        }
        
    return envEnabledProdAppIds;
}

/**
 * For each section type (web, mobile and tablet), finds the published components that reference a
 * published section of that type in the development app. Each key maps to the set of those
 * referring PUBLISHED_COMPONENT_IDs. All three keys are always present, and a set may be empty.
 * One query runs per type.
 */
public static HashMap<Integer, Set<Long>> fetchSectionTypeVsReferredPubCompIds(Long developmentApplicationId) throws Exception {
    HashMap<Integer, Set<Long>> sectionTypeVsReferredPubCompIds = new HashMap<>();
    sectionTypeVsReferredPubCompIds.put(CreatorComponentType.SECTION.getIntValue(), new HashSet<>());
    sectionTypeVsReferredPubCompIds.put(CreatorComponentType.MOBILESECTION.getIntValue(), new HashSet<>());
    sectionTypeVsReferredPubCompIds.put(CreatorComponentType.TABLETSECTION.getIntValue(), new HashSet<>());

    // Only the value sets are changed inside the loop, never the keys, so iterating keySet here is
    // safe from concurrent-modification errors.
    for(Integer sectionComponentType : sectionTypeVsReferredPubCompIds.keySet()) {
        SelectQuery pubCompSelQry = new SelectQueryImpl(new Table("Published_Component_Reference"));
        pubCompSelQry.addSelectColumn(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"));
        pubCompSelQry.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));

        // Joins on REFERENCE.REF_PUBLISHED_COMPONENT_ID, so the criteria below filter by the type
        // and app of the component being referred to, not of the one referring.
        Join pubCompVsPubCompReferenceJoin = new Join("Published_Component_Reference", "Published_Component", new String[]{"REF_PUBLISHED_COMPONENT_ID"}, new String[]{"PUBLISHED_COMPONENT_ID"}, 1);
        pubCompSelQry.addJoin(pubCompVsPubCompReferenceJoin);

        pubCompSelQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));

        Criteria sectionPubCompSelCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), sectionComponentType, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentApplicationId, QueryConstants.EQUAL));
        pubCompSelQry.setCriteria(sectionPubCompSelCrit);

        DataObject pubCompRefDOB = DataAccess.get(pubCompSelQry);
        Iterator<Row> pubCompRefRows = pubCompRefDOB.getRows("Published_Component_Reference");
        while (pubCompRefRows.hasNext()) {
            Row pubCompRefRow = pubCompRefRows.next();
            // The referring component's id is stored. A component that refers to several sections
            // of the same type is kept once because the value is a set.
            sectionTypeVsReferredPubCompIds.get(sectionComponentType).add(pubCompRefRow.getLong("PUBLISHED_COMPONENT_ID"));
        }

    }
    
    return sectionTypeVsReferredPubCompIds;

}


/**
 * Moves a development app from section, section-order and icon components to app menu components.
 * It does nothing when the production app has no development app, or when the development app
 * already has an APPMENUWEB published component, so running it again is harmless. Otherwise it
 * records change state and section references, deletes the old rows, inserts tracking and
 * published rows for each app menu type, points the old references at the new app menu rows, and
 * bumps the modified time for the types that had changes.
 */
public static void adlmMigrateAppToAppMenu(Long productionAppId) throws Exception{

    // This can be null. The select below still runs with a null criteria value, but the guard that
    // follows skips all of the work.
    Long developmentApplicationId = getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT);

    SelectQuery pubCompSelQry = new SelectQueryImpl ( new Table ( "Published_Component" ) );
    pubCompSelQry.addSelectColumn( new Column ( "Published_Component" , "PUBLISHED_COMPONENT_ID" ) );

    Criteria appMenuSelCrit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_TYPE"), CreatorComponentType.APPMENUWEB.getIntValue(), QueryConstants.EQUAL)
                                        .and(ZCCriteria.get ( new Column ("Published_Component", "APPLICATION_ID"), developmentApplicationId, QueryConstants.EQUAL));
    pubCompSelQry.setCriteria(appMenuSelCrit);

    DataObject pubDOB = DataAccess.get(pubCompSelQry);

    Row pubCompRow = pubDOB.getRow("Published_Component");

    // An existing APPMENUWEB published row marks the app as already migrated.
    if(developmentApplicationId != null && pubCompRow == null){

    // This checks whether the app has mobile or tablet sections, read through getDeviceSectionDO.
    // The result decides which app menu types get a new modified time when the icon changed.
    boolean isMobilePopulated = isDeviceTypePopulated(developmentApplicationId, DeviceType.MOBILE);

    boolean isTabletPopulated = isDeviceTypePopulated(developmentApplicationId, DeviceType.TABLET);
    
    // This must run before the deletes below. It compares App_Property_Tracking and
    // Published_Component rows that are about to be removed, so running it later would report no
    // changes.
    HashMap<CreatorComponentType, Boolean> sectionOrderIconAndSectionChangesPresenceMap = getSectionOrderIconAndSectionChangesPresenceMap(developmentApplicationId);
    
    // Section references must also be captured before the section published rows are deleted,
    // because the query joins on those rows.
    HashMap<Integer, Set<Long>> sectionTypeVsReferredPubCompIds = MigrationUtil.fetchSectionTypeVsReferredPubCompIds(developmentApplicationId);

    // The delete list for Published_Component and Deleted_Component_Tracking includes the three
    // section types. The App_Property_Tracking list below leaves them out.
    List<Integer> toDelCompTypes = Arrays.asList(CreatorComponentType.SECTIONORDERWEB.getIntValue(), CreatorComponentType.SECTIONORDERMOBILE.getIntValue(), CreatorComponentType.SECTIONORDERTABLET.getIntValue(), CreatorComponentType.ICON.getIntValue(),
                                                    CreatorComponentType.SECTION.getIntValue(), CreatorComponentType.MOBILESECTION.getIntValue(), CreatorComponentType.TABLETSECTION.getIntValue());

    Criteria pubCompDelCrit = ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentApplicationId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), toDelCompTypes.toArray(), QueryConstants.IN));
    ZohoCreatorUtil.getPersistence().delete(pubCompDelCrit);

    List<Integer> toDelAppPropTrackingCompTypes = Arrays.asList(CreatorComponentType.SECTIONORDERWEB.getIntValue(), CreatorComponentType.SECTIONORDERMOBILE.getIntValue(), CreatorComponentType.SECTIONORDERTABLET.getIntValue(), CreatorComponentType.ICON.getIntValue());

    Criteria appPropDelCrit = ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), developmentApplicationId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"), toDelAppPropTrackingCompTypes.toArray(), QueryConstants.IN));
    ZohoCreatorUtil.getPersistence().delete(appPropDelCrit);

    Criteria delCompTrackingDelCrit = ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), developmentApplicationId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), toDelCompTypes.toArray(), QueryConstants.IN));
    ZohoCreatorUtil.getPersistence().delete(delCompTrackingDelCrit);

    // Each device type gets its own App_Property_Tracking row and Published_Component row.
    List<CreatorComponentType> appMenuTypes = Arrays.asList(CreatorComponentType.APPMENUWEB, CreatorComponentType.APPMENUMOBILE, CreatorComponentType.APPMENUTABLET);
    for(CreatorComponentType cctype : appMenuTypes) {

        // Each pass takes the first MyUsers row with ROLE "1" and uses that user id as CREATED_BY
        // and MODIFIED_BY. The query is the same on every pass.
        SelectQuery userIdSelQry = new SelectQueryImpl(new Table("MyUsers"));
        userIdSelQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
        Criteria userIdSelCrit = ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", QueryConstants.EQUAL);
        userIdSelQry.setCriteria(userIdSelCrit);

        DataObject userDataObj = DataAccess.get(userIdSelQry);
        Row userIdRow = userDataObj.getRow("MyUsers");
        Long userId = userIdRow.getLong("USER_ID");

        
        DataObject appProptrackingObj = DataAccess.constructDataObject();
        Row appProptrackingRow = new Row("App_Property_Tracking");
        appProptrackingRow.set ( "APPLICATION_ID", developmentApplicationId );
        appProptrackingRow.set( "COMPONENT_TYPE", cctype.getIntValue() );
        // The tracking row is written before the published row, so its MODIFIED_DATETIME is at or
        // before the PUBLISHED_TIME set below. A MODIFIED_DATETIME > PUBLISHED_TIME check
        // therefore sees no pending change until updateModifiedTimeQuery bumps it.
        appProptrackingRow.set ( "CREATED_DATETIME", System.currentTimeMillis () );
        appProptrackingRow.set ( "MODIFIED_DATETIME", System.currentTimeMillis () );
        appProptrackingRow.set ( "CREATED_BY", userId );
        appProptrackingRow.set ( "MODIFIED_BY", userId );

        appProptrackingObj.addRow(appProptrackingRow);

        ZohoCreatorUtil.getPersistence().update(appProptrackingObj);

        DataObject pubCompObj = DataAccess.constructDataObject();
        Row pubCompDesignWebRow = new Row("Published_Component");
        pubCompDesignWebRow.set ( "APPLICATION_ID" , developmentApplicationId);
        // COMPONENT_ID is set to the app id itself.
        // getSectionOrderIconAndSectionChangesPresenceMap matches app-level published rows the
        // same way, with COMPONENT_ID equal to the app id.
        pubCompDesignWebRow.set ( "COMPONENT_ID", developmentApplicationId );
        pubCompDesignWebRow.set( "COMPONENT_TYPE", cctype.getIntValue() );
        pubCompDesignWebRow.set ( "PUBLISHED_TIME", System.currentTimeMillis () );
        pubCompDesignWebRow.set ( "DISPLAY_NAME", cctype.getStringValue() );
        pubCompDesignWebRow.set ( "LINK_NAME", cctype.getStringValue() );
        pubCompDesignWebRow.set ( "SUB_TYPE", -1 );

        pubCompObj.addRow(pubCompDesignWebRow);
        // Each pass persists its rows right away. getAppMenuTypeVsPubCompIdsQry can then read the
        // new PUBLISHED_COMPONENT_IDs back from the database.
        ZohoCreatorUtil.getPersistence().update(pubCompObj);

    }

    // This must follow the inserts, because it looks up the new app menu published ids to point
    // the captured references at them.
    fillPubCompReferenceEntriesForAppMenu(developmentApplicationId, sectionTypeVsReferredPubCompIds);
    // Only app menu types whose device had changes get MODIFIED_DATETIME set to now. After that, a
    // comparison of MODIFIED_DATETIME against PUBLISHED_TIME treats them as changed.
    List<Integer> appMenuTypesToUpdateModifiedTime = findTypesToModifyAndUpdateModifiedTime(sectionOrderIconAndSectionChangesPresenceMap, isMobilePopulated, isTabletPopulated);
    updateModifiedTimeQuery(appMenuTypesToUpdateModifiedTime, developmentApplicationId);

    LOGGER.log(Level.SEVERE, "ADLM MIGRATION COMPLETED FOR APP ID - {0}",developmentApplicationId );
   }

}

/**
 * Maps each app menu type to the PUBLISHED_COMPONENT_ID of the development app's row of that type.
 * A type with no row is absent. If a type has several rows, the last one iterated wins.
 */
public static HashMap<CreatorComponentType,Long> getAppMenuTypeVsPubCompIdsQry( Long devAppId) throws Exception {

    HashMap<CreatorComponentType,Long> appMenuTypeVsPubCompId = new HashMap<>();

    List<Integer> appMenuCompTypes = Arrays.asList(CreatorComponentType.APPMENUWEB.getIntValue() , CreatorComponentType.APPMENUMOBILE.getIntValue() , CreatorComponentType.APPMENUTABLET.getIntValue());

    SelectQuery pubCompSelQry = new SelectQueryImpl ( new Table ( "Published_Component" ) );
    pubCompSelQry.addSelectColumn( new Column ("Published_Component", "PUBLISHED_COMPONENT_ID" ) );
    pubCompSelQry.addSelectColumn( new Column  ("Published_Component", "COMPONENT_TYPE" ) );

    Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), appMenuCompTypes.toArray(), QueryConstants.IN)
                                    .and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), devAppId, QueryConstants.EQUAL));
    pubCompSelQry.setCriteria(criteria);

    DataObject pubCompDOB = DataAccess.get(pubCompSelQry);
    Iterator<Row> pubCompRows = pubCompDOB.getRows("Published_Component");
    while (pubCompRows.hasNext()) {
        Row pubCompRow = pubCompRows.next();
        Integer pubCompType = pubCompRow.getInt("COMPONENT_TYPE");
        Long pubCompId = pubCompRow.getLong("PUBLISHED_COMPONENT_ID");
        appMenuTypeVsPubCompId.put(CreatorComponentType.fromValue(pubCompType), pubCompId);
    }

    return appMenuTypeVsPubCompId;
    
}

/**
 * Adds one Published_Component_Reference row for each component that referred to a section,
 * pointing it at the app menu of the matching device. Example: component 501 that referred to a
 * mobile section gets the row (501, id of APPMENUMOBILE). All rows are written by a single update
 * at the end.
 */
public static void fillPubCompReferenceEntriesForAppMenu(Long developmentApplicationId, HashMap<Integer, Set<Long>> sectionTypeVsReferredPubCompIds) throws Exception {
    DataObject pubCompRefDOB = DataAccess.constructDataObject();
    HashMap<CreatorComponentType, Long> appMenuTypeVsPubCompIds = getAppMenuTypeVsPubCompIdsQry(developmentApplicationId);
    // This map fixes the pairing: web section to APPMENUWEB, mobile section to APPMENUMOBILE, and
    // tablet section to APPMENUTABLET.
    HashMap<CreatorComponentType, CreatorComponentType> sectionVsAppMenuCreatorCompType = new HashMap<>();
    sectionVsAppMenuCreatorCompType.put(CreatorComponentType.SECTION, CreatorComponentType.APPMENUWEB);
    sectionVsAppMenuCreatorCompType.put(CreatorComponentType.MOBILESECTION, CreatorComponentType.APPMENUMOBILE);
    sectionVsAppMenuCreatorCompType.put(CreatorComponentType.TABLETSECTION, CreatorComponentType.APPMENUTABLET);

    for(Integer sectionComponentType : sectionTypeVsReferredPubCompIds.keySet()) {
        CreatorComponentType respectiveAppMenuTypeForSection = sectionVsAppMenuCreatorCompType.get(CreatorComponentType.fromValue(sectionComponentType));
        // This is null when the development app has no published row of that app menu type. The
        // reference rows for that device then carry a null REF_PUBLISHED_COMPONENT_ID.
        Long appMenuPubCompId = appMenuTypeVsPubCompIds.get(respectiveAppMenuTypeForSection);
        for(Long referredPubCompId : sectionTypeVsReferredPubCompIds.get(sectionComponentType)) {
            Row pubCompReferenceRow = new Row("Published_Component_Reference");
            pubCompReferenceRow.set("PUBLISHED_COMPONENT_ID", referredPubCompId);
            pubCompReferenceRow.set("REF_PUBLISHED_COMPONENT_ID", appMenuPubCompId);
            pubCompRefDOB.addRow(pubCompReferenceRow);
        }
    }

    ZohoCreatorUtil.getPersistence().update(pubCompRefDOB);


}

/**
 * Returns the component types that have changes, signalled by key presence; the values are always
 * true. First it checks section-order and icon tracking rows against their published rows, and an
 * icon change ends the search at once. When not all three section orders have changed, it adds
 * section types that have deleted-component tracking rows. When not all three section types are
 * then present, it adds the devices whose sections were modified after publishing or were never
 * published. DataAccessException is rethrown wrapped in a RuntimeException.
 */
public static HashMap<CreatorComponentType, Boolean> getSectionOrderIconAndSectionChangesPresenceMap(Long devAppId) throws Exception {
    try {
    HashMap<CreatorComponentType, Boolean> ccTypeVsIsChangesPresentMap = new HashMap<>();

    List<Integer> appPropertyTrackingCompTypes = Arrays.asList(CreatorComponentType.SECTIONORDERWEB.getIntValue() , CreatorComponentType.SECTIONORDERMOBILE.getIntValue() , CreatorComponentType.SECTIONORDERTABLET.getIntValue() ,CreatorComponentType.ICON.getIntValue());
    SelectQuery appPropTrackingSelQry = new SelectQueryImpl(new Table("App_Property_Tracking"));
    appPropTrackingSelQry.addSelectColumn(new Column("App_Property_Tracking", "APPLICATION_ID"));
    appPropTrackingSelQry.addSelectColumn(new Column("App_Property_Tracking", "COMPONENT_TYPE"));
    appPropTrackingSelQry.addSelectColumn(new Column("App_Property_Tracking", "MODIFIED_DATETIME"));

    Criteria appPropTrackingCrit = ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), devAppId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"), appPropertyTrackingCompTypes.toArray(), QueryConstants.IN));
    appPropTrackingSelQry.setCriteria(appPropTrackingCrit);

    // The inner join matches on COMPONENT_TYPE only, so tracking rows pick up published rows of
    // the same type from any app. The lookup inside the loop narrows this to the row whose
    // COMPONENT_ID is this app. Tracking rows with no published row of their type at all are
    // dropped by the join.
    Join pubCompJoin = new Join("App_Property_Tracking", "Published_Component", new String[] {"COMPONENT_TYPE"}, new String[] {"COMPONENT_TYPE"}, Join.INNER_JOIN);
    appPropTrackingSelQry.addJoin(pubCompJoin);

    appPropTrackingSelQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
    appPropTrackingSelQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
    appPropTrackingSelQry.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
    appPropTrackingSelQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_TIME"));

    DataObject appPropDob = DataAccess.get(appPropTrackingSelQry);

    Iterator<Row> appPropRows = appPropDob.getRows("App_Property_Tracking");
    while(appPropRows.hasNext()) {
        Row appPropTrackingRow = appPropRows.next();
        int compType = appPropTrackingRow.getInt("COMPONENT_TYPE");
        Criteria pubCompSelCritForAppPropRow = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), devAppId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), compType, QueryConstants.EQUAL));
        Row pubCompRow = appPropDob.getRow("Published_Component", pubCompSelCritForAppPropRow);
         // A type counts as changed when it is the icon and the app has no published icon row, or
         // when it was modified after it was published. Example: SECTIONORDERMOBILE modified at
         // 2000 and published at 1500 is added.
         if((compType == (CreatorComponentType.ICON.getIntValue()) && pubCompRow == null) || appPropTrackingRow.getLong("MODIFIED_DATETIME") > pubCompRow.getLong("PUBLISHED_TIME")) {
            ccTypeVsIsChangesPresentMap.put(CreatorComponentType.fromValue(compType), true);
            // An icon change returns early. findTypesToModifyAndUpdateModifiedTime handles ICON
            // ahead of every other key, so further checks could not change the outcome.
            if((compType == CreatorComponentType.ICON.getIntValue())) {
                return ccTypeVsIsChangesPresentMap;
            }
        }
    }

    // When all three section orders already changed, every device is already flagged, so the
    // section checks are skipped.
    if(!isAllSectionOrderModified(ccTypeVsIsChangesPresentMap)) {
        List<Integer> pubCompTypesToSelect = Arrays.asList(CreatorComponentType.SECTION.getIntValue(), CreatorComponentType.MOBILESECTION.getIntValue(), CreatorComponentType.TABLETSECTION.getIntValue());
        SelectQuery delCompSelQry = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
        delCompSelQry.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
        delCompSelQry.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"));

        Criteria delCompTrackingCrit = ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), devAppId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), pubCompTypesToSelect.toArray(), QueryConstants.IN));
        delCompSelQry.setCriteria(delCompTrackingCrit);

        DataObject delCompTrackingDOB = DataAccess.get(delCompSelQry);

        Iterator<Row> delCompTrackingRowsForSections = delCompTrackingDOB.getRows("Deleted_Component_Tracking");
        while(delCompTrackingRowsForSections.hasNext()) {
            Row delCompTrackingRow = delCompTrackingRowsForSections.next();
            int compType = delCompTrackingRow.getInt("COMPONENT_TYPE");
            CreatorComponentType creatorComponentType = CreatorComponentType.fromValue(compType);
            // Any deletion tracked for a section type counts as a change for that type's device.
            ccTypeVsIsChangesPresentMap.putIfAbsent(creatorComponentType, true);
        }

        // The section checks need the device type of each section's config, so App_Device_Config
        // is read first.
        if(!isAllSectionModified(ccTypeVsIsChangesPresentMap)) {
        HashMap<Long, DeviceType> appDeviceConfigIdVsDeviceTypeMap = new HashMap<>();
        SelectQuery appDeviceConfigSelQry = new SelectQueryImpl(new Table("App_Device_Config"));
        appDeviceConfigSelQry.addSelectColumn(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"));
        appDeviceConfigSelQry.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));

        Criteria appDeviceConfigCrit = ZCCriteria.get(new Column("App_Device_Config", "APPLICATION_ID"), devAppId, QueryConstants.EQUAL);
        appDeviceConfigSelQry.setCriteria(appDeviceConfigCrit);

        DataObject appDevicConfigDOB = DataAccess.get(appDeviceConfigSelQry);

        Iterator<Row> appDeviceConfigRows = appDevicConfigDOB.getRows("App_Device_Config");
        while(appDeviceConfigRows.hasNext()) {
            Row appDeviceConfigRow = appDeviceConfigRows.next();
            Long appDeviceConfigId = appDeviceConfigRow.getLong("APP_DEVICE_CONFIG_ID");
            int deviceTypeInt = appDeviceConfigRow.getInt("DEVICE_TYPE");
            // Config id to device type, used below to turn a section's APP_DEVICE_CONFIG_ID into
            // the matching section component type.
            appDeviceConfigIdVsDeviceTypeMap.put(appDeviceConfigId, DeviceType.getDeviceType(deviceTypeInt));
        }

        SelectQuery appSectionSelQry  = new SelectQueryImpl (new Table("Application_Section"));
        appSectionSelQry.addSelectColumn (new Column ("Application_Section", "SECTION_ID"));
        appSectionSelQry.addSelectColumn (new Column ("Application_Section", "MODIFIED_DATETIME"));
        appSectionSelQry.addSelectColumn (new Column ("Application_Section", "APP_DEVICE_CONFIG_ID"));

        // Restricts the query to sections that belong to this app's device configs.
        Criteria appSectionCrit = ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigIdVsDeviceTypeMap.keySet().toArray(), QueryConstants.IN);
        appSectionSelQry.setCriteria(appSectionCrit);

        // The left join keeps sections that were never published. Their published row lookup
        // returns null, so they count as changed.
        Join appSectionVsPubCompJoin = new Join("Application_Section", "Published_Component", new String[] {"SECTION_ID"}, new String[] {"COMPONENT_ID"}, Join.LEFT_JOIN);
        appSectionSelQry.addJoin(appSectionVsPubCompJoin);

        appSectionSelQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        appSectionSelQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        appSectionSelQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_TIME"));

        DataObject appSectionDOB = DataAccess.get(appSectionSelQry);

        Iterator<Row> appSectionRows = appSectionDOB.getRows("Application_Section");

        while(appSectionRows.hasNext()) {
            Row appSectionRow = appSectionRows.next();
            long compId = appSectionRow.getLong("SECTION_ID");
            long appDeviceConfigId = appSectionRow.getLong("APP_DEVICE_CONFIG_ID");

            Criteria pubCompSelCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, QueryConstants.EQUAL);
            Row pubCompRow = appSectionDOB.getRow("Published_Component", pubCompSelCrit);

            // A section is skipped only when it has a published row and was not modified after
            // publishing. Example: modified at 100 and published at 100 is skipped, while modified
            // at 101 is flagged.
            if(pubCompRow != null && appSectionRow.getLong("MODIFIED_DATETIME") <= pubCompRow.getLong("PUBLISHED_TIME")) {
                continue;
            }

            // The section's device picks which section type to flag. Device types other than web,
            // mobile and tablet flag nothing.
            switch(appDeviceConfigIdVsDeviceTypeMap.get(appDeviceConfigId)) {
                case WEB : ccTypeVsIsChangesPresentMap.putIfAbsent(CreatorComponentType.SECTION, true);
                            break;
                case MOBILE : ccTypeVsIsChangesPresentMap.putIfAbsent(CreatorComponentType.MOBILESECTION, true);
                            break;
                case TABLET : ccTypeVsIsChangesPresentMap.putIfAbsent(CreatorComponentType.TABLETSECTION, true);
                            break;
                default : break;
            }
        }

        }

    }

    return ccTypeVsIsChangesPresentMap;
    }

    catch (DataAccessException e) {
        throw new RuntimeException(e);
    }
}

/**
 * True only when all three section-order types are keys, whatever their values.
 */
private static boolean isAllSectionOrderModified(HashMap<CreatorComponentType, Boolean> ccTypeVsIsChangesPresentMap) {
    return ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.SECTIONORDERWEB) && ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.SECTIONORDERMOBILE) && ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.SECTIONORDERTABLET);
}

/**
 * True only when all three section types are keys, whatever their values.
 */
private static boolean isAllSectionModified(HashMap<CreatorComponentType, Boolean> ccTypeVsIsChangesPresentMap) {
    return ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.SECTION) && ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.MOBILESECTION) && ccTypeVsIsChangesPresentMap.containsKey(CreatorComponentType.TABLETSECTION);
}

/**
 * True when getDeviceSectionDO returns a non-empty DataObject that holds at least one
 * Application_Section row for the given device type.
 */
private static boolean isDeviceTypePopulated(Long developmentAppId, DeviceType deviceType) throws DataAccessException {
        DataObject appDeviceDOB = ZohoCreatorUtil.getDeviceSectionDO(developmentAppId, deviceType.getIntValue());
        if(appDeviceDOB != null && !appDeviceDOB.isEmpty() && appDeviceDOB.getRow("Application_Section") != null) {
            return true;
        }
    return false;
}

/**
 * Picks the app menu types whose modified time should be bumped. An icon change selects
 * APPMENUWEB, plus mobile and tablet when those devices have sections. Otherwise the first match
 * in the order web, mobile, tablet is chosen, counting either a section change or a section-order
 * change. Example: keys {MOBILESECTION, SECTIONORDERTABLET} give [APPMENUMOBILE] only. An empty
 * map gives an empty list.
 */
private static List<Integer> findTypesToModifyAndUpdateModifiedTime(HashMap<CreatorComponentType, Boolean> sectionOrderIconAndSectionChangesPresenceMap, boolean isMobilePopulated, boolean isTabletPopulated) throws Exception {
    List<Integer> appMenuTypesToModifyTime = new ArrayList<>();
    if (sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.ICON)) {
        appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUWEB.getIntValue());
        if(isMobilePopulated) {
            appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUMOBILE.getIntValue());
        }
        if(isTabletPopulated) {
            appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUTABLET.getIntValue());
        }
        return appMenuTypesToModifyTime;
    }
    else if(sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.SECTION) || sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.SECTIONORDERWEB)) {
        appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUWEB.getIntValue());
    }
    else if(sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.MOBILESECTION) || sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.SECTIONORDERMOBILE)) {
        appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUMOBILE.getIntValue());
    }
    else if(sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.TABLETSECTION) || sectionOrderIconAndSectionChangesPresenceMap.containsKey(CreatorComponentType.SECTIONORDERTABLET)) {
        appMenuTypesToModifyTime.add(CreatorComponentType.APPMENUTABLET.getIntValue());
    }
    return appMenuTypesToModifyTime;
}

/**
 * Sets MODIFIED_DATETIME to the current time on this app's App_Property_Tracking rows whose
 * COMPONENT_TYPE is in the list, using one update query.
 */
public static void updateModifiedTimeQuery(List<Integer> componentTypes, Long devAppId) throws DataAccessException {
    UpdateQuery updateQuery = new UpdateQueryImpl("App_Property_Tracking");
    updateQuery.setCriteria(ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"),
            devAppId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"),
                                                            componentTypes.toArray(), QueryConstants.IN)));
    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    ZohoCreatorUtil.getPersistence().update(updateQuery);
}


//Workflow V2 Adlm Migrations
private static Long getLatestPackageVersionId(Long packageId) throws Exception {
    // Returns the PACKAGE_VERSION_ID of the package's version with the latest CREATION_DATE, or
    // null when the package has no versions. Any failure is logged and rethrown.
    try {
        SelectQuery packageVersionsSelQry = new SelectQueryImpl ( new Table ( "Package_Versions" ) );
        packageVersionsSelQry.addSelectColumn ( new Column ( "Package_Versions", "PACKAGE_VERSION_ID") );
        packageVersionsSelQry.addSelectColumn ( new Column ( "Package_Versions", "PACKAGE_ID") );

        Criteria crit = new Criteria ( new Column ( "Package_Versions", "PACKAGE_ID" ), packageId, QueryConstants.EQUAL);
        packageVersionsSelQry.setCriteria ( crit );

        // The false flag sorts descending, so getRow below returns the newest version.
        packageVersionsSelQry.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), false));

        DataObject packageVersionObj = DataAccess.get(packageVersionsSelQry);
        Row packageVersionRow = packageVersionObj.getRow("Package_Versions");
        if(packageVersionRow == null) {
            return null;
        }
        return packageVersionRow.getLong("PACKAGE_VERSION_ID") ;
    }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "=========Error in getLatestPackageVersionId during Wf V2 Migration=========");
            throw e;
        }
}

/**
 * Queues a Unique_Components row in the caller's DataObject without persisting it. It returns the
 * row's UNIQUE_COMPONENT_ID, which the caller sets on a Package_Components row in the same
 * DataObject, so both rows are written together by one update.
 */
private static Object addUniqueComponentEntry(Long componentId, Integer componentType, Long applicationId, String status, Timestamp addedDateTime, Timestamp modifiedDateTime, DataObject dataObject) throws Exception {
    Row uniqueComponentRow = new Row("Unique_Components");
    uniqueComponentRow.set ( "COMPONENT_ID" , componentId);
    uniqueComponentRow.set ( "TYPE", componentType);
    uniqueComponentRow.set ( "APPLICATION_ID", applicationId);
    uniqueComponentRow.set ( "STATUS", status);
    uniqueComponentRow.set ( "ADDED_DATE", addedDateTime);
    uniqueComponentRow.set ( "MODIFIED_DATE", modifiedDateTime);
    dataObject.addRow(uniqueComponentRow);
    return uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
}

/**
 * Queues a Package_Components row linked to the given unique component id. The returned
 * PACKAGE_COMPONENT_ID links the version and reference rows queued after it.
 */
private static Object addPackageComponentEntry(Long packageId, Object uniqueCompId, String status, Long includedBy, Long addedBy, Timestamp addedDateTime, DataObject dataObject) throws Exception {
    Row packageComponentRow = new Row("Package_Components");
    packageComponentRow.set ( "PACKAGE_ID" , packageId);
    packageComponentRow.set ( "UNIQUE_COMPONENT_ID", uniqueCompId);
    packageComponentRow.set ( "STATUS", status);
    packageComponentRow.set ( "INCLUDED_BY", includedBy);
    packageComponentRow.set ( "ADDED_BY", addedBy);
    packageComponentRow.set ( "ADDED_DATE", addedDateTime);
    dataObject.addRow(packageComponentRow);
    return packageComponentRow.get("PACKAGE_COMPONENT_ID");
}

/**
 * Queues a Package_Component_Versions row that ties the package component to a package version
 * under the given link name. Nothing is persisted here.
 */
private static void addPackageComponentVersionEntry(Object packageComponentId, Long packageVersionId, String status, String linkName, DataObject dataobject) throws Exception {
    Row packageComponentVersionRow = new Row("Package_Component_Versions");
    packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponentId);
    packageComponentVersionRow.set("PACKAGE_VERSION_ID", packageVersionId);
    packageComponentVersionRow.set("STATUS", status);
    packageComponentVersionRow.set("LINK_NAME", linkName);
    dataobject.addRow(packageComponentVersionRow);
}

/**
 * Queues a Package_Reference row from one package component to the package component it depends
 * on. Nothing is persisted here.
 */
private static void addPackageReferenceEntry(Object packageComponentId, Long refPackageComponentId, DataObject dataobject) throws Exception {
    Row packageReferenceRow = new Row("Package_Reference");
    packageReferenceRow.set("PACKAGE_COMPONENT_ID", packageComponentId);
    packageReferenceRow.set("REF_PACKAGE_COMPONENT_ID", refPackageComponentId);
    dataobject.addRow(packageReferenceRow);
}

/**
 * Deletes every given Unique_Components row with one IN criteria. Failures are logged and
 * rethrown, so the caller sees them.
 */
private static void deleteUniqueComponents(Set<Long> uniqueComponentIdsToDelete) throws Exception {
    Criteria criteria = new Criteria ( new Column ( "Unique_Components" , "UNIQUE_COMPONENT_ID" ) , uniqueComponentIdsToDelete.toArray(), QueryConstants.IN);
    try {
        ZohoCreatorUtil.getPersistence().delete(criteria);
    }
    catch(Exception e) {
        LOGGER.log(Level.SEVERE, "=========Error in deleteUniqueComponents during Wf V2 Migration======");
        throw e;
    }
}

/**
 * Returns the WebApplication LINK_NAME of the app, and throws a RuntimeException when the app has
 * no row.
 */
private static String getAppLinkNameFromAppId(Long applicationId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl (new Table ( "WebApplication" ) );
    selectQuery.addSelectColumn ( new Column ( "WebApplication", "APPLICATION_ID" ) );
    selectQuery.addSelectColumn ( new Column ( "WebApplication", "LINK_NAME" ) );
    selectQuery.setCriteria ( ZCCriteria.get ( new Column ( "WebApplication" , "APPLICATION_ID" ) , applicationId , QueryConstants.EQUAL ) );
    DataObject dataObject = DataAccess.get(selectQuery);
    Row envRow = dataObject.getRow("WebApplication");
    if(envRow == null) {
        throw new RuntimeException("=========App Linkname Not Found for Given AppID==========");
    }
    return envRow.getString("LINK_NAME");
}

/**
 * The map goes from each old workflow id to its new workflows, given as id to link name. For each
 * old workflow, the method finds its FORMWORKFLOWC5 unique component, package component and latest
 * version entity. Each new workflow gets a unique component and a package component that copy the
 * old one's status, dates and owners. When a package version exists, it also gets dependency
 * references and a version row. Example: {7 → {71:"a", 72:"b"}} queues two sets of rows that copy
 * 7's metadata, then deletes 7's unique component.
 */
public static void adlmMigrateWorkflowsToV2(Long applicationId, Map<Long, Map<Long, String>> oldAndNewFormWfDetails) throws Exception {
    DataObject workflowW2MigAdlmDObj = DataAccess.constructDataObject();
    // Unique components of workflows, forms, functions and all field types are read once, so the
    // loop and the reference filling can match rows in memory.
    DataObject uniqueCompDOB = getUniqueCompDOB(applicationId);
    Long packageIdOfApp = com.zoho.creator.developer.util.DeveloperUtil.getApplicationPackageId(applicationId);
    ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageIdOfApp);
    // This is null when the package has no versions. No version or reference rows are then queued,
    // only unique and package components.
    Long latestPackageVersionId = getLatestPackageVersionId(packageIdOfApp);
    Set<Long> UCIdsOfWfsToDelete = new HashSet<Long>();

    for(Long workflowIdToBeDeleted : oldAndNewFormWfDetails.keySet()) {
        LOGGER.log(Level.SEVERE, "Migrating Workflow Id - "+workflowIdToBeDeleted);
        Criteria uniqueCompSelCrit = ZCCriteria.get(new Column("Unique_Components", "COMPONENT_ID"), 
                                                    workflowIdToBeDeleted, QueryConstants.EQUAL)
                                                    .and(ZCCriteria.get(new Column ("Unique_Components", "TYPE"), PackageComponentType.FORMWORKFLOWC5.getIntValue(), QueryConstants.EQUAL));
        // This is an in-memory match in the prefetched rows, by component id and the
        // FORMWORKFLOWC5 type.
        Row UCRowOfWFToBeDeleted = uniqueCompDOB.getRow("Unique_Components", uniqueCompSelCrit);
        Long UCIdOfWFToBeDeleted = UCRowOfWFToBeDeleted.getLong("UNIQUE_COMPONENT_ID");
        Package_Components PCOfWFToBeDeleted = zcPackage.getPackageComponentsEntity(UCIdOfWFToBeDeleted);
        Long PCIdOfWfToBeDeleted = PCOfWFToBeDeleted.getPackageComponentId();
        Package_Component_Versions PCVOfWfToBeDeleted = null;
        if(latestPackageVersionId != null) {
            PCVOfWfToBeDeleted = zcPackage.getPackageComponentVersionEntity(PCIdOfWfToBeDeleted, latestPackageVersionId);
        }
        for(Map.Entry<Long, String> createdWorkflowObj : oldAndNewFormWfDetails.get(workflowIdToBeDeleted).entrySet()) {
        Long createWfId = createdWorkflowObj.getKey();
        String createWfLinkName = createdWorkflowObj.getValue();
        // The new unique component takes the old one's STATUS, ADDED_DATE and MODIFIED_DATE.
        Object UCIdOfCreatedWF = addUniqueComponentEntry(createWfId, PackageComponentType.FORMWORKFLOWC5.getIntValue(), applicationId, UCRowOfWFToBeDeleted.getString("STATUS"), UCRowOfWFToBeDeleted.getTimestamp("ADDED_DATE"), UCRowOfWFToBeDeleted.getTimestamp("MODIFIED_DATE"), workflowW2MigAdlmDObj);
        Object PCIdOfNewlyCreatedWF = addPackageComponentEntry (packageIdOfApp, UCIdOfCreatedWF, PCOfWFToBeDeleted.getStatus(), PCOfWFToBeDeleted.getIncludedBy(), PCOfWFToBeDeleted.getAddedBy(), PCOfWFToBeDeleted.getAddedDate(), workflowW2MigAdlmDObj);
        if(latestPackageVersionId != null) {
            // References are filled from the new workflow's own dependencies, not copied from the
            // old workflow.
            getDependenciesAndFillPackageReferences(zcPackage, uniqueCompDOB, applicationId, createWfId, workflowW2MigAdlmDObj, PCIdOfNewlyCreatedWF);
            addPackageComponentVersionEntry(PCIdOfNewlyCreatedWF, latestPackageVersionId, PCVOfWfToBeDeleted.getStatus(), createWfLinkName, workflowW2MigAdlmDObj);
        }
    }
    // Old ids are only collected here. They are deleted after the new rows are persisted, so a
    // failed update leaves the old components in place.
    UCIdsOfWfsToDelete.add(UCIdOfWFToBeDeleted);
    }

    ZohoCreatorUtil.getPersistence().update(workflowW2MigAdlmDObj);
    deleteUniqueComponents(UCIdsOfWfsToDelete);
    LOGGER.log(Level.SEVERE, "=================ADLM Migration Completed Successfully for Workflow V2 Components=================");
}

/**
 * Selects the app's Unique_Components rows for workflow, form, function and every form field type.
 * Those are the types that the workflow migration and its reference filling look up.
 */
private static DataObject getUniqueCompDOB(Long applicationId) throws Exception {
    List<Integer> compTypesToSelect = Arrays.asList(PackageComponentType.FORMWORKFLOWC5.getIntValue() , PackageComponentType.FORM.getIntValue() , PackageComponentType.FUNCTION.getIntValue() , PackageComponentType.FORMFIELD.getIntValue() ,PackageComponentType.FORMFORMULAFIELD.getIntValue() , PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() , PackageComponentType.FORMLOOKUPFIELD.getIntValue() , PackageComponentType.FORMSUBFORMFIELD.getIntValue() , PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() , PackageComponentType.FORMZIAFIELD.getIntValue());
        SelectQuery uniqueCompSelQry = new SelectQueryImpl ( new Table ( "Unique_Components" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "UNIQUE_COMPONENT_ID" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "COMPONENT_ID" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "TYPE" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "STATUS" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "ADDED_DATE" ) );
        uniqueCompSelQry.addSelectColumn ( new Column ( "Unique_Components" , "MODIFIED_DATE" ) );


        Criteria crit = ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID" ) , applicationId , QueryConstants.EQUAL)
                                    .and(ZCCriteria.get(new Column("Unique_Components", "TYPE"), compTypesToSelect.toArray(), QueryConstants.IN));
        uniqueCompSelQry.setCriteria ( crit );
        return DataAccess.get ( uniqueCompSelQry );
}

/**
 * Builds a DependencyHolder for the new workflow in the PUBLISH_TO_STAGE flow and marks the app's
 * link name as modified. WorkflowReferenceUtil then fills the dependencies. From the REFLECTIVE
 * dependencies of this app, each referred form field, form or current-app function becomes a
 * Package_Reference row. That row points from the new workflow's package component to the referred
 * component's package component.
 */
private static void getDependenciesAndFillPackageReferences(ZCPackage zcPackage, DataObject uniqueCompDOB, Long applicationId, Long componentId, DataObject workflowW2MigAdlmDObj, Object packageComponentIdOfNewlyCreatedWorkflow) throws Exception {
    DependencyHolder dependencyHolder = DependencyHolder.getInstance(applicationId, componentId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW, DependencyFillFlow.PUBLISH_TO_STAGE);
    dependencyHolder.modifiedApps.put(getAppLinkNameFromAppId(applicationId));
    WorkflowReferenceUtil.fillDependency(dependencyHolder);
    if(dependencyHolder.getDependencyMap().containsKey(Dependency.REFLECTIVE)) {
       // REFLECTIVE maps app id to a map of component type to referred ids. Only this app's entry
       // is read.
       HashMap<CreatorComponentType, Set<Long>> dependencyMap = (HashMap) ((HashMap) dependencyHolder.getDependencyMap().get(Dependency.REFLECTIVE)).get(applicationId);
       // The dependency keys are C6 types. getC5VsC6CompTypesMap turns the C5 FORMFIELD, FORM and
       // FUNCTION types into those keys.
       if(dependencyMap.containsKey(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FORMFIELD))) {
           List<Integer> formFieldCompTypes = Arrays.asList(PackageComponentType.FORMFIELD.getIntValue(), PackageComponentType.FORMFORMULAFIELD.getIntValue(), PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue(),
                                                              PackageComponentType.FORMLOOKUPFIELD.getIntValue(),PackageComponentType.FORMSUBFORMFIELD.getIntValue(),PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue(), PackageComponentType.FORMZIAFIELD.getIntValue());
            for(Long referedFormFieldId : dependencyMap.get(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FORMFIELD))) {
                Criteria uniqueCompSelCrit = ZCCriteria.get(new Column("Unique_Components", "COMPONENT_ID"), 
                                                    referedFormFieldId, QueryConstants.EQUAL)
                                                    .and(ZCCriteria.get(new Column ("Unique_Components", "TYPE"), formFieldCompTypes.toArray(), QueryConstants.IN));
                // A referred field is matched under any of the field types. A field with no unique
                // component row for this app gets no reference.
                Row uniqueCompRow = uniqueCompDOB.getRow("Unique_Components", uniqueCompSelCrit);
                if(uniqueCompRow != null) {
                    Long PCIdOfReferredFormField = zcPackage.getPackageComponentId(uniqueCompRow.getLong("UNIQUE_COMPONENT_ID"));
                    addPackageReferenceEntry(packageComponentIdOfNewlyCreatedWorkflow, PCIdOfReferredFormField, workflowW2MigAdlmDObj);
                }
            }
       }
       if(dependencyMap.containsKey(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FORM))) {
        for(Long referedFormId : dependencyMap.get(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FORM))) {
            Criteria uniqueCompSelCrit = ZCCriteria.get(new Column("Unique_Components", "COMPONENT_ID"), 
                                                    referedFormId, QueryConstants.EQUAL)
                                                    .and(ZCCriteria.get(new Column ("Unique_Components", "TYPE"), PackageComponentType.FORM.getIntValue(), QueryConstants.EQUAL));
            // A referred form is matched by its id together with the FORM type.
            Row uniqueCompRow = uniqueCompDOB.getRow("Unique_Components", uniqueCompSelCrit);
            Long PCIdOfReferredForm = zcPackage.getPackageComponentId(uniqueCompRow.getLong("UNIQUE_COMPONENT_ID"));
            addPackageReferenceEntry(packageComponentIdOfNewlyCreatedWorkflow, PCIdOfReferredForm, workflowW2MigAdlmDObj);
        }
        }
       if(dependencyMap.containsKey(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FUNCTION))) {
        for(Long referredFunctionId : dependencyMap.get(com.zoho.creator.packages.util.PackageUtil.getC5VsC6CompTypesMap().get(PackageComponentType.FUNCTION))) {
            // A referred function may belong to another app; only functions of the current app are referenced.
            if(com.zoho.creator.packages.util.PackageUtil.getCurrentAppFunctions(applicationId).contains(referredFunctionId)) {
                Criteria uniqueCompSelCrit = ZCCriteria.get(new Column("Unique_Components", "COMPONENT_ID"), 
                                                    referredFunctionId, QueryConstants.EQUAL)
                                                    .and(ZCCriteria.get(new Column ("Unique_Components", "TYPE"), PackageComponentType.FUNCTION.getIntValue(), QueryConstants.EQUAL));
            Row uniqueCompRow = uniqueCompDOB.getRow("Unique_Components", uniqueCompSelCrit);
            Long PCIdOfReferredFunction = zcPackage.getPackageComponentId(uniqueCompRow.getLong("UNIQUE_COMPONENT_ID"));
            addPackageReferenceEntry(packageComponentIdOfNewlyCreatedWorkflow, PCIdOfReferredFunction, workflowW2MigAdlmDObj);
            }
           }
       }
    }
}


//Environment and sandbox ADLM migration
public static void removeEnvironmentForAllApps() throws Exception {
    // Each production app from getAllC6EnvEnabledProdAppIds is removed from environments through
    // SandboxBean, using the production environment and its link name. The link names are fetched
    // in one bulk call before the loop. Each app is handled on its own, and a failure is logged
    // while the loop moves on.
    Environment productionEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment();
    Set<Long> prodAppIdsOfAllEnvEnabledApps = MigrationUtil.getAllC6EnvEnabledProdAppIds();
    Map<Long, String> envEnabledProdAppIdsVsLinkNamesMap = BackupRestoreUtil.getAppIdVsLinkNameMap(new ArrayList<>(prodAppIdsOfAllEnvEnabledApps));

    for(Long prodAppId : prodAppIdsOfAllEnvEnabledApps) {
        try{
            // If validation throws, the catch skips removal for this app only.
            CreateEnvAppUtil.validateAppDeletion(prodAppId);
            SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
            sandboxBean.removeAppFromEnvironment(envEnabledProdAppIdsVsLinkNamesMap.get(prodAppId), productionEnvironment);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "=========DCM::ADLM_ENV_REMOVE:: App Cannot be Removed from environment :: AppID : {0} =========",prodAppId);
            LOGGER.log(Level.SEVERE,"DCM Exception ::", e);
        }
    }
}


/**
 * Deletes the sandbox of every production app returned by getAllSandboxEnabledProdAppIds, with the
 * given scope id and login user. Each app is handled on its own: success and failure are both
 * logged, and a failure does not stop the rest.
 */
public static void removeSandboxForAllApps(String scopeId, String loginUserZuid) throws Exception {
        Set<Long> prodAppIdsOfAllSandboxEnabledApps = getAllSandboxEnabledProdAppIds();
        for(Long prodAppId : prodAppIdsOfAllSandboxEnabledApps) {
            try{
                    ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
                    SandboxUtil.deleteSandbox(prodApp, scopeId, loginUserZuid);
                    LOGGER.log(Level.SEVERE, "=========DCM::ADLM_ENV_REMOVE:: Sandbox Deleted for :: AppID : {0} =========",prodAppId);
            } catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "=========DCM::ADLM_ENV_REMOVE:: Sandbox Cannot be Deleted for :: AppID : {0} =========",prodAppId);
                    LOGGER.log(Level.SEVERE,"DCM Exception Sandbox::", e);
            }
        }

}
}
