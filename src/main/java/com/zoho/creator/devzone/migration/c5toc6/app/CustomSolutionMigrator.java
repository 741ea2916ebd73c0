/*
 * Base for custom solution apps: the share, workflow, blueprint, environment and per-client hooks
 * throw UnsupportedOperationException unless a subclass overrides them. Because migrate() calls
 * every one of these hooks, a subclass must override them all for a migration to finish. Installed
 * apps are recorded with the CUSTOM_SOLUTION source.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;

abstract class CustomSolutionMigrator extends AppMigrator {

    protected CustomSolutionMigrator(long appId, Long packageId) {
        super(appId, packageId);
    }

    @Override
    void migrateToNewShare() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    void migrateToWorkflowV2() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    void enableBlueprintV2() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    void moveAppIntoEnvironment() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so every subclass records installed apps with the same source.
     */
    @Override
    final EnvironmentUtil.InstallationSource getInstalledDevZoneAppSource() {
        return EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION;
    }

    @Override
    void migrateInstalledDevZoneApp(Pair<Installed_Packages, Installed_Versions> installedPackagesDetails) throws Exception {
        throw new UnsupportedOperationException();
    }

}
