/*
 * Turns a package source into an install batch for one client account. Each loaded source becomes
 * one InstallJob, whose developer app ids are mapped to target app ids by the account given at
 * construction.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeveloperPackageValidator implements PackageValidator {
  private final TargetClientAccount targetClientAccount;

  DeveloperPackageValidator(TargetClientAccount targetHost) {
    this.targetClientAccount = targetHost;
  }

  @Override
  public InstallBatch validate(PackageSource packageSource, TargetHost targetHost) throws Exception {
    List<InstallJob> installJobList = new ArrayList<>();
    List<LoadedSource> loadedSourceList;
    if (packageSource instanceof PlainSource) {
      PlainSource plainSource = (PlainSource) packageSource;
      loadedSourceList = plainSource.extract();
    } else {
      LoadedSource eachLoadedSource = (LoadedSource) packageSource;
      loadedSourceList = new ArrayList<>();
      loadedSourceList.add(eachLoadedSource);
    }
    for (LoadedSource loadedSource : loadedSourceList) {
      DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
      Set<Long> devAppIDs = deploymentPackageBean.getAppIdVsApplicationVersionBean().keySet();
      InstallJob installJob = InstallJob.getInstance(deploymentPackageBean);
      installJob.setDeveloperAppIdVsTargetAppId(targetClientAccount.getSourceAppIdsVsTargetAppIds(devAppIDs));
      installJobList.add(installJob);
    }
    return InstallBatch.getInstance(packageSource.getDeveloperScopeId(), installJobList, targetClientAccount);
  }
}
