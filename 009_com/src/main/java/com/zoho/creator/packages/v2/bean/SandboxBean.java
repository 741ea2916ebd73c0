/*
 * Declares the operations a sandbox bean offers. These are building, deploying and installing
 * deployment packages through engines the caller supplies, creating and removing environment apps,
 * switching environments on or off for an account, and a mock deploy. Sandbox implements every
 * method here, mostly by forwarding.
 */
package com.zoho.creator.packages.v2.bean;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public interface SandboxBean {
	public DeploymentPackageBean generate(GenerationEngine engine) throws Exception;
	/**
	 * deploy takes no engine of its own: the Deployer supplies the generator and installer, and
	 * errors surface as ADLMToolException rather than the ADLMEngineException that install throws.
	 */
	public void deploy(Deployer deployer,PackageMeta pkgMeta) throws ADLMToolException;
	public void install(InstallerEngine engine,InstallBatch request) throws ADLMEngineException;
	/**
	 * Returns a raw HashMap, so callers get no compile-time check on the keys or value types of
	 * the created app's details.
	 */
	public HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception;
	public boolean deleteEnvApps(String appLinkName) throws Exception;
	public void enableEnvironments(Long zuid) throws Exception;
	public void disableEnvironments() throws Exception;
	public void createDevelopmentAppOnEdit(Long prodAppId, String environmentLinkName, String sharedBy, Long loginUserZuid, Long loginUserId) throws Exception;
	public void createEnvAppforExistingProductionApp(List<String> productionAppLinkName) throws Exception;
	public void removeAppFromEnvironment(String productionAppLinkName) throws Exception;
	public void removeAllAppsFromEnvironment() throws Exception;
	@Deprecated
	public void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath);
	public void sendIntialNotification(Long prodId, String sharedBy, Long loginUserId, Long loginZuid, Long developmentAppId) throws Exception;
	/**
	 * In Sandbox this never returns normally: a successful publish still ends in a
	 * RuntimeException.
	 */
	public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception;
}
