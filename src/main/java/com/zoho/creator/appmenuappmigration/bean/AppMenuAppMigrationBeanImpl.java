/*
 * Implements each per-application migration operation by passing the same arguments straight to
 * the matching static AppMenuBuilderUtil method and returning its result unchanged.
 */
package com.zoho.creator.appmenuappmigration.bean;

import com.zoho.creator.edit.util.AppMenuBuilderUtil;

public class AppMenuAppMigrationBeanImpl implements AppMenuAppMigrationBean{

    @Override
    public String migrateNonEnvAppToAppMenu(Long scopeId,Long applicationId) throws Exception {
        return AppMenuBuilderUtil.migrateNonEnvAppToAppMenu(scopeId, applicationId);
    }

    @Override
    public String migrateADLMAppToAppMenu(Long scopeId, Long productionAppId) throws Exception {
        return AppMenuBuilderUtil.migrateADLMAppToAppMenu(scopeId, productionAppId);
    }

    @Override
    public String migrateSandboxAppToAppMenu(Long scopeId, Long productionAppId) throws Exception {
        return AppMenuBuilderUtil.migrateSandboxAppToAppMenu(scopeId, productionAppId);
    }

    /**
     * The boolean result comes from AppMenuBuilderUtil; exceptions thrown there pass through to
     * the caller.
     */
    @Override
    public boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId,Long componentId)throws Exception {
        return AppMenuBuilderUtil.mapPageCompToInventorySpaceSection(appDeviceConfigId, componentId);
    }
    
    @Override
    public String migrateFaIcons(Long scopeId, Long applicationId) throws Exception {
        return AppMenuBuilderUtil.migrateFaIcons(scopeId, applicationId);
    }
    
}
