/*
 * Picks an account-type-specific deletion handler for a space and provides shared cleanup of that
 * space's stored files. Subclasses implement delete and deleteAll. The factories set spaceId and,
 * on the bulk path, appIds.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ADUsersHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ADUsersHandler.class.getName());
	
	protected Long spaceId;
	/**
	 * Set only by the lookup-based factory when isBulkDelete is true. It stays null otherwise,
	 * including for handlers built by the accountType factory.
	 */
	protected Set<Long> appIds;

	protected ADUsersHandler(Long spaceId) {
		this.spaceId = spaceId;
	}
	
	/**
	 * Maps an account type code to its handler: 1 gives Creator and 12 gives Bookings. Any other
	 * code returns null.
	 */
	public static ADUsersHandler getInstance(Long spaceId, Integer accountType) {
		
		switch(accountType) {
		
			// Creator account
			case 1:
				return new CreatorADUsersHandler(spaceId);
			
			// Bookings account
			case 12:
				return new BookingsADUsersHandler(spaceId);
				
			default:
				return null;
		}
		
	}
	 
	public static ADUsersHandler getInstance(Long spaceId, Boolean isBulkDelete) throws Exception {
		
		ADUsersHandler adUsersHandler = null;
		// The type is looked up from the space, so a type other than 1 or 12 matches no case and
		// null is returned.
		Integer accountType = ADHandlerUtil.fetchAccountType(spaceId);

		switch(accountType) {
		
			// Creator account
			case 1:
				
				adUsersHandler = new CreatorADUsersHandler(spaceId);
				adUsersHandler.appIds = isBulkDelete ? ADHandlerUtil.fetchAppIds() : null;
				break;
				
			// Bookings account
			case 12:
				
				adUsersHandler = new BookingsADUsersHandler(spaceId);
				adUsersHandler.appIds = isBulkDelete ? ADHandlerUtil.fetchAppIds() : null;
				break;
		}
		
		return adUsersHandler;
	}
		
	/**
	* Description - Delete the Users Data from the available Databases
	*/
	public abstract void delete(Long zuid, String emailId, Boolean isSuperAdmin) throws Exception;
	

	/** 
	* Description - Delete All the Data from the available Databases
	*/
	public abstract void deleteAll(Long zuid, String emailId, Boolean isSuperAdmin) throws Exception;
	
	/** 
	* Description - Delete the complete Files from the available FileStorage
	*/
	public void deleteFileStorage(String service) {
		
		// Each store is cleaned in its own try, so a ZFS failure still lets DFS cleanup run.
		// Errors are logged and not rethrown.
		try {
			ZFileAPI.getInstance().deleteAllZFiles(String.valueOf(spaceId), service);
			
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - ZFS Cleanup :: {0}", exception);
		}
		
		try {
			DFileAPI.deleteAllDFiles(String.valueOf(spaceId), service);
			
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DFS Cleanup :: {0}", exception);
		}
		
	}
		
}
