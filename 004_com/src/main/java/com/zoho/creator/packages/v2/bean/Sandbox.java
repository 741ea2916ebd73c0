/*
 * Implements SandboxBean as a stateless bean whose only field is a logger; most methods forward
 * environment, publish and package calls to static helpers such as CreateEnvAppUtil, PackageUtil
 * and MetaManagerBeanImpl. A few methods hold their own logic. deploy chains generation,
 * package-log mapping and installation in that order. disableEnvironments clears the account's
 * environments, deletes development apps and unlocks locked apps. extractPlainSourcePackages
 * rebuilds loadable sources from stored package metadata. The publish and schedule methods read
 * the current user or servlet request from thread-bound security utilities, so what they pass on
 * depends on the calling thread.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.packageOperations.AppGenerator;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class Sandbox implements Initializable,SandboxBean
{
  
  /**
   * Only mockDeploy writes to this logger.
   */
  private static Logger logger = Logger.getLogger(Sandbox.class.getName());
  
  /**
   * Required by Initializable; the body is empty, so the given data object is ignored.
   */
  @Override
  public void initialize(DataObject cDataObj)throws Exception
  {
    
  }

  public DeploymentPackageMeta getDeploymentPackageMeta(Long deploymentPackageID) throws Exception
  {
	  return MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageID);
  }
  
  /**
   * Returns whatever package bean the engine builds from the context; nothing else is done here.
   */
  public DeploymentPackageBean generate(GenerationEngine generationEngine,CreateVersionContext ipContext)throws Exception
  {
	return generationEngine.execute(ipContext);  
  }
  
  public void install(InstallerEngine installerEngine,InstallBatch installBatch)throws ADLMEngineException
  {
	installerEngine.execute(installBatch);
  }
  
  /**
   * Generation must come first because the new package id feeds both the log mapping and the
   * PackageSource that the installer is given.
   */
  public void deploy(Deployer deployer,CreateVersionContext ipContext)throws ADLMToolException
  {
	  // The cast expects the deployer's generator to be an AppGenerator; any other generator type
	  // fails here with a ClassCastException before anything is logged or installed.
	  DeploymentPackageBean packageBean = ((AppGenerator)deployer.getGenerator()).execute(ipContext);
	  // Records in the deployer's logger that the context's package log key belongs to the newly
	  // generated package id, before installation starts.
	  deployer.logger().mapPackage(ipContext.getPackageMeta().getPackageLogKey(), packageBean.getDeploymentPackageId());
	  PackageSource packageSource = PackageSource.getInstance(deployer.getDeveloperScope(), packageBean);
	  // The installer is handed the source built from this deploy's package and then installed in
	  // one chained call.
	  deployer.getInstaller().setPackageSource(packageSource).install();
  }

  public HashMap createEnvAppFromScratch(String appName,String sharedBy,Long loginUserZuid,String formOption,String timeZone,String layoutTypeParam,String formTemplateID,String initialFormName,boolean isPublic,boolean isFromGdrive, boolean notifyZohoOne) throws  Exception {
	  return CreateEnvAppUtil.createEnvAppFromScratch(appName,sharedBy,loginUserZuid,formOption,timeZone,layoutTypeParam,formTemplateID,initialFormName,isPublic,isFromGdrive, notifyZohoOne);
  }

  public boolean deleteEnvApps(String appLinkName) throws  Exception
  {
    return CreateEnvAppUtil.deleteEnvApps(appLinkName);
  }


  /**
   * The ZUID is first turned into the internal user id, because environment creation takes that
   * id; the environments exist before the beta feature is switched on.
   */
  public void enableEnvironments(Long loginUserZUId) throws  Exception
  {
    // The user id lookup takes the ZUID as a string.
    Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
    Persistence persistence = ZohoCreatorUtil.getPersistence();
    EnvironmentUtil.createEnvironmentForNewUser(persistence,loginUserId);
    UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
    // beta feature 61 switches environments on for the account
    updatePlanImpl.enableBetaFeature(61, 1);
  }

  /**
   * Steps run in a fixed order, and an exception stops the later ones. Environment rows are
   * removed and the beta feature is switched off, passing 0 where enableEnvironments passes 1.
   * Then development apps are deleted one by one, and finally locked apps are set back to enabled.
   */
  public void disableEnvironments() throws  Exception
  {
    Persistence pers = ZohoCreatorUtil.getPersistence();
	  ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
    Long accId = zcaccount.getAccountId();
    DeleteQuery delQuery = new DeleteQueryImpl("Environment");
    // Only Environment rows whose ZC_ACCOUNT_ID equals the current account's id are deleted.
    delQuery.setCriteria(ZCCriteria.get(new Column("Environment","ZC_ACCOUNT_ID"),accId, 0));
    pers.delete(delQuery);
    UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
    updatePlanImpl.enableBetaFeature(61, 0);
    // The account's space id acts as the sharedBy owner and the super admin's ZUID as the acting
    // user for every app deletion below.
    String sharedBy = zcaccount.getZohoSpaceId().toString();
    String loginZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid().toString();
    // delete all development apps (APP_TYPE 6)
    SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
    query.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
    query.setCriteria(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),6, 0));
    // Only APPLICATION_NAME is selected, since the deletion call needs just the link name.
    DataObject dObj = DataAccess.get(query);
    Iterator<Row> rows = dObj.getRows("WebApplication");
    while(rows.hasNext()){
      Row row = rows.next();
      String appLinkName =(String) row.get("APPLICATION_NAME");
      // Apps are deleted one at a time; if a deletion throws, the remaining apps and the unlock
      // step below are skipped.
      DashboardApiUtil.deleteApp( loginZuid,  sharedBy,  appLinkName,  true, null);
    }
    // unlock the locked apps of APP_TYPE 1
    UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
    // Both conditions must hold, so apps of other types, or APP_TYPE 1 apps in any status but
    // LOCKED, are left untouched.
    statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),1, 0).and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0)));
    statusUpdQry.setUpdateColumn("STATUS",DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
    ZohoCreatorUtil.getPersistence().update(statusUpdQry);
  }

  public void scheduleDevelopmentCreationTask(String productionAppLinkName, String environmentLinkName) throws  Exception
  {
    CreateEnvAppUtil.scheduleDevelopmentCreationTask(productionAppLinkName, environmentLinkName);
  }
  public void createDevelopmentAppOnEdit(Long prodAppid, String environmentLinkName, String sharedBy, Long loginuserzuid,  Long loginuserid) throws  Exception
  {
    CreateEnvAppUtil.createDevelopmentAppOnEdit( prodAppid, environmentLinkName, sharedBy, loginuserzuid,loginuserid);

  }

    public EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> productionAppLinkNames, boolean triggerDevCreationIfPossible) throws Exception
    {
      return CreateEnvAppUtil.createEnvAppforExistingProductionApp(productionAppLinkNames, triggerDevCreationIfPossible);
    }

  /**
   * Builds one LoadedSource per package id, in the order of the input list; a null or empty list
   * yields an empty list instead of an error.
   */
  public List<LoadedSource> extractPlainSourcePackages(long devScopeId, List<Long> packageIds) throws Exception
  {
	  List<LoadedSource> sources = new ArrayList<LoadedSource>();
	  if(packageIds != null && packageIds.isEmpty() == false)
	  {
		  for(Long deploymentPackageId : packageIds)
		  {
			  DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageId);
			  // The stored version map is keyed by development application id, and that key is
			  // kept as the key of the bean map built below.
			  Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
			  DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(deploymentPackageId);
			  // A LinkedHashMap keeps the app version beans in the iteration order of the stored
			  // version map.
			  LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = new LinkedHashMap<Long, AppVersionBean>();
			  for(Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet())
			  {
				  Long developmentApplicationId = entry.getKey();
				  DeploymentAppVersion appVersion = entry.getValue();
				  AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean, appVersion);
				  appIdVsAppVersionBean.put(developmentApplicationId, appVersionBean);
			  }
			  // The version beans are attached before the package bean is wrapped, so the
			  // LoadedSource is built from a bean that already holds them.
			  deploymentPackageBean.setAppIdVsApplicationVersionBean(appIdVsAppVersionBean);
			  sources.add((LoadedSource) LoadedSource.getInstance(devScopeId, deploymentPackageBean));
		  }
	  }
	  return sources;
	  
  }

  public boolean publishToStage(String sharedBy, JSONObject packageDetails, Set<String> emailList) throws Exception
  {
	  // Publishes as the current logged-in user with the current request; note that the helper
	  // takes packageDetails before sharedBy, the reverse of this method's order.
	  return PackageUtil.sandboxPublish(packageDetails, sharedBy, CreatorIAMUtil.getCurrentUser().getZUID(), SecurityUtil.getCurrentRequest(), emailList);
  }

  public boolean publishToProduction(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment targetEnvironment, Set<String> emailList) throws Exception
  {
	  // The caller supplies the user and scope, but the request still comes from the current
	  // thread.
	  return PackageUtil.sandboxInstall(packageIds, targetEnvironment, scopeId, loginUserZuid, SecurityUtil.getCurrentRequest(), emailList);
  }
  
  public void schedulePublishToProductionForLater(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment targetEnvironment,String selectPackagesListCode, Set<String> emailList,String scheduledTime,String timezone) throws Exception
  {
	  // Same hand-off as publishToProduction, with the schedule time, timezone and list code
	  // passed through unchanged for later execution.
	  PackageUtil.sandboxScheduleInstall(packageIds, targetEnvironment, scopeId, loginUserZuid, SecurityUtil.getCurrentRequest(),scheduledTime,timezone, selectPackagesListCode,emailList);
  }

  public void deletePublishToProductionScheduledForLater(long scheduleJobId,Environment targetEnvironment,List<Long> packageIds) throws Exception
  {
	  PackageUtil.deleteInstallSchedule(scheduleJobId,targetEnvironment,packageIds);
  }

  public void removeAppFromEnvironment(String appLinkName, Environment envToBeRetained) throws Exception
  {
	  CreateEnvAppUtil.removeAppFromEnvironment(appLinkName, envToBeRetained);
  }

  public void removeAllAppsFromEnvironment() throws Exception
  {
	  CreateEnvAppUtil.removeAllAppsFromEnvironment();
  }

  public void updateFinalNotifySchedule(Map<String,Object> failureScheduleInput, String filePath){
	  CreateEnvAppUtil.updateFinalNotifySchedule(failureScheduleInput, filePath);
  }

  public void sendIntialNotification(Long prodID, String sharedBy,Long loginUserID,Long loginZUID,Long developmentAppId) throws Exception {
      CreateEnvAppUtil.sendDevCreationInitialNotification(prodID,sharedBy,loginUserID,loginZUID,developmentAppId);
  }

  // Runs a publish and always ends with an exception, also when the publish succeeds
  public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> emailList) throws Exception {
      try {
          PackageUtil.sandboxPublish(packageDetails,sharedBy,loginUserZuid,request,emailList);
      }  catch (Exception e) {
          // The original exception is rethrown, so a real failure reaches the caller instead of
          // the success marker thrown below.
          logger.log(Level.SEVERE, "MOCK PUBLISH COMPLETED WITH ERROR", e);
          throw e;
      }
      logger.log(Level.SEVERE, "MOCK PUBLISH COMPLETED SUCCESSFULLY");
      throw new RuntimeException("Mock Publish Success");
  }

  public InputStream loadFile(String filePath) throws Exception{
	  return PackageUtil.readFileFromZFS(filePath);
  }

  public byte[] getFullAppDs(String prodAppLinkName, Long targetEnvId) throws Exception, Throwable {
	  // Resolves the latest version file for the production app in the target environment; only
	  // the Full_App_DS.zip entry is fetched from it.
	  String filePath = PackageUtil.getLatestVersionFilePath(prodAppLinkName, targetEnvId);
	  HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS(filePath, "Full_App_DS.zip");
	  // Returns null when the response has no entry under that name, because the map lookup finds
	  // nothing and the cast leaves null as is.
	  return (byte[]) resp.get("Full_App_DS.zip");
  }
  
  public long getPackageIdForAppVersion(long appId,String version) throws DataAccessException {
	return PackageUtil.getPackageIdForAppVersion(appId,version);
  }
}
