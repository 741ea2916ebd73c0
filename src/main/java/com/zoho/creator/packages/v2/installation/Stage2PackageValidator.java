/*
 * Turns a package source into one InstallJob per loaded package for a stage 2 target and wraps the
 * jobs in an InstallBatch. Each job carries the map from developer app ids to the existing stage 2
 * app ids.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Stage2PackageValidator implements PackageValidator {
    private final Stage2Target stage2Target;

    Stage2PackageValidator(TargetHost targetHost) {
        this.stage2Target = (Stage2Target) targetHost;
    }

    @Override
    public InstallBatch validate(PackageSource packageSource, TargetHost targetHost) throws Exception {
        // Only a target whose scope equals AppCreatorUtil.getZohoSpaceId() passes. Any other scope
        // stops the whole validation before any job is built.
        if (!stage2Target.getTargetScopeId().equals(AppCreatorUtil.getZohoSpaceId())) {
            throw new RuntimeException("Currently only same-scope-installs are permitted " +
                    "(Self publish - Stage 2)");
        }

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
            // Throws if any developer app in the package has no stage 2 app yet, since this lookup
            // on the target does not create one.
            installJob.setDeveloperAppIdVsTargetAppId(stage2Target.getSourceAppIdsVsTargetAppIds
                    (devAppIDs));
            installJobList.add(installJob);
        }
        return InstallBatch.getInstance(packageSource.getDeveloperScopeId(), installJobList, stage2Target);
    }
}
