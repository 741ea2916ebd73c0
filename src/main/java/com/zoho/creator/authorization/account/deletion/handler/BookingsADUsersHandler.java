/*
 * Removes one Bookings user's data for a space, either in a single call (delete) or limited to the
 * handler's loaded app ids (deleteAll). Both methods require an email and clear the Cassandra data
 * keyed by it. For ACCEPTED users only, they also clear the Cassandra data keyed by ZUID and,
 * unless the user is the super admin, remove the user's shared Creator zids. Unlike the Creator
 * handler, neither method updates the default workspace.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.google.common.base.Preconditions;
import com.zoho.creator.deletion.cassandra.handler.CassandraUsersDeletionHandler;

import java.util.Objects;
import java.util.logging.Logger;

public class BookingsADUsersHandler extends ADUsersHandler{

	private static final Logger LOGGER = Logger.getLogger(BookingsADUsersHandler.class.getName());
	public BookingsADUsersHandler(Long spaceId)
	{
		super(spaceId);
	}
	@Override
	public void delete(Long zuid,String emailId,Boolean isSuperAdmin,String confirmationStatus) throws Exception {	

		// checkArgument throws IllegalArgumentException on a null email before anything is
		// deleted.
		Preconditions.checkArgument(Objects.nonNull(emailId));
    	CassandraUsersDeletionHandler cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId,emailId);
        cassandraHandler.delete();
		
		if("ACCEPTED".equals(confirmationStatus))
		{
			// A ZUID is only required for accepted users; users with any other status get only the
			// email-keyed cleanup above.
			Preconditions.checkArgument(Objects.nonNull(zuid));
        	
        	CassandraUsersDeletionHandler cassandraUsersDeletionHandler = CassandraUsersDeletionHandler.getInstance(spaceId,zuid);
        	cassandraUsersDeletionHandler.delete();

        	if(!isSuperAdmin)
            {
            	ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
            	publicDBHandler.deleteCreatorZidsForSharedUser(zuid); 
            }
		}
	}

	@Override
	public void deleteAll(Long zuid,String emailId,Boolean isSuperAdmin,String confirmationStatus) throws Exception {

		Preconditions.checkArgument(Objects.nonNull(emailId));
		CassandraUsersDeletionHandler cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId,emailId);
		// Same steps as delete, but each Cassandra delete is given appIds, which getInstance fills
		// only when building the handler in bulk mode.
		cassandraHandler.delete(appIds);
		
		if("ACCEPTED".equals(confirmationStatus))
		{
			Preconditions.checkArgument(Objects.nonNull(zuid));
        	
        	CassandraUsersDeletionHandler cassandraUsersDeletionHandler = CassandraUsersDeletionHandler.getInstance(spaceId,zuid);
        	cassandraUsersDeletionHandler.delete(appIds);

        	if(!isSuperAdmin)
            {
            	ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
            	publicDBHandler.deleteCreatorZidsForSharedUser(zuid); 
            }
		}
	}
}
