/*
 * Fits the gallery app type into the CustomApplicationMigrator hooks, but each of its four
 * overrides throws UnsupportedOperationException. Any migration path that reaches one of these
 * hooks for a gallery app therefore stops at that call, and no rows are written by this class.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;

import java.util.logging.Logger;

/**
 * This is not yet implemented in C6.
 */
public class GalleryAppMigrator extends CustomApplicationMigrator {
    private static final Logger LOGGER = Logger.getLogger(GalleryAppMigrator.class.getName());

    /**
     * Passes both ids to the base class unchanged; nothing here checks them.
     */
    public GalleryAppMigrator(long appId, Long packageId) {
        super(appId, packageId);
    }

    /**
     * Throws at once, so a gallery app gets no developer-side rows.
     */
    @Override
    void addDefaultDevZoneAppDeveloperDBEntries() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    void addDefaultDevZoneAppPublicDBEntries() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    EnvironmentUtil.InstallationSource getInstalledDevZoneAppSource() {
        throw new UnsupportedOperationException();
    }

    @Override
    void migrateInstalledDevZoneApp(Pair<Installed_Packages, Installed_Versions> installedPackagesDetails) throws Exception {
        throw new UnsupportedOperationException();
    }
}
