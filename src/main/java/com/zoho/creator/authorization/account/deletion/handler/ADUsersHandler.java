package com.zoho.creator.authorization.account.deletion.handler;

import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cleans up user data of an account.<br/> The method <b>getInstance(Long, Boolean)</b> should be used for creating the instance that performs the clean up.
 * 
 */
public abstract class ADUsersHandler   {

	private static final Logger LOGGER = Logger.getLogger(ADUsersHandler.class.getName());

	protected Long spaceId;
	protected Set<Long> appIds;

	protected ADUsersHandler(Long spaceId) {
		this.spaceId = spaceId;
	}

	/*
	 * Creates a user cleaner for the given account type.
	 * 
	 * @param spaceId
	 * @param accountType
	 * @return an instance of the matching child handler, or null for an unsupported account type
	 *  */
	public static ADUsersHandler getInstance(Long spaceId, Integer accountType) 
	{
		// Type 1 maps to the Creator handler and 12 to the Bookings handler. Any other type
		// returns null, and appIds is left unset.
		switch (accountType) 
		{
			case 1:
				return new CreatorADUsersHandler(spaceId);
			case 12:
				return new BookingsADUsersHandler(spaceId);
		}
		return null;
	}

	/*
	 * Creates a user cleaner for the account type of the given space.
	 *
	 * @param spaceId
	 * @param isBulkDelete when true, the handler is loaded with all app ids so that users are cleaned up across all apps at once
	 * @return an instance of the matching child handler, or null for an unsupported account type
	 *  */
	public static ADUsersHandler getInstance(Long spaceId, Boolean isBulkDelete) throws Exception {

		ADUsersHandler adUsersHandler = null;
		Integer accountType = ADHandlerUtil.fetchAccountType(spaceId);
		// Any other account type falls through and returns null, so callers must check the result
		// before use.
		switch (accountType) {
			case 1:
				adUsersHandler = new CreatorADUsersHandler(spaceId);
				// appIds stays null unless bulk delete is requested. deleteAll passes it unchanged
				// to the Cassandra handler.
				adUsersHandler.appIds = isBulkDelete? ADHandlerUtil.fetchAppIds() : null;
				return adUsersHandler;
			case 12:
				adUsersHandler = new BookingsADUsersHandler(spaceId);
				adUsersHandler.appIds = isBulkDelete? ADHandlerUtil.fetchAppIds() : null;
				return adUsersHandler;
		}
		return adUsersHandler;
	}

	/**
	 * Deletes the data of a single user.
	 * @throws Exception
	 */
	public abstract void delete(Long zuid, String emailId, Boolean isSuperAdmin, String confirmationStatus) throws Exception;

	/**
	 * Deletes the data of a user for all the apps present in the appIds Set.
	 * @throws Exception
	 */
	public abstract void deleteAll(Long zuid, String emailId, Boolean isSuperAdmin, String confirmationStatus) throws Exception;
	
	/**
	 * Clears the ZFS and DFS stores of this space for the given service. Each store is tried on
	 * its own, so a failure in one does not stop the other. Failures are only logged.
	 */
	public void deleteFileStorage(String service) {

		try {
			ZFileAPI.getInstance().deleteAllZFiles(String.valueOf(spaceId), service);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - ZFS Cleanup :: {0}", exception);
		}

		try {
			DFileAPI.deleteAllDFiles(String.valueOf(spaceId), service);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DFS Cleanup :: {0}", exception);
		}
	}
}
