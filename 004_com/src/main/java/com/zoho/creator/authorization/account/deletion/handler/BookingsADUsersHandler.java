package com.zoho.creator.authorization.account.deletion.handler;

import com.zoho.creator.deletion.cassandra.handler.CassandraUsersDeletionHandler;

import java.util.logging.Logger;

public class BookingsADUsersHandler extends ADUsersHandler {
	
	private static final Logger LOGGER = Logger.getLogger(BookingsADUsersHandler.class.getName());
	
	public BookingsADUsersHandler(Long spaceId) {
		super(spaceId);
	}

	/** 
	* Description - Delete the Users Data from the available Databases
	*/
	@Override
	public void delete(Long zuid, String emailId, Boolean isSuperAdmin) throws Exception {
		
		ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);

		// Deleting Bookings related Data in Cassandra
		CassandraUsersDeletionHandler cassandraHandler;

		// zuid must be non-null, or equals throws. A zuid of 0 means the user is known only by
		// email, so Cassandra data is looked up by email.
		if(zuid.equals(0L)) {
			
			cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, emailId);
			cassandraHandler.delete();
			
		} else if(emailId != null) {
			
			cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, zuid);
			cassandraHandler.delete();
		}

		// Removing the Creator Zids from the sharedUser table
		if(zuid != 0 && !isSuperAdmin) {
			publicDBHandler.deleteCreatorZidsForSharedUser(zuid);
		}
		
	}
	
	/** 
	* Description - Delete All the Data from the available Databases
	*/
	@Override
	public void deleteAll(Long zuid, String emailId, Boolean isSuperAdmin) throws Exception {
		
		ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);

		// Deleting Bookings related Data in Cassandra
		CassandraUsersDeletionHandler cassandraHandler;
		if(zuid.equals(0L)) {
			
			cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, emailId);
			// Same as delete, but limited to appIds, which is null unless the handler was built
			// for a bulk delete.
			cassandraHandler.delete(appIds);
			
		} else if(emailId != null) {
			
			cassandraHandler = CassandraUsersDeletionHandler.getInstance(spaceId, zuid);
			cassandraHandler.delete(appIds);
			
		}
		
		// Removing the Creator Zids from the sharedUser table
		if(zuid != 0 && !isSuperAdmin) {
			publicDBHandler.deleteCreatorZidsForSharedUser(zuid);
		}

	}

}
