/*
 * Records a new deployment package and the versions and published components of its applications,
 * as one step of a command chain that hands it a CreateVersionContext. The first pass builds one
 * DataObject holding the package row, one version row per application and the changes to each
 * application's published components and their property rows, then writes it in a single update.
 * The second pass runs only after that write, so lookups by component id can find rows added in
 * the first pass. It rebuilds component-to-component references and application-version-to-version
 * references. Finally it stores the package id on the context's deployment package bean.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

/**
 * Chain step whose whole work is done in executeCmd; the class keeps no per-call state, only a
 * logger and a log tag.
 */
public class UpdateVersionInDB implements ADLMChainCommand {

  private static Logger logger = Logger.getLogger(UpdateVersionInDB.class.getName());
  /**
   * Tag placed after the generation log prefix in every log message and in the thrown
   * GenerationException, so entries from this step can be found.
   */
  private static final String FEATURE_TAG = "_UPDATE_VERSION_IN_DB_";


  @Override
  public boolean executeCmd(Context context) throws Exception {    
    // The cast fails with ClassCastException unless the chain runs this command with a
    // CreateVersionContext.
    CreateVersionContext mainContext = (CreateVersionContext) context;
    PackageMeta packageMeta = mainContext.getPackageMeta();
    // Holds every row of the first pass for all applications; nothing in it reaches the database
    // until the single update after the application loop.
    DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
    Row deploymentPackageRow = new Row("Deployment_Package");
    deploymentPackageRow.set("NAME", packageMeta.getPackageName());
    deploymentPackageRow.set("DESCRIPTION", packageMeta.getPackageDescription());
    deploymentPackageRow.set("TYPE", packageMeta.getPackageType().getIntValue());
    // CREATED_BY stores the internal user id looked up from the login ZUID, not the ZUID itself.
    deploymentPackageRow.set("CREATED_BY", AppCreatorAuthUtil.getUserIdForZuid(mainContext.getLoginUserZuId().toString()));
    deploymentPackageRow.set("CREATED_DATETIME", System.currentTimeMillis());
    dobj.addRow(deploymentPackageRow);
    // Each application in the package gets its own version row and component changes, all linked
    // to the package row built above.
    Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
    Patch errorPatch = null;
    while(appMetaIterator.hasNext()) {
      AppMeta appMeta = appMetaIterator.next();
      // Reset for each application so the catch block reports only a patch of the application that
      // failed. It stays null if the failure happens before the patch loop starts.
      errorPatch = null;
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
      // Selected patches are copied into a list because the stream operations below and the patch
      // loop each walk them separately.
      List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
      try {
      patches.stream().filter(patch->!patch.isHidden).count();
      
      Row applicationVersionRow = new Row("Deployment_App_Version");
      // Links the version row to the package row by reading that row's DEPLOYMENT_PACKAGE_ID
      // before anything is persisted. Both rows go into the same DataObject.
      applicationVersionRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
      applicationVersionRow.set("ZFS_FILE_PATH", appMeta.getZipFilePath());
      applicationVersionRow.set("APPLICATION_ID", appMeta.getApplicationId());
      applicationVersionRow.set("VERSION_NO", appMeta.getVersionNo());
      applicationVersionRow.set("TOTAL_NO_OF_COMPONENTS", appMeta.getCount());
      applicationVersionRow.set("IS_FULL_DS_PRESENT", false);
      dobj.addRow(applicationVersionRow);
      
      // Ids of every patch whose component should already have a Published_Component row, meaning
      // every status except ADDED. Only these rows are fetched. Duplicates are dropped so each id
      // is queried once.
      List<Long> componentIdsList = patches.stream().filter(patch -> !patch.getStatus()
          .equals(PackageConstants.PatchStatus.ADDED)).map(patch -> patch.getComponentId())
          .distinct().collect(Collectors.toList());

      // Component ids whose published rows, and their deletion tracking rows, are removed after
      // the patch loop.
      List<Long> patchesToDelete = patches.stream().filter(patch -> patch.getStatus()
          .equals(PackageConstants.PatchStatus.DELETED)).map(patch -> patch.getComponentId())
          .distinct().collect(Collectors.toList());

      // Loads the existing published rows, together with their property rows, so the loop can edit
      // them in memory rather than query once per patch.
      SelectQuery selQuery = new SelectQueryImpl(new Table("Published_Component"));
      selQuery.addSelectColumn(new Column("Published_Component", "*"));
      selQuery.addSelectColumn(new Column("Published_Component_Properties", "*"));

      selQuery.setCriteria(CDACriteria.get(
          Column.getColumn("Published_Component", "COMPONENT_ID"),
          componentIdsList.toArray(), 8));
      
      selQuery.addJoin(new Join("Published_Component",
          "Published_Component_Properties",
          new String[] { "PUBLISHED_COMPONENT_ID" },
          new String[] { "PUBLISHED_COMPONENT_ID" }, 1));
      
      // Deleted components are also removed from the deletion tracking table
      if (!patchesToDelete.isEmpty()) {
        // The tracking table is joined only when something is deleted, so its rows are in PCdobj
        // and can be removed from it below.
        selQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "*"));
        selQuery.addJoin(new Join("Published_Component",
            "Deleted_Component_Tracking",
            new String[] { "COMPONENT_ID" }, new String[] { "COMPONENT_ID" }, 1));
      }


      // PCdobj is edited in memory for the rest of this application and then merged into dobj; it
      // is never written on its own.
      DataObject PCdobj = ZohoCreatorUtil.getPersistence().get(selQuery);

      Iterator<Patch> patchIterator = patches.iterator();
      while(patchIterator.hasNext())
      {
        Patch patch = patchIterator.next();
        // Recorded before any work on the patch so that, if it throws, the error details name this
        // component.
        errorPatch = patch;
        // ADDED creates a new published row. MODIFIED edits the fetched one. DELETED and NONE
        // patches do nothing in this loop; deletions are handled after it.
        if(patch.status == PackageConstants.PatchStatus.ADDED) {
          Row roww = new Row("Published_Component");
          roww.set("COMPONENT_ID", patch.componentId);
          roww.set("APPLICATION_ID", appMeta.getApplicationId());
          roww.set("COMPONENT_TYPE", patch.getComponentType());
          roww.set("DISPLAY_NAME", patch.getDisplayName());
          roww.set("LINK_NAME", patch.getLinkName());
          roww.set("PUBLISHED_TIME", System.currentTimeMillis());
          if(patch.getSubType()!=null) {
            roww.set("SUB_TYPE", patch.getSubType());
          }
          // The new row's PUBLISHED_COMPONENT_ID is read below to link the property row to it,
          // before either is saved.
          PCdobj.addRow(roww);
          
          // Property rows are written only for forms and form fields. A form gets a row only when
          // geo location or IP address capture is on, and a field only when it is unique or
          // encrypted. Otherwise no property row is created.
          if(patch.getComponentType()==PackageConstants.PackageComponentTypes.FORM.getIntValue()) {
            if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
              PublishedComponentProperty property = new PublishedComponentProperty();
              if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
                property.enableFeature(PCProperty.FORMLOCATIONCAPTURE); 
              }
              if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
                property.enableFeature(PCProperty.FORMIPADDRESSCAPTURE);
              }
              // PROPERTIES holds the enabled-feature value as a hex string. For example, if the
              // combined value were 3, the column would hold "3"; a value of 12 would hold "c".
              Row PCPropertyRow = new Row("Published_Component_Properties");
              PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
              PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
              
              PCdobj.addRow(PCPropertyRow);
            }
          }else if (patch.getComponentType()==PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()) {
            // Uniqueness maps to the no-duplicate-value flag and encryption to the
            // field-encryption flag; either or both may be set.
            ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(patch.getComponentId());
            if(zcformfield.isUnique() || zcformfield.isEncrypted()) {
              PublishedComponentProperty property = new PublishedComponentProperty();
              if(zcformfield.isUnique()) {
                property.enableFeature(PCProperty.FIELDNODUPLICATEVALUE);
              }
              if(zcformfield.isEncrypted()) {
                property.enableFeature(PCProperty.FIELDENCRYPTION);
              }
              Row PCPropertyRow = new Row("Published_Component_Properties");
              PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
              PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
              
              PCdobj.addRow(PCPropertyRow);
            }
          }
          
        } else if(patch.status == PackageConstants.PatchStatus.MODIFIED) {
          // A published row is matched by both component id and component type. It must be among
          // the rows fetched above, since only non-ADDED ids were queried.
          Criteria updationCrit = CDACriteria.get(
              Column.getColumn("Published_Component", "COMPONENT_ID"),
              patch.componentId, 0).and(CDACriteria.get(Column.getColumn(
              "Published_Component", "COMPONENT_TYPE"),
                  patch.getComponentType(), 0));
          // The fetched row is updated in place. Only publish time is always refreshed; subtype,
          // link name and display name change only when the patch says so.
          Row modifiedPCRow = PCdobj.getRow("Published_Component",updationCrit);
          modifiedPCRow.set("PUBLISHED_TIME", System.currentTimeMillis());
          if(patch.getSubType()!=null) {
            modifiedPCRow.set("SUB_TYPE", patch.getSubType());
          }
          if (patch.isLinkNameChanged) {
              modifiedPCRow.set("LINK_NAME", patch.linkName);
          }
          if (patch.isDisplayNameChangedPatch()) {
            modifiedPCRow.set("DISPLAY_NAME", patch.getDisplayName());
          }
          PCdobj.updateRow(modifiedPCRow);
          
          // The existing published id keys the property row lookup and update that follow.
          Long PCId = (Long) modifiedPCRow.get("PUBLISHED_COMPONENT_ID");
          
          
          //Properties feature
          if(patch.getComponentType()==PackageConstants.PackageComponentTypes.FORM.getIntValue()) {
            if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
              PublishedComponentProperty property = new PublishedComponentProperty();
              if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
                property.enableFeature(PCProperty.FORMLOCATIONCAPTURE); 
              }
              if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
                property.enableFeature(PCProperty.FORMIPADDRESSCAPTURE);
              }
              Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0));
              // If the component had no property row, one is added. Otherwise its PROPERTIES value
              // is overwritten with the freshly computed flags, not merged with the old ones.
              if(PCPropertyRow == null) {
                PCPropertyRow = new Row("Published_Component_Properties");
                PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
                PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
                
                PCdobj.addRow(PCPropertyRow);
              }else {
                PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
                PCdobj.updateRow(PCPropertyRow);
              }
            }else {
              // When no tracked form feature is enabled any more, an existing property row is
              // removed, so stale flags don't survive a modification.
              if (PCdobj.getRow("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                  "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0)) != null) {
                PCdobj.deleteRows("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                    "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0));
              }
            }
            
          }else if (patch.getComponentType()==PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()) {
            ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(patch.getComponentId());
            // Same upsert-or-remove logic as for forms, driven by the field's unique and encrypted
            // settings.
            if(zcformfield.isUnique() || zcformfield.isEncrypted()) {
              PublishedComponentProperty property = new PublishedComponentProperty();
              if(zcformfield.isUnique()) {
                property.enableFeature(PCProperty.FIELDNODUPLICATEVALUE);
              }
              if(zcformfield.isEncrypted()) {
                property.enableFeature(PCProperty.FIELDENCRYPTION);
              }
              Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                  "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0));
              if(PCPropertyRow == null) {
                PCPropertyRow = new Row("Published_Component_Properties");
                PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
                PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
                
                PCdobj.addRow(PCPropertyRow);
              }else {
                PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
                PCdobj.updateRow(PCPropertyRow);
              }
            }else {
              if (PCdobj.getRow("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                  "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0)) != null) {
                PCdobj.deleteRows("Published_Component_Properties", CDACriteria.get(Column.getColumn(
                    "Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), PCId,0));
              }
            }
          }
        }
      }
      
        // When the package does not take every component of the application, the application's
        // modification date is set to the current time plus 2000 ms. This query runs at once and
        // is not part of dobj.
        if (appMeta.getisAllSelected() == false) {
          UpdateQuery statusUpdQry = new UpdateQueryImpl(
                  "WebApplication");
          statusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"),
                  appMeta.getApplicationId(), 0));
          statusUpdQry.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis() + 2000));
          ZohoCreatorUtil.getPersistence().update(statusUpdQry);
      }
      
      // Deletions are applied after the loop. Rows of ADDED or MODIFIED patches are already in
      // place, and the deleted ids come from patchesToDelete, not from the loop.
      if (!patchesToDelete.isEmpty()) {
        Criteria deletionCrit = CDACriteria
            .get(Column.getColumn("Published_Component", "COMPONENT_ID"),
                patchesToDelete.toArray(), 8);
        PCdobj.deleteRows("Published_Component", deletionCrit);
  
        Criteria deletionCrit1 = CDACriteria.get(
            Column.getColumn("Deleted_Component_Tracking", "COMPONENT_ID"),
            patchesToDelete.toArray(), 8);
        // The matching tracking rows, loaded through the conditional join, are removed in the same
        // DataObject.
        PCdobj.deleteRows("Deleted_Component_Tracking", deletionCrit1);
      }
      
      // Folds this application's published-component changes into the package-wide DataObject;
      // they are written together only after every application succeeds.
      dobj.merge(PCdobj);
      }catch (Exception e) {
        logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occured in Update Version in DB", e);
        // Error details carry the version number and, when known, the component being processed,
        // so the thrown GenerationException names what failed.
        ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
        errorDetails.setVersionNo(appMeta.getVersionNo());
        String parentCompName = null;
        // Guarded separately: if errorPatch is still null, or the lookup fails, the exception is
        // only logged and parentCompName stays null.
        try {
          parentCompName = errorPatch.getParentComponentName();
        }catch(Exception ex) {
          logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Exception in fetching parent details", ex);
        }
        if(parentCompName!=null) {
          errorDetails.setParent(new ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
        }
        // A component is reported as top level when no parent name was found, and as a child when
        // its parent was reported.
        if(errorPatch!=null) {
          errorDetails.setComponent(new ErrorComponent(parentCompName==null?true:false, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.PackageComponentTypes.fromValue(errorPatch.getComponentType())));
        }
        // Throwing here ends the command before the update below, so nothing staged in dobj for
        // any application is written.
        throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN+FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION,errorDetails);
      }
    }
    // One write for the package row, every version row and every published-component change
    // gathered above.
    ZohoCreatorUtil.getPersistence().update(dobj);
    
    
    // Second pass. It reads published ids back through the meta manager, which needs the rows
    // written just above.
    Iterator appVersionIterator = mainContext.getPackageMeta().getAppMetas().iterator();
    // Collects reference rows for every application; it is written only if at least one row was
    // added.
    DataObject dataObj = ZohoCreatorUtil.getPersistence().constructDataObject();
    while (appVersionIterator.hasNext()) {
      AppMeta appMeta = (AppMeta) appVersionIterator.next();
      
      // Published-component lookup for this application, used to turn each patch's component id
      // and type into its published id.
      ZCPublishedComponent zcpc = MetaManagerBeanImpl.getInstance().getPublishedComponents(appMeta.getApplicationId());
      
      Iterator<Patch> patchIterator = appMeta.getSelectedPatchesMap().values().iterator();
      while (patchIterator.hasNext()) {
        Patch patch = patchIterator.next();
        // DELETED components no longer have a published row, and NONE patches did not change, so
        // neither gets references rebuilt.
        if (!patch.status.equals(PackageConstants.PatchStatus.DELETED)
            && !patch.status.equals(PackageConstants.PatchStatus.NONE)) {
  
          Long pcid = zcpc
              .getPublishedComponentEntity(patch.componentId, patch.getComponentType())
              .getPublishedComponentId();
  
          // A modified component's old reference rows are deleted immediately, so the rows added
          // below replace them rather than pile up. ADDED components have none yet.
          if (patch.status.equals(PackageConstants.PatchStatus.MODIFIED)) {
            ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), pcid, 0));
          }
  
          DependencyHolder depHolder = patch.getDependencyHolder();
          // Only REFLECTIVE dependencies create reference rows. The map is keyed by application
          // id, then by component type, to a set of component ids.
          if (depHolder != null && depHolder.getDependencyMap().get(PackageConstants.Dependency.REFLECTIVE) !=null) {
            
            @SuppressWarnings("unchecked")
            HashMap<Long,HashMap<PackageConstants.PackageComponentTypes, Set<Long>>> appLevelDependencies = (HashMap<Long,HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>) depHolder.getDependencyMap().get(PackageConstants.Dependency.REFLECTIVE);
            appLevelDependencies.forEach((appId,dependentComponents) -> {
              ZCPublishedComponent refZCPC;
              try {
                // Checked exceptions are rethrown as RuntimeException because the forEach lambdas
                // cannot throw checked exceptions. This aborts the rest of the second pass.
                refZCPC = MetaManagerBeanImpl.getInstance().getPublishedComponents(appId);
              } catch (Exception e1) {
                logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting Published Component",e1);
                throw new RuntimeException(e1);
              }
                // Dependencies in another application are remembered on the AppMeta, so a
                // version-to-version reference to that application is added below.
                if (!appMeta.getApplicationId().equals(appId)) {
                  appMeta.addOtherDependentAppIds(appId);
                }
              dependentComponents.forEach((type,componentIds) -> {
                componentIds.forEach(eachComponent -> {
                  Row PCReferenceRow = new Row("Published_Component_Reference");
                  PCReferenceRow.set("PUBLISHED_COMPONENT_ID", pcid);
                  try {
                    // A dependency with no published row in its application is skipped silently,
                    // with no reference row and no error.
                    if (refZCPC.getPublishedComponentEntity(eachComponent,type.getIntValue()) != null) {
                      PCReferenceRow.set("REF_PUBLISHED_COMPONENT_ID",refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()).getPublishedComponentId());
                      dataObj.addRow(PCReferenceRow);
                    }
                  } catch (DataAccessException e) {
                    logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting reference Published Component",e);
                    throw new RuntimeException(e);
                  }
                });
                
              });
            });
          }
        }
      }
      
      // Each application the component references gave rise to becomes one version reference row
      // from this application's latest version.
      Iterator dependentAppIterator = appMeta.getOtherDependentAppIds().iterator();
      // Looked up after the first-pass write, so the latest version row is the one created for
      // this package.
      Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
      while(dependentAppIterator.hasNext()) {
        Long dependentAppId = (Long) dependentAppIterator.next();
        Row dependentAppVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(dependentAppId);
        // Links this application's new version to the latest existing version of the application
        // it depends on.
        Row row = new Row("Deployment_App_Version_Reference");
        row.set("DEPLOYMENT_APP_VERSION_ID", appVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
        row.set("REF_DEPLOYMENT_APP_VERSION_ID", dependentAppVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
        dataObj.addRow(row);
      }
    }
    
    // Skips the database call when no component or version references were produced.
    if (!dataObj.isEmpty()) {
      ZohoCreatorUtil.getPersistence().update(dataObj);
    }
    
    
    // The id is read from the same row object that was written in the first pass, and is exposed
    // to later steps through the deployment package bean.
    mainContext.getDeploymentPackageBean().setDeploymentPackageId((Long)deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
    return false;
  }


}
