/*
 * Wraps one email id; getScopeIds returns a new empty HashSet on each call, so callers may change
 * the result freely without touching any state kept here.
 */
package com.zoho.creator.cassandra.metadata;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class PersonalInvitedUsers {

	private static Logger logger = Logger.getLogger(PersonalInvitedUsers.class.getName());
	
	private String emailId;
	public PersonalInvitedUsers(String emailId) {
		this.emailId = emailId;
	}
	
	public void insertScopeId(Long scopeId) {
		
	}
	
	public void removeScopeId(Long scopeId) {
		
	}
	
	public void removeThisUser() {
		
	}
	
	public Set<Long> getScopeIds() {
		Set<Long> zIds = new HashSet<Long>();

		
		return zIds;
	}
}
