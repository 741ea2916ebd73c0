/*
 * Declares two hooks, preInstall and postInstall, each allowed to throw any exception.
 */
package com.zoho.creator.sp.migration.db;

public interface DBMigrator {

    public void preInstall() throws Exception;
    
    public void postInstall() throws Exception;
    
}
