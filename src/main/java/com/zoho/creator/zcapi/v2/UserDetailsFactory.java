package com.zoho.creator.zcapi.v2;

import com.zoho.creator.service.util.PlatformUtil;

/**
 * Picks the user details source for a space: Bookings client spaces get BookingsUserDetails,
 * every other space CreatorUserDetails.
 */
public class UserDetailsFactory {

	private UserDetailsFactory() {
	}

	public static UserDetailsAPI getInstance(Long spaceId) throws Exception {
		if (PlatformUtil.isBookingsClient(spaceId)) {
			return new BookingsUserDetails(spaceId);
		}
		return new CreatorUserDetails();
	}
}
