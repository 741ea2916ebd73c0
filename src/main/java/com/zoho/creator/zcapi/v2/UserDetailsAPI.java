package com.zoho.creator.zcapi.v2;

/**
 * A user's registration date and plan name within one space. CreatorUserDetails reads them from
 * the user's plan record, BookingsUserDetails from the Bookings service account.
 */
public abstract class UserDetailsAPI {

	public abstract String getRegisteredDate(Long spaceId, Long zuid) throws Exception;

	public abstract String getPlanName(Long spaceId, Long zuid) throws Exception;
}
