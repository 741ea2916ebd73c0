/*
 * Reports which spaces a group id belongs to: getGroupInList asks the account for the group and,
 * if it exists, returns a set holding only the current space id. A missing group returns an empty
 * set, and so does any exception, which is logged with its message only.
 */
package com.zoho.creator.cassandra.metadata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.Group;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GroupIn {
	private static Logger logger = Logger.getLogger(GroupIn.class.getName());
	
	private Long zgid;
	public GroupIn(Long zid) {
		this.zgid = zid;
	}
	
	public void insertGroupInZgid(Long zgid) {
		
	}
	
	public void removeGroupInZgid(Long zgid) {
		
	}
	public Set<Long> getGroupInList() {
		
		Set<Long> zIds = new HashSet<Long>();
		
		try {
			
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			// A null group means the id is unknown to this account, so an empty set is returned
			// instead of the space id.
			Group group = mmbi.getAccount().getGroup(zgid);
			if (group == null) {
				return zIds;
			}
			
			zIds.add(AppCreatorUtil.getZohoSpaceId());
			
			return  zIds;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			return zIds;
		}
	}
}
