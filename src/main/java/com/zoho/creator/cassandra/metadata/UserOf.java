/*
 * Lists the spaces a zuid belongs to: getUserOfList returns a set holding only the current space
 * id once the zuid maps to a user id through ZCAccountUsers. An unknown zuid returns an empty set,
 * and so does any exception, logged with its message only.
 */
package com.zoho.creator.cassandra.metadata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserOf {
	private static Logger logger = Logger.getLogger(UserOf.class.getName());
	
	private Long zuid;
	public UserOf(Long zuid) {
		this.zuid = zuid;
	}

	public void insertUserOfZid(Long zid) {
		
	}

	public void insertUserOfZid(Long zid, boolean isOrg) {

	}
	
	public void insertUserOfZid(Long zid, boolean isOrg, boolean isDeveloper) {
		
	}
	
	public void removeUserOfZid(Long zid) {
		
	}
	public void deleteUser() {
		
	}
	
	public Set<Long> getUserOfList() {
		Set<Long> zIds = new HashSet<Long>();
		
		try {
		
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers myUsers =  ZCAccountUsers.getInstance();
			
			Long userId = myUsers.getUserIdFromZuid(zuid);
			// A zuid with no user id is treated as belonging to no space.
			if (userId == null) {
				return zIds;
			}

			zIds.add(AppCreatorUtil.getZohoSpaceId());

		} catch (Exception e) {
			// Only the message is logged; adding the space id is the last step, so on failure the
			// set returned is empty.
			logger.log(Level.SEVERE, e.getMessage());
		}
		
		
		return zIds;
	}
}
