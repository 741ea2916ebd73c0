/*
 * Declares four operations keyed by a workspace id, each able to throw AccountDeletionException:
 * meta deletion done now or scheduled, data deletion scheduled, and meta deletion now combined
 * with scheduled data deletion.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;

/**
 * Helper for ad hoc account deletion.
 *
 */
public interface AdhocAccountDeletionHelper {
	

    void performInstantMetaDeletion(long workspaceId) throws AccountDeletionException;

    void scheduleMetaDeletion(long workspaceId) throws AccountDeletionException;

    void scheduleDataDeletion(long workspaceId) throws AccountDeletionException;

    void performInstantMetaDeletionWithScheduledDataDeletion(long workspaceId) throws AccountDeletionException;

}
