/*
 * Contract for one org-wide step that turns version 5 app owners into app admins.
 */
package com.zoho.creator.authz.manager;

public interface Version6MigrationManager {

    public void updateV5AppOwnersToAppAdmins(long orgId) throws Exception;

}
