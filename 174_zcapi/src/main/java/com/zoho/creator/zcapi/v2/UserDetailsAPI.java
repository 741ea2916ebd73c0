package com.zoho.creator.zcapi.v2;

/**
 * Registration date and plan of a user in a space; each service supplies its own.
 */
public abstract class UserDetailsAPI {

	/**
	 * The date the user registered, or "" when it is not known.
	 */
	public abstract String getRegisteredDate(Long spaceId, Long zuid) throws Exception;

	/**
	 * The user's plan in the space, or "" when there is none.
	 */
	public abstract String getPlanName(Long spaceId, Long zuid) throws Exception;
}
