/*
 * Supplies the Bookings variant of the ADHandlerUtil lookups as fixed results: a zuid of 0L, no
 * inactive space ids and no spaces marked for deletion, so any loop over the returned collections
 * runs zero times.
 */
package com.zoho.creator.authorization.account.deletion.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class BookingsADHandlerUtil extends ADHandlerUtil {
	
	private static final Logger LOGGER = Logger.getLogger(BookingsADHandlerUtil.class.getName());
	
	public BookingsADHandlerUtil(){
		
	}
	
	public BookingsADHandlerUtil(Long spaceId){
		super(spaceId);
	}

	@Override
	public Long fetchZuidFromSpaceId() throws Exception {
		return 0L;
	}

	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {
		return new HashSet<Long>();
	}

	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {
		return new HashMap<Long, Long>();
	}

}
