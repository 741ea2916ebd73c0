package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class PackageUtil {
  private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
  /**
   * Stops at the first installed package whose application is managed. Any exception is logged and
   * treated as "no managed app".
   */
  public static boolean hasManagedApplication(String spaceid) {
    boolean hasManagedApp = false;
    try
    {
      ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", spaceid);
      Map<Long, Installed_Packages> installedPkgs = zcBean.getInstalledPackages();
      for (Map.Entry<Long, Installed_Packages> entry : installedPkgs.entrySet())
      {
        Installed_Packages installedPkgEntry = (Installed_Packages)entry.getValue();
        ZCApplication zcApp = zcBean.getApplication(installedPkgEntry.getApplicationId().longValue());
        if (zcApp.isManagedApp().booleanValue())
        {
          hasManagedApp = true;
          break;
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return hasManagedApp;
  }
  
  /**
   * Device types 1, 2 and 3 map to a section type; any other value returns null, which callers
   * must handle.
   */
  public static PackageConstants.PackageComponentType getPackageComponentTypeForDevice(int deviceType)
  {
    switch (deviceType)
    {
    case 1: 
      return PackageConstants.PackageComponentType.SECTIONC5;
    case 2: 
      return PackageConstants.PackageComponentType.MOBILE_SECTION;
    case 3: 
      return PackageConstants.PackageComponentType.TABLET_SECTION;
    }
    return null;
  }
  
  /**
   * Same device mapping as for sections; unknown device types return null.
   */
  public static PackageConstants.PackageComponentType getReportTypeForDevice(int deviceType)
  {
    switch (deviceType)
    {
    case 1: 
      return PackageConstants.PackageComponentType.REPORT;
    case 2: 
      return PackageConstants.PackageComponentType.PHONE_REPORT;
    case 3: 
      return PackageConstants.PackageComponentType.TABLET_REPORT;
    }
    return null;
  }
  
  public static String ValidateInstall(HttpServletRequest request, Long packageId)
    throws Exception
  {
    ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
    // The clientId parameter must be a parseable long, or NumberFormatException escapes.
    Long clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
    
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    boolean isClientC5 = clientZCBean.getIsFeatureEnabled(500);
    

    boolean isDevC5 = ZohoCreatorUtil.isAccountCreator5();
    
    boolean isClientNewPop = clientZCBean.getIsFeatureEnabled(110);
    

    boolean isDevNewPop = BusinessUtil.isNewPopulation();
    // C5 must match in both directions; the two branches differ only in the message key. New
    // population is checked one way: a new-population developer needs a new-population client.
    if ((isDevC5 && !isClientC5) || (isDevNewPop && !isClientNewPop))
    {
      sendWmsMessage(packageId.toString(), "publishCompatablity", null, "client_mismatch", null, null);
      return "publish_denied";
    }
    if ((!isDevC5) && (isClientC5))
    {
      sendWmsMessage(packageId.toString(), "publishCompatablity", null, "application_mismatch", null, null);
      return "publish_denied";
    }
    // A new app will be created, so its link name must not clash with an existing client app.
    // appName must be present here.
    if ((request.getParameter("clientApplicationId") == null) || (request.getParameter("clientApplicationId").equals("")))
    {
      String appNametoBeCreated = request.getParameter("appName");
      try
      {
        String appLinkName = appNametoBeCreated.trim().toLowerCase();
        appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
        String pattern = "[^a-zA-Z0-9]{1,}";
        // Each run of characters that are not letters or digits becomes a single "-", for example
        // "&&" becomes "-".
        appLinkName = appLinkName.replaceAll(pattern, "-");
        ZCApplication appExist = clientZCBean.getApplication(appLinkName);
        if (appExist != null)
        {
          JSONObject json = new JSONObject();
          json.put("componentName", appLinkName);
          
          sendWmsMessage(packageId.toString(), "publishtask", null, "sameAppName_Exist", null, json);
          return "publish_denied";
        }
      }
      catch (MissingMetaObjectException e)
      {
        LOGGER.log(Level.SEVERE, "Application with same name does not exist");
      }
    }
    return "publish_allowed";
  }
  
  public static ArrayList<Package_Versions> getIntermediateVersions(ZCPackage zcpackage, long oldVersionId, long latestVersionId)
    throws MissingMetaObjectException, DataAccessException
  {
    ArrayList<Package_Versions> packageVersionsList = new ArrayList();
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    Package_Versions oldPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(oldVersionId));
    Package_Versions packageVersion = null;
    Package_Versions latestPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId));
    while (it.hasNext())
    {
      packageVersion = (Package_Versions)it.next();
      // Keeps only versions created strictly after the old version and strictly before the latest;
      // both endpoints are excluded. The break assumes the iterator yields newest first. Example:
      // old at 10, latest at 50, dates 60,50,40,20,10,5 give 40,20, and the scan stops at 5.
      if ((packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) <= 0) || (packageVersion.getCreationDate().compareTo(latestPackageVersionEntity.getCreationDate()) >= 0))
      {
        // A version with the same date as the old one is skipped, not treated as the stopping
        // point.
        if (packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) < 0) {
          break;
        }
      }
      else {
        packageVersionsList.add(packageVersion);
      }
    }
    return packageVersionsList;
  }
  
  public static void fillDependenciesForWFandRecordSummary(Long applicationId, long componentId, PackageConstants.PackageComponentType componentType, com.zoho.creator.packages.patch.Patch patch)
    throws Exception
  {
    DependencyHolder dependencyHolder = DependencyHolder.getInstance(applicationId, Long.valueOf(componentId), componentType, com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE);
    // The app is registered as modified before any fill runs.
    dependencyHolder.modifiedApps.put(MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName());
    // Only these three types fill dependencies; any other type adds no reference keys.
    switch (componentType)
    {
    
    case FORMRECORDSUMMARY: 
      TemplatesUtil.fillDependency(dependencyHolder);
      break;
    case FORMWORKFLOWC5: 
      WorkflowReferenceUtil.fillDependency(dependencyHolder);
      break;
    case SCHEDULEC5: 
      ScheduleUtil.fillDependency(dependencyHolder);
    }
    if (dependencyHolder.getDependencyMap().containsKey(com.zoho.creator.packages.v2.util.PackageConstants.Dependency.REFLECTIVE))
    {
      // Reflective dependencies are read for this application only.
      HashMap<com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType, Set<Long>> dependencyMap = (HashMap)((HashMap)dependencyHolder.getDependencyMap().get(com.zoho.creator.packages.v2.util.PackageConstants.Dependency.REFLECTIVE)).get(applicationId);
      if (dependencyMap.containsKey(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FORMFIELD)))
      {
        Iterator i = ((Set)dependencyMap.get(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FORMFIELD))).iterator();
        while (i.hasNext())
        {
          Long referedComponentId = (Long)i.next();
          ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(referedComponentId);
          // Fields that isIgnoreField accepts are left out. The others are keyed by the type that
          // getFieldStatus derives.
          if (!isIgnoreField(zcrefformfield))
          {
            PackageConstants.PackageComponentType packageComponentType = getFieldStatus(zcrefformfield);
            patch.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), referedComponentId.longValue()));
          }
        }
      }
      // Function references are added only for workflows and schedules, and only for functions of
      // this same application.
      if (((componentType.equals(PackageConstants.PackageComponentType.FORMWORKFLOWC5)) || (componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5))) && (dependencyMap.containsKey(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FUNCTION)))) {
        for (Long functionId : dependencyMap.get(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FUNCTION))) {
          if (getCurrentAppFunctions(applicationId).contains(functionId)) {
            patch.addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId.longValue()));
          }
        }
      }
    }
  }
  
  public static HashMap<PackageConstants.PackageComponentType, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType> getC5VsC6CompTypesMap()
  {
    // A new map is built on each call, so callers may change it. Types outside these six map to
    // null.
    HashMap<PackageConstants.PackageComponentType, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType> c5VsC6CompTypeMap = new HashMap();
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMFIELD, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMWORKFLOWC5, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.SCHEDULEC5, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FUNCTION, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FUNCTION);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORM, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMRECORDSUMMARY, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
    return c5VsC6CompTypeMap;
  }
  
  public static Iterator<Package_Versions> getIntermediateVersionsNew(ZCPackage zcpackage, long oldVersionId, long latestVersionId)
    throws MissingMetaObjectException, DataAccessException
  {
    ArrayList<Package_Versions> packageVersionsList = new ArrayList();
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    Package_Versions oldPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(oldVersionId));
    Package_Versions packageVersion = null;
    Package_Versions latestPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId));
    while (it.hasNext())
    {
      packageVersion = (Package_Versions)it.next();
      if ((packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) <= 0) || (packageVersion.getCreationDate().compareTo(latestPackageVersionEntity.getCreationDate()) >= 0))
      {
        if (packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) < 0) {
          break;
        }
      }
      else {
        packageVersionsList.add(packageVersion);
      }
    }
    // Same filter as getIntermediateVersions, but the latest version is put first, so the result
    // runs latest, then intermediates, and never includes the old version.
    packageVersionsList.add(0, zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId)));
    return packageVersionsList.iterator();
  }
  
  public static List<Long> getManagedComponentIdForType(Long appId, int packageComponentType)
    throws Exception, DataAccessException
  {
    List<Long> managedComponentsList = new ArrayList();
    ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    Iterator<Unique_Components> uniqueComponents = zcUniqueComponents.getUniqueComponentsEntities(Integer.valueOf(packageComponentType));
    // A DataAccessException on one component is logged and that component is left out; the rest
    // are still checked.
    uniqueComponents.forEachRemaining(uniqueComponent -> {
      try
      {
        if (zcUniqueComponents.isManagedComponent(((Unique_Components)uniqueComponent).getComponentId(), packageComponentType)) {
          managedComponentsList.add(uniqueComponent.getComponentId());
        }
      }
      catch (DataAccessException e)
      {
        LOGGER.log(Level.SEVERE, "Error occurred while checking for managed component", e);
      }
    });
    return managedComponentsList;
  }
  
  public static Map<String, String> getUnmanagedSectionNames(Long appId, int packageComponentType)
    throws Exception, DataAccessException
  {
    Map<String, String> unmanagedComponents = new HashMap();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    // With no unique-components record, every page counts as unmanaged.
    if (zcUniqueComponents != null)
    {
      Set<String> pages = app.getPages().keySet();
      for (String page : pages)
      {
        Application_Page application_page = app.getApplicationPageEntity(page);
        if (!zcUniqueComponents.isManagedComponent(application_page.getPageId().longValue(), packageComponentType)) {
          // Keyed by page name; the value comes from the app's page map.
          unmanagedComponents.put(page, (String)app.getPages().get(page));
        }
      }
      return unmanagedComponents;
    }
    return app.getPages();
  }
  
  public static String getEntireAppDsScript(String filepath)
    throws Exception
  {
    String content = null;
    ZipInputStream ziss = null;
    InputStream packageFileInputStream = null;
    ZipEntry entry = null;
    try
    {
      packageFileInputStream = CreatorFileAPI.getInstance().getFile(filepath);
      ziss = new ZipInputStream(packageFileInputStream);
      while ((entry = ziss.getNextEntry()) != null)
      {
        String name = entry.getName();
        // The reader is never closed per entry, because closing it would close the shared zip
        // stream. It reads only up to the end of the current entry and uses the platform default
        // charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
        // If several entries match, the last one read wins. The result is null when none match,
        // and every line, including the last, ends with "\n".
        if (name.contains("EntireAppDS"))
        {
          StringBuffer nb = new StringBuffer();
          String ss = null;
          while ((ss = br.readLine()) != null)
          {
            nb.append(ss);
            nb.append("\n");
          }
          content = nb.toString();
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      // The cause is logged here, but the rethrown exception carries no message or cause.
      throw new Exception();
    }
    finally
    {
      try
      {
        AppCreatorUtil.closeResource(new Closeable[] { ziss, packageFileInputStream });
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
        throw new Exception();
      }
    }
    return content;
  }
  
  public static List<Long> getAppsInstalledByClient(Long clientSpaceId, Long developerSpaceId)
    throws Exception
  {
    List<Long> packageIds = new ArrayList();
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    Map<Long, Installed_Packages> installedPackages = clientZCBean.getInstalledPackages();
    Set<Long> installedPackagesKeys = installedPackages.keySet();
    Iterator<Long> installedPackagesIterator = installedPackagesKeys.iterator();
    while (installedPackagesIterator.hasNext())
    {
      Installed_Packages installedPackage = (Installed_Packages)installedPackages.get(installedPackagesIterator.next());
      // Long.equals matches only another Long with the same value, so developerSpaceId must be
      // boxed as Long.
      if (installedPackage.getDeveloperAccount().equals(developerSpaceId)) {
        packageIds.add(installedPackage.getPackageId());
      }
    }
    return packageIds;
  }
  
  public static boolean isTrackingNeededForComponent(ZCPackage zcpackage, Long packageComponentId, Timestamp fieldCreationTime)
    throws Exception
  {
    Package_Versions pv = zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion());
    // No latest version, or a field created after it, means nothing to track.
    if ((pv == null) || (fieldCreationTime.compareTo(pv.getCreationDate()) > 0)) {
      return false;
    }
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    // Only the first version from the iterator is examined. Tracking is needed only if the field
    // predates it and the component has a version entry there.
    if (it.hasNext())
    {
      Package_Versions pv2 = (Package_Versions)it.next();
      if (fieldCreationTime.compareTo(pv2.getCreationDate()) < 0)
      {
        Package_Component_Versions pcv = zcpackage.getPackageComponentVersionEntity(packageComponentId, pv2.getPackageVersionId());
        if (pcv != null) {
          return true;
        }
        return false;
      }
    }
    return false;
  }
  
  public static boolean isProperVersion(String version, String packageVersion)
  {
    // A version without a dot is never proper. A packageVersion without a dot counts as minor 0.
    // Example: version "2.5" accepts "2.3" and "2" but rejects "2.6" and "3.1".
    if (version.contains("."))
    {
      String minorVersion = version.substring(version.indexOf(".") + 1, version.length());
      String majorVersion = version.substring(0, version.indexOf("."));
      String minorPackageVersion = packageVersion.contains(".") ? packageVersion.substring(packageVersion.indexOf(".") + 1, packageVersion.length()) : "0";
      String majorPackageVersion = packageVersion.contains(".") ? packageVersion.substring(0, packageVersion.indexOf(".")) : packageVersion;
      // Integer.parseInt throws NumberFormatException for non-numeric parts, including a second
      // dot such as "2.5.1".
      if ((Integer.parseInt(minorPackageVersion) <= Integer.parseInt(minorVersion)) && (Integer.parseInt(majorVersion) == Integer.parseInt(majorPackageVersion))) {
        return true;
      }
    }
    return false;
  }
  
  public static void handleInstallPkgDeletion(Installed_Packages installed_pkg, ZCApplication zcapp, String appOwnerZuid, String loginZuid, HttpServletRequest request)
    throws Exception
  {
    // A sandboxed app deletes only its sandbox; extension handling below is skipped.
    if (zcapp.hasSandboxApp())
    {
      SandboxUtil.deleteSandbox(zcapp, appOwnerZuid, loginZuid);
    }
    else
    {
      try
      {
        String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(installed_pkg.getPackageId(), installed_pkg.getDeveloperAccount());
        // Extension status changes only for packages with source value 3 that have an extension
        // UUID.
        if ((extension_UUID != null) && (3 == installed_pkg.getSource().intValue()))
        {
          DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue());
          try
          {
            // A failed notice is logged at INFO and does not undo the status change above.
            DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(appOwnerZuid)), extension_UUID, DeveloperUtil.constructDataForInstallAPI(request, "uninstall"));
          }
          catch (Exception e)
          {
            LOGGER.log(Level.INFO, "Exception occurred while sending uninstall status to marketplace for extension with id -- " + extension_UUID + "  for client -- " + appOwnerZuid, e);
          }
        }
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "Exception occurred while deleting an installed app with extension_UUID", e);
      }
    }
  }
  
  public static Boolean isPresentInUCjson(FormBean formBean, String labelName)
    throws Exception
  {
    Long parentSubformId = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID()).getParentFieldForInlineSubForm().getFormComponentId();
    JSONObject json = new JSONObject();
    json.put("ownerZuid", formBean.getOwnerZUID());
    json.put("applicationId", formBean.getAppBean().getAppID());
    json.put("componentId", parentSubformId);
    json.put("labelName", labelName);
    // Returns TRUE exactly when isProperName rejects the JSON built from the parent subform's
    // component id.
    if (!isProperName(json)) {
      return Boolean.valueOf(true);
    }
    return Boolean.valueOf(false);
  }
}
