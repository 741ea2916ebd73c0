/*
 * Account-wide App Menu migration entry points; each takes a scope id and returns a report string.
 */
package com.zoho.creator.appmenuaccountmigration.bean;

public interface AppMenuAccountMigrationBean {

   public String migrateAllAppsToAppMenu(Long scopeId) throws Exception;
   public String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws Exception;
}
