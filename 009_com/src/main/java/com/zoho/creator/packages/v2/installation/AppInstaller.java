/*
 * Builds an install batch from a package source and a target environment, then hands it to the
 * bean looked up as "SandboxBean" together with this object's engine. A caller gets an instance
 * from getInstance, supplies the package source, target host, login user id and logger through
 * chained setters, optionally turns on mock mode, and then calls install. The batch holds one
 * InstallJob per loaded source, and each job carries a map from development app ids to the ids of
 * the same apps in the target environment. install reports every failure to the caller as an
 * ADLMToolException.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.newInstaller.AppInstallerEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppInstaller implements Installer {

	private static  Logger logger = Logger.getLogger(AppInstaller.class.getName());
	private static final String FEATURE_TAG = "_APPINSTALLER_";

	private InstallerEngine appInstallerEngine = null;
	private PackageSource packageSource = null;
	private TargetHost targetHost = null;
	private Long loginUserId = null;
	private ADLMLogger adlmLogger = null;

	/**
	 * Building an instance sets the isADLMPublish flag to true and hands this object to the engine
	 * before any setter has run, so the setters only need to run before install, not before
	 * construction.
	 */
	private AppInstaller(){
		appInstallerEngine = new AppInstallerEngine(AppInstaller.this);
		AppScriptUtil.isADLMPublish.set(true);
	}

	public static AppInstaller getInstance(){
		return new AppInstaller();
	}

	@Override
	public Installer setPackageSource(PackageSource packageSource) {
		this.packageSource = packageSource;
		return this;
	}

	@Override
	public Installer setTargetHost(TargetHost targetHost) {
		this.targetHost = targetHost;
		return this;
	}

	@Override
	public Installer setLoginUserZuId(Long loginUserId) {
		this.loginUserId = loginUserId;
		return this;
	}

	@Override
	public Installer setLogger(ADLMLogger adlmLogger) {
		this.adlmLogger = adlmLogger;
		return this;
	}

	@Override
	public void install() throws ADLMToolException {

		logger.log(Level.SEVERE, "App Installation Starts "+" - Appinstaller ");
		try {
			// constructBatch reads packageSource and targetHost, so both setters must have been
			// called first; the login id placed on the batch is whatever setLoginUserZuId stored,
			// or null.
			InstallBatch installBatch = constructBatch();
			installBatch.setLoginUserZUID(loginUserId);

			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.install(appInstallerEngine, installBatch);
		}catch (ADLMEngineException e) {
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG +"Appinstaller : ADLMEngineException ", e);
			throw ADLMToolException.getInstance(e);
		}catch (ADLMDBNotifierException e) {
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG +"Appinstaller : ADLMDBNotifierException ", e);
			throw ADLMToolException.getInstance(e);
		}catch (Exception e) {
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG +"Appinstaller : Exception ", e);
			throw ADLMToolException.getInstance(e);
		}catch (Error error) {
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG +"Error Occured While Installing  :  ", error);
			throw ADLMToolException.getInstance(new Exception(error));
		}

	}


	/**
	 * Turns the package source into a list of loaded sources and builds one InstallJob for each,
	 * resolving every development app id to its app id in the target environment.
	 */
	private InstallBatch constructBatch() throws Exception {
		List<LoadedSource> loadedSourceList = null;
		List<InstallJob> installJobList = new ArrayList<InstallJob>();
		Long environmentId = null;
		// When the target host is not a TargetEnvironment, environmentId stays null and that null
		// is still passed to the environment lookup below.
		if(targetHost instanceof TargetEnvironment){
			TargetEnvironment environment = (TargetEnvironment)targetHost;
			environmentId = environment.getEnvironmentId();
		}else{
			logger.log(Level.SEVERE,"error throws message will change");
		}
		if(packageSource instanceof PlainSource){
			PlainSource plainSource = (PlainSource) packageSource;
			loadedSourceList = plainSource.extract();
		}else{
			// Any source that is not a PlainSource must be a LoadedSource, or this cast throws
			// ClassCastException; a single loaded source becomes a one-element list.
			LoadedSource eachLoadedSource = (LoadedSource)packageSource;
			loadedSourceList = new ArrayList<LoadedSource>();
			loadedSourceList.add(eachLoadedSource);
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Environment environment = mmb.getEnvironments().getEnvironmentwithEnvironmentID(environmentId);

		for(LoadedSource loadedSource : loadedSourceList){
			DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();

			// map each development app id to the app id of the target environment
			Iterator developmentAppIdIterator = deploymentPackageBean.getAppIdVsApplicationVersionBean().keySet().iterator();
			// LinkedHashMap keeps the development ids in the order the package's key set returns
			// them.
			LinkedHashMap<Long, Long> developerAppIdVsTargetAppId = new LinkedHashMap<Long, Long>();
			while(developmentAppIdIterator.hasNext()) {
				Long developmentAppId = (Long) developmentAppIdIterator.next();
				try {
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(developmentAppId));
					developerAppIdVsTargetAppId.put(developmentAppId, appEnvMeta.getAppIdForEnvironment(environment));
				}catch(DataAccessException e) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + e.getMessage(), e);
				}
			}
			InstallJob installJob = InstallJob.getInstance(deploymentPackageBean);
			installJob.setDeveloperAppIdVsTargetAppId(developerAppIdVsTargetAppId);
			installJobList.add(installJob);
		}

		InstallBatch installBatch = InstallBatch.getInstance(packageSource.getDeveloperScopeId(),
				installJobList, targetHost);
		return installBatch;
	}

	@Override
	public TargetHost getTargetHost() {
		return targetHost;
	}

	@Override
	public ADLMLogger getLogger() {
		return adlmLogger;
	}

	@Override
	public void setIsMockPublish(Boolean isMockPublish) {
		// Only Boolean.TRUE switches the engine to mock install; null or false leaves it as it is,
		// and nothing here switches it back.
		if (Boolean.TRUE.equals(isMockPublish)) {
			appInstallerEngine.setAsMockInstall();
		}
	}
}
