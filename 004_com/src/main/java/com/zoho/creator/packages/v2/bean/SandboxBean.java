/*
 * Declares the sandbox contract implemented by Sandbox. It covers package generation, installation
 * and deployment; creation and removal of environment apps; switching environments on and off;
 * publishing to stage or production now or on a schedule; and reading stored package files.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public interface SandboxBean
{
  public DeploymentPackageBean generate(GenerationEngine generationEngine, CreateVersionContext ipContext)throws Exception;
  
  public DeploymentPackageMeta getDeploymentPackageMeta(Long deploymentPackageID) throws Exception;
  
  public void install(InstallerEngine installerEngine,InstallBatch installBatch)throws ADLMEngineException;

  /**
   * In Sandbox the package is generated before it is installed, and the call fails with a
   * ClassCastException unless the deployer's generator is an AppGenerator.
   */
  public void deploy(Deployer deployer,CreateVersionContext ipContext)throws ADLMToolException;

  public HashMap createEnvAppFromScratch(String appName,String sharedBy,Long loginUserZuid,String formOption,String timeZone,String layoutTypeParam,String formTemplateID,String initialFormName,boolean isPublic,boolean isFromGdrive, boolean notifyZohoOne) throws  Exception;

  public boolean deleteEnvApps(String appLinkName) throws  Exception;

  public void enableEnvironments(Long loginUserZUId) throws  Exception;

  /**
   * In Sandbox this does more than undo enableEnvironments: it also deletes every development app
   * and sets locked apps back to enabled.
   */
  public void disableEnvironments() throws  Exception;

  public void scheduleDevelopmentCreationTask(String productionAppLinkName, String environmentLinkName) throws  Exception;

  public void createDevelopmentAppOnEdit(Long prodAppid, String environmentLinkName, String sharedBy, Long loginuserzuid,  Long loginuserid) throws  Exception;
  
  public EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> productionAppLinkNames, boolean triggerDevCreationIfPossible) throws Exception;

  /**
   * Returns one LoadedSource per package id, in the given order, and an empty list for a null or
   * empty id list.
   */
  public List<LoadedSource> extractPlainSourcePackages(long devScopeId, List<Long> packageIds) throws Exception;

  public boolean publishToStage(String sharedBy, JSONObject packageDetails, Set<String> emailList) throws Exception;
  
  /**
   * The environment parameter is named deploymentEnv here and targetEnvironment in Sandbox; Java
   * binds arguments by position, so only the order matters.
   */
  public boolean publishToProduction(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment deploymentEnv, Set<String> emailList) throws Exception;

  public void schedulePublishToProductionForLater(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment targetEnvironment,String selectPackagesListCode, Set<String> emailList,String scheduledTime,String timezone) throws Exception;

  public void deletePublishToProductionScheduledForLater(long scheduleJobId,Environment targetEnvironment,List<Long> packageIds) throws Exception;

  public void removeAppFromEnvironment(String appLinkName,Environment envToBeRetained) throws Exception;

  public void removeAllAppsFromEnvironment() throws Exception;

  /**
   * Marked deprecated, yet Sandbox still forwards it, and unlike most methods here it declares no
   * checked exception.
   */
  @Deprecated
  public void updateFinalNotifySchedule(Map<String,Object> failureScheduleInput, String filePath);

  void sendIntialNotification(Long prodID, String sharedBy,Long loginUserID,Long loginZUID,Long developmentAppId) throws Exception;

  /**
   * Callers must expect an exception every time, since Sandbox throws a RuntimeException even
   * after a successful publish.
   */
  public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> emailList) throws Exception;

  public InputStream loadFile(String filePath) throws Exception;

  /**
   * Declares Throwable as well as Exception, so every caller has to catch or declare Throwable.
   */
  public byte[] getFullAppDs(String prodAppLinkName, Long targetEnvId) throws Exception, Throwable;
  
  /**
   * Only DataAccessException is declared, narrower than the Exception most other methods here
   * allow.
   */
  public long getPackageIdForAppVersion(long appId,String version) throws  DataAccessException;
}
