/*
 * Per-application App Menu migration operations, one per app kind (no environment,
 * environment-enabled production, sandbox-enabled production), plus mapping a page component to an
 * inventory space section and migrating icons for an app.
 */
package com.zoho.creator.appmenuappmigration.bean;

public interface AppMenuAppMigrationBean {

    public String migrateNonEnvAppToAppMenu(Long scopeId,Long applicationId)throws Exception;
    public String migrateADLMAppToAppMenu(Long scopeId,Long productionAppId)throws Exception;
    public String migrateSandboxAppToAppMenu(Long scopeId,Long productionAppId)throws Exception;
    public boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId,Long componentId)throws Exception;
    public String migrateFaIcons(Long scopeId,Long applicationId)throws Exception;
    
}
