/*
 * Builds an install batch from a package source and a target host, then hands it with an install
 * engine to a looked-up sandbox bean that runs the installation. Callers get an instance and set
 * the source, target, login user and logger through chained setters. They can optionally mark it
 * as a mock publish, and then call install, which reads those fields. constructBatch turns each
 * loaded source into an install job that maps every development app id in its package to that
 * app's id in the target environment. Every failure in install, Errors included, is logged and
 * rethrown as an ADLMToolException.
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
	private static Logger logger = Logger.getLogger(AppInstaller.class.getName());

	private static final String FEATURE_TAG = "_APPINSTALLER_";
	private InstallerEngine appInstallerEngine = null;
	private PackageSource packageSource = null;
	private TargetHost targetHost = null;
	private Long loginUserId = null;
	private ADLMLogger adlmLogger =null;
	
	/**
	 * The engine gets a reference back to this installer, and the isADLMPublish flag is set to
	 * true as soon as any installer is built.
	 */
	private AppInstaller(){
		appInstallerEngine = new AppInstallerEngine(this);
		AppScriptUtil.isADLMPublish.set(true);
	}
	
	/**
	 * Each call returns a fresh instance, so every installer keeps its own source, target, user
	 * and engine.
	 */
	public  static AppInstaller getInstance(){
		return new AppInstaller();
		
	}
	
	@Override
	public Installer setPackageSource (PackageSource packageSource){
		this.packageSource = packageSource;
		return this;
		
	}
	
	@Override
	public Installer setTargetHost (TargetHost targetHost){
		this.targetHost = targetHost;
		return this;
		
	}
	
	@Override
	public Installer setLoginUserZuId(Long loginUserId) {
		this.loginUserId = loginUserId;
		return this;

	}

	@Override
	public Installer setLogger (ADLMLogger adlmLogger){
		this.adlmLogger = adlmLogger;
		return this;
		
	}
	@Override
	public void install() throws ADLMToolException{
			logger.log(Level.SEVERE, "App Installation Starts  - Appinstaller ");
			try
			{
				InstallBatch installBatch = constructBatch();
				// The login user is attached after the batch is built; it stays null if
				// setLoginUserZuId was never called.
				installBatch.setLoginUserZUID(loginUserId);
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
				sandboxBean.install(appInstallerEngine, installBatch);
			}    	catch (ADLMEngineException e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Appinstaller : ADLMEngineException ", e.getMessage());
				throw ADLMToolException.getInstance(e);
			}catch (ADLMDBNotifierException e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +  FEATURE_TAG + "Appinstaller : ADLMDBNotifierException ", e.getMessage());
				throw ADLMToolException.getInstance(e);
			}  catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Appinstaller : Exception ", e.getMessage());
				throw ADLMToolException.getInstance(e);
			} catch (Error error){
				logger.log( Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error Occured While Installing  :  ", error.getMessage());
				throw ADLMToolException.getInstance(new Exception(error));
			}

		
	}

	private InstallBatch constructBatch() throws Exception {
		List<LoadedSource> loadedSourceList = null;
		List<InstallJob> installJobList = new ArrayList<InstallJob>();
		Long environmentId = null;
		
		// For any other target, environmentId stays null and only a log line records it; the
		// environment lookup below then runs with that null id.
		if (targetHost instanceof TargetEnvironment) {
			TargetEnvironment environment =  (TargetEnvironment) targetHost;
			environmentId = environment.getEnvironmentId();
		}
		else {
			logger.log(Level.SEVERE,"error throws message will change" );
		}
		
		if (packageSource instanceof PlainSource){
			PlainSource plainSource = (PlainSource) packageSource;
			loadedSourceList = plainSource.extract();
		}
		else {
			// Any source that is not a PlainSource is cast to LoadedSource, so another source type
			// fails here with a ClassCastException that install wraps.
			LoadedSource eachLoadedSource = (LoadedSource) packageSource;
			loadedSourceList = new ArrayList<LoadedSource> ();
			loadedSourceList.add(eachLoadedSource);
		}
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // The environment is resolved once and reused for every app id in every loaded source.
            Environment environment =  mmb.getEnvironments().getEnvironmentwithEnvironmentID(environmentId);
	    
		for (LoadedSource loadedSource : loadedSourceList)
		{
		    DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
			Iterator<Long> developmentAppIdIterator = deploymentPackageBean.getAppIdVsApplicationVersionBean().keySet().iterator();
			// Insertion order follows the iteration order of the package's app id map.
			LinkedHashMap<Long, Long> developerAppIdVsTargetAppId = new LinkedHashMap<Long, Long> ();
			while (developmentAppIdIterator.hasNext()){
				Long developmentAppId = developmentAppIdIterator.next();
				    try 
				    {
						// The lookup goes through the base app id; the returned metadata gives the
						// app's id in the resolved environment.
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(developmentAppId));
						developerAppIdVsTargetAppId.put(developmentAppId, appEnvMeta.getAppIdForEnvironment(environment));
				    } catch (DataAccessException e) {
						logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + e.getMessage(), e);
						// The failure is rethrown with its stack trace logged, which abandons the
						// whole batch rather than skipping one app.
						throw e;
				    }
 

			}
			InstallJob installJob = InstallJob.getInstance (deploymentPackageBean);
			installJob.setDeveloperAppIdVsTargetAppId(developerAppIdVsTargetAppId);
			installJobList.add(installJob);
		}
			// The developer scope comes from the original package source, not from each loaded
			// source.
			InstallBatch  installBatch = InstallBatch.getInstance(packageSource.getDeveloperScopeId(), installJobList, targetHost);
		return installBatch;
		
	}
	@Override
	public TargetHost getTargetHost(){
		return targetHost;
	}
	@Override
	public ADLMLogger getLogger(){
		return adlmLogger;
	}

	@Override
	public void setIsMockPublish (Boolean isMockPublish){
		// Only TRUE switches the engine to mock install; false or null leave it unchanged, and
		// nothing here switches it back.
		if (Boolean.TRUE.equals(isMockPublish)) {
			appInstallerEngine.setAsMockInstall();
		}

	}
}
