/*
 * Removes one Creator user's data for a space, either in a single call (delete) or limited to the
 * handler's loaded app ids (deleteAll). Each method requires an email and clears the Cassandra
 * data keyed by it. For ACCEPTED users, it also clears the Cassandra data keyed by ZUID and
 * updates the user's default workspace in the public database. For anyone but the super admin, it
 * then removes the user's shared Creator zids.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.google.common.base.Preconditions;
import com.zoho.creator.deletion.cassandra.handler.CassandraUsersDeletionHandler;

import java.util.Objects;
import java.util.logging.Logger;

public class CreatorADUsersHandler extends ADUsersHandler {

	private static final Logger LOGGER = Logger.getLogger(CreatorADUsersHandler.class.getName());
	public CreatorADUsersHandler(Long spaceId) {
		super(spaceId);
	}

	@Override
    public void delete(Long zuid, String emailId, Boolean isSuperAdmin, String confirmationStatus) throws Exception {
        // Fails with IllegalArgumentException on a null email before any deletion starts.
        Preconditions.checkArgument(Objects.nonNull(emailId));
        CassandraUsersDeletionHandler cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, emailId);
        cassandraHandler.delete();
        if ("ACCEPTED".equals(confirmationStatus)) {
            Preconditions.checkArgument(Objects.nonNull(zuid));
            ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
            CassandraUsersDeletionHandler cassandraUsersDeletionHandler = CassandraUsersDeletionHandler.getInstance(spaceId, zuid);
            cassandraUsersDeletionHandler.delete();
            // This runs for every accepted user, the super admin included, and only after the
            // ZUID-keyed Cassandra delete. Only the shared-zid removal below depends on
            // isSuperAdmin.
            publicDBHandler.updateDefaultWorkspace(zuid);
            if (!isSuperAdmin) {
                publicDBHandler.deleteCreatorZidsForSharedUser(zuid);
            }
        }
    }

    @Override
    public void deleteAll(Long zuid, String emailId, Boolean isSuperAdmin, String confirmationStatus) throws Exception {
		Preconditions.checkArgument(Objects.nonNull(emailId));
		CassandraUsersDeletionHandler cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, emailId);
		 // Unlike delete, the Cassandra calls here are given appIds, which are set only when the
		 // handler was built in bulk mode.
		 cassandraHandler.delete(appIds);
		if ("ACCEPTED".equals(confirmationStatus)) {
			Preconditions.checkArgument(Objects.nonNull(zuid));
			ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
			CassandraUsersDeletionHandler cassandraUsersDeletionHandler = CassandraUsersDeletionHandler.getInstance(spaceId, zuid);
			cassandraUsersDeletionHandler.delete(appIds);
			publicDBHandler.updateDefaultWorkspace(zuid);
			if (!isSuperAdmin) {
				publicDBHandler.deleteCreatorZidsForSharedUser(zuid);
			}
		}
	}

}
