/*
 * Validates a package against a target host by building the same InstallBatch that AppInstaller
 * builds. The source is expanded into loaded sources, each one becomes an InstallJob, and each job
 * gets a map from development app ids to the target environment's app ids. Unlike AppInstaller, a
 * failed app-environment lookup is rethrown here, so a batch is returned only when every lookup
 * succeeds.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMPackageValidator implements PackageValidator {
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());
	@Override
	public InstallBatch validate(PackageSource packageSource, TargetHost targetHost) throws Exception {
		List<LoadedSource> loadedSourceList = null;
		List<InstallJob> installJobList = new ArrayList<InstallJob>();
		Long environmentId = null;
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
			LinkedHashMap<Long, Long> developerAppIdVsTargetAppId = new LinkedHashMap<Long, Long>();
			while(developmentAppIdIterator.hasNext()) {
				Long developmentAppId = (Long) developmentAppIdIterator.next();
				try {
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(developmentAppId));
					developerAppIdVsTargetAppId.put(developmentAppId, appEnvMeta.getAppIdForEnvironment(environment));
				}catch(DataAccessException e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
					// Rethrowing stops validation at the first app whose environment metadata
					// cannot be read, so no partial batch is returned. For development ids 101 and
					// 102 where the lookup for 102 fails, the caller gets the exception and no
					// batch.
					throw e;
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

}
