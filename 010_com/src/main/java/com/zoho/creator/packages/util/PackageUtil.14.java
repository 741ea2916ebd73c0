package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PackageUtil 
{
  private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
  
  public static void installPackageFromSchedule(Long packageId, Long versionId, String clientSpaceId,String ipAddress,String developerSharedBy, String deleteUniqueComponents,String deletePatch) throws Exception
  {
    ZohoCreatorBean devzcBean  = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSharedBy );
    String clientApplicationName = null;
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
    Long clientApplicationId = null;
    
    boolean isAlreadyInstalled = false;
    // Only an entry for this package whose application is not deleted counts as installed.
    // Otherwise clientApplicationId stays null and a name is supplied so the publish creates a new
    // app.
    for(Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet())
    {
      if(installedPackageEntry.getKey().equals(packageId))
      {
        Installed_Packages installedPackage = installedPackageEntry.getValue();
        if(!(zcBean.getApplication(installedPackage.getApplicationId())).isDeleted())
        {
          clientApplicationId = installedPackage.getApplicationId();
          isAlreadyInstalled = true;
        }
      }
    }
    if(!isAlreadyInstalled)
    {
      clientApplicationName = "Dummmy App";
    }
    // The publish runs through the developer's bean, with the client space and the existing app
    // id, if any.
    devzcBean.publishPackageFromSchedule(packageId, versionId, developerSharedBy, clientSpaceId, clientApplicationId, "Dummy description", ipAddress,clientApplicationName,null,true);
    
    
    SelectQuery query = new SelectQueryImpl(new Table("Patch"));
    query.addSelectColumn(new Column(null, "*"));
    query.setCriteria(new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"), versionId,0).and(new Criteria(new Column("Patch","CLIENT_ID"),clientSpaceId,0)));
    DataObject dobj = ZohoCreatorUtil.getPersistence(developerSharedBy).get(query);
    Row row = dobj.getRow("Patch");
    // clientAppId comes from the developer space's Patch row matching this version and client. It
    // stays null when no row matched, and both deletes below filter on it.
    Long clientAppId = null;
    if(row != null)
    {
      clientAppId = (Long)row.get("CLIENT_APPLICATION_ID");
    }
    // Any non-null value triggers the delete, including "false"; only null skips it. Unique
    // components are deleted in the client space's persistence, while the Patch rows below are
    // deleted in the developer's.
    if(deleteUniqueComponents != null)
    {
      Criteria criteria  = new Criteria(new Column("Unique_Components","APPLICATION_ID"),clientAppId,0);
      ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).delete(criteria);
    }
    if(deletePatch != null)
    {
      Criteria criteria = new Criteria(new Column("Patch","CLIENT_APPLICATION_ID"),clientAppId,0);
      ZohoCreatorUtil.getPersistence(developerSharedBy).delete(criteria);
    }
    
  }

  /**
   * Both space ids must be numeric strings, or Long.parseLong throws NumberFormatException.
   */
  public static void installPackageToolFromSchedule(String ipAddress,String developerSpaceId,String clientSpaceId,Long packageId,Long clientApplicationId) throws Exception 
  {
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", developerSpaceId.toString());
    zcBean.hiddenInstall(ipAddress, packageId, Long.parseLong(developerSpaceId), Long.parseLong(clientSpaceId) , clientApplicationId);
  }
  
  public static Long platformInstall(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String description, String ipAddress,Long loginUserZuid,Long patchId) throws Exception
  {
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    boolean entireAppdspresent = false;
    boolean isLinkNamePresent = false;
    // A null developer falls back to the super admin's zuid, and the developer space is resolved
    // from it.
    if(developerZuid==null)
    {
      developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid(); 
    }
    Long developerScope = DeveloperUtil.getDeveloperSpaceIdFromZuid(developerZuid);
    ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    ZohoCreatorBean zcBeanDev = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString() );
    Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
    Long clientApplicationId = null;
    boolean isAlreadyInstalled = false;
    for(Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet())
    {
      if(installedPackageEntry.getKey().equals(packageId))
      {
        Installed_Packages installedPackage = installedPackageEntry.getValue();
        if(!(zcBean.getApplication(installedPackage.getApplicationId())).isDeleted())
        {
          clientApplicationId = installedPackage.getApplicationId();
          isAlreadyInstalled = true;
        }
      }
    }
    if(clientApplicationId == null)
    {
      zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
      Package_Versions packageVersion =zcpackage.getPackageVersionEntity(versionId);
      String entireAppDs = getEntireAppDsScript(packageVersion.getFilePath());
      entireAppdspresent =entireAppDs!=null;
      
    }
    // An entire-app DS script is looked up only when no live install exists. So this branch runs
    // only for a first install that has a script; every other case installs the patch into an
    // existing or newly created app.
    if(!isAlreadyInstalled && entireAppdspresent)
    {
      boolean isGalleryAppAccount = DeveloperUtil.isGalleryAppAccount(developerScope.toString());
      if(isGalleryAppAccount)
      {
        String linkNameToBeCreated = DeveloperUtil.generateLinkNameforAppName(zcpackage.getPackageEntity().getName());
        isLinkNamePresent = AppCreatorUtil.isAppPresentForLinkName(linkNameToBeCreated, clientSpaceId.toString());
      }
      PublishDetails publishDetails = new PublishDetails();
      publishDetails.setClientSpaceId(clientSpaceId);
      publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());
      publishDetails.setLoginUserZuid(loginUserZuid);
      // isLinkNamePresent can be true only for gallery app accounts whose generated link name
      // already exists in the client space.
      publishDetails.setAutoLinkNameRequired(isLinkNamePresent);
      // The compatibility flag is set only when the developer and client spaces differ on the new
      // share module setting.
      if(zcBeanDev.isNewShareModuleEnabled() != zcBean.isNewShareModuleEnabled())
      {
        publishDetails.setisDSCompatiblityUserAccepted(true);
      }
      publishDetails.setZCPackage(zcpackage);
      publishDetails.setVersionId(versionId);
      publishDetails.setDeveloperSpaceId(developerScope);
      ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
      publishDetails.setDeveloperApplication(zcapplication);
      publishDetails.setPatchDescription(zcpackage.getPackageVersionEntity(versionId).getDescription());
      publishDetails.setPatchId(patchId);
      publishDetails.setRequestType(isGalleryAppAccount ? PopulateData.ActionContext.GALLERY_APP_CREATION : PopulateData.ActionContext.MARKETPLACE_CREATION);
      clientZCBean.installEntireAppDS(publishDetails, ipAddress);
      // This overwrites the description argument; the caller's value is not used on this path.
      description = "Create by Package "+packageId;
      // Gallery app installs are never marked as managed apps.
      if(!isGalleryAppAccount)
      {
        clientZCBean.markManagedApp(publishDetails.getClientApplicationId(), description);
      }
      clientApplicationId = publishDetails.getClientApplicationId();
    }
    else
    {
      if(clientApplicationId == null)
      {
        clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(),"Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(),DataModelConstants.DEFAULTTIMEZONE, developerZuid);
      }
      zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
      Patch patch = zcpackage.getPatchEntity(patchId);
      PublishDetails publishDetails = new PublishDetails();
      publishDetails.setPatchDescription(patch.getDescription());
      publishDetails.setPatchTitle(patch.getTitle());
      publishDetails.setPatchCreationDate(patch.getCreationDate());
      publishDetails.setPatchCreatedBy(patch.getCreatedBy());
      // The package type is taken from the patch's own package, not from zcpackage.
      publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
      publishDetails.setZCPackage(zcpackage);
      publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
      ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
      publishDetails.setDeveloperApplication(zcapplication);
      publishDetails.setPatchId(patchId);
      publishDetails.setVersionId(versionId);
      publishDetails.setClientSpaceId(clientSpaceId);
      publishDetails.setClientZuid(loginUserZuid);
      publishDetails.setDeveloperZuid(developerZuid);
      publishDetails.setDeveloperSpaceId(developerScope);
      publishDetails.setClientApplicationId(clientApplicationId);
      ZCClientApplication zcclientapp= zcBean.getZCClientApplication(clientApplicationId);
      // A previous version is passed on only when this package is already installed in the client
      // app, so the install can treat it as an upgrade.
      if(zcclientapp.getIsPackageInstalled(packageId))
      {
        Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
        if(previousVersionId != null)
        {
          publishDetails.setPreviousVersionId(previousVersionId);
        }
      }
      zcBean.installPlatformPackage(publishDetails, ipAddress);
      // The Patch row is linked to the client app and package name only on this path; the
      // entire-app DS path does not write these columns.
      UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
      updateQuery.setCriteria(ZCCriteria.get(new Column("Patch", "PATCH_ID"), patchId,0));
      updateQuery.setUpdateColumn("CLIENT_APPLICATION_ID", clientApplicationId);
      updateQuery.setUpdateColumn("CLIENT_APPLICATION_NAME", zcpackage.getPackageEntity().getName());
      ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    // This runs after either branch, so the patch is marked Deployed only if the install above did
    // not throw.
    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid));
    UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
    updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId,0));
    updateQuery.setUpdateColumn("STATUS", "Deployed");
    updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
    updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    return clientApplicationId;
  }
  /**
   * Zia fields return at once. A formula field overrides the subform type, and lookup
   * classification is skipped for subforms, so a plain subform stays FORMSUBFORMFIELD.
   */
  public static PackageConstants.PackageComponentType getFieldStatus(ZCFormField field)
    throws Exception
  {
    PackageConstants.PackageComponentType packagecompType = PackageConstants.PackageComponentType.FORMFIELD;
    if (field.isZiaField()) {
      return PackageConstants.PackageComponentType.FORMZIAFIELD;
    }
    if (field.isSubForm()) {
      packagecompType = PackageConstants.PackageComponentType.FORMSUBFORMFIELD;
    }
    if (field.isFormulaField()) {
      packagecompType = PackageConstants.PackageComponentType.FORMFORMULAFIELD;
    } else if ((field.isLookupField()) && (!field.isSubForm())) {
      // This is bidirectional only when the other side's display type is neither 99 nor 97. A
      // lookup whose other side has 99 or 97 falls to FORMSUBFORMLOOKUPFIELD.
      if ((field.isBidirectionalLookup()) && (field.getOtherSideComponent().getDisplayType() != 99) && (field.getOtherSideComponent().getDisplayType() != 97)) {
        packagecompType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD;
      } else {
        int otherSideDisplayType = field.getOtherSideDisplayType();
        if ((otherSideDisplayType == 99) || (otherSideDisplayType == 97)) {
          packagecompType = PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD;
        } else {
          packagecompType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD;
        }
      }
    }
    return packagecompType;
  }
  /**
   * Returns true for exactly the six types getFieldStatus can return besides FORMZIAFIELD. A null
   * componentType throws on unboxing.
   */
  public static boolean isFormFieldType(Integer componentType)
  {
    if ((componentType.intValue() != PackageConstants.PackageComponentType.FORMFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue())) {
      return false;
    }
    return true;
  }
  public static void enablePackageTrial(Long packageId, Long sharedBy, Long clientSpaceId, String extension_UUID)
    throws Exception
  {
    // This updates every Installed_Packages row with this package id. enablePackage writes 1, this
    // writes 2, and disablePackageTrial writes 3.
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(2));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    
    DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.TRIAL_ENABLED.getIntValue());
    
    
    // The delay is 1,800,000 ms (30 minutes) when the setup name is "local", and 1,296,000,000 ms
    // (15 days) otherwise. The task is created with DISABLETRIAL set, so the trial lasts that
    // long.
    long execTime = DataModelConstants.ZC_SETUPNAME.equals("local") ? System.currentTimeMillis() + 1800000 : System.currentTimeMillis() + 1296000000;
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    String[] varName = { "SHAREDBY", "PACKAGEID", "CLIENTSPACEID", "DISABLETRIAL", "EXTENSIONUUID" };
    String[] varType = { "STRING", "LONG", "LONG", "BOOLEAN", "STRING" };
    Object[] varValue = { sharedBy, packageId, clientSpaceId, "true",extension_UUID };
    // The three arrays are parallel by index. Null values are not added as inputs, so a null
    // extension UUID simply leaves EXTENSIONUUID out.
    for (int i = 0; i < varName.length; i++) {
      if (varValue[i] != null) {
        zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
      }
    }
    zcSystemSchedule.create("MarketPlaceInstallTask", "com.zoho.creator.api.marketplace.MarketPlaceInstall", execTime);
  }
  
  public static void invokeWorkAppRecordAddition(Long clientSpaceId, Long applicationId)
      throws Exception
    { 
      
      // Runs about one second (1000 ms) from now.
      long execTime =  System.currentTimeMillis() + 1000;
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      String[] varName = { "CLIENTSPACEID", "APPLICATION" };
      String[] varType = { "LONG", "LONG" };
      Object[] varValue = {clientSpaceId,applicationId};
      for (int i = 0; i < varName.length; i++) {
        if (varValue[i] != null) {
          zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
        }
      }
      zcSystemSchedule.create("WorkAppRecordAdditionTask", "com.zoho.creator.task.WorkAppRecordAdditionTask", execTime);
    }
  /**
   * Errors are logged and not thrown, so callers get whatever ids were collected before the
   * failure, possibly an empty list.
   */
  public static List<Long> getCurrentAppFunctions(Long appId)
  {
	List<Long> currentAppFunctionIds = new ArrayList<Long>();
    try 
    {
    	// The two population modes keep functions in different structures. The new one yields
    	// function ids, and the old one yields workflow template ids.
    	if(BusinessUtil.isNewPopulation())
      	{
    		Iterator<Application_Functions> functionList = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppWorkflowDetails().getFunctions();
    		while(functionList.hasNext())
      		{
    			currentAppFunctionIds.add(functionList.next().getFunctionId());
    		}
      	}
      	else
      	{
      		ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(appId);
      		List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
      		for(Workflow_Path path : paths)
      		{
      			List<Workflow_Templates> functions = zcfunction.getFunctions(path);
      			for(Workflow_Templates function : functions)
      			{
      				currentAppFunctionIds.add(function.getWorkflowTemplateId());
      			}
    		}
      	}
    } 
    catch (Exception ex)
    {
      LOGGER.log(Level.INFO,ex.getMessage()+ex);
    }
    return currentAppFunctionIds;
  }
  public static void disablePackageTrial(Long packageId, String extension_UUID) throws Exception
  {
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(3));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    // The installed package is read from the current account, not from a given space. Its
    // application is then disabled alongside the status change.
    Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntity(packageId);
    UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
    updateQuery2.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), installedPackage.getApplicationId(), 0));
    updateQuery2.setUpdateColumn("STATUS", Integer.valueOf(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()));
    ZohoCreatorUtil.getPersistence().update(updateQuery2);
    // The extension status changes only when a UUID is given; the package and app are disabled
    // regardless.
    if(extension_UUID != null)
    {
    DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue());
    }
  }
  public static void enablePackage(Long packageId)
    throws Exception
  {
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(1));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    // This mirrors disablePackageTrial: status 1 on the package rows, then the installed app is
    // re-enabled.
    Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntity(packageId);
    UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
    updateQuery2.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), installedPackage.getApplicationId(), 0));
    updateQuery2.setUpdateColumn("STATUS", Integer.valueOf(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()));
    ZohoCreatorUtil.getPersistence().update(updateQuery2);
  }
  /**
   * Maps an app component to its package component through the app's unique component entry. A
   * component with no entry at either step is not handled here.
   */
  public static Long getPackageCompIdFromComponentId(Long appId,Long componentId,Integer componentType,ZCPackage zcpackage) throws Exception
  {
    ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
    Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
    return packageComponent.getPackageComponentId();
  }

}
