/*
 * Wraps one email id; getSharedAppIds hands back a new, empty, modifiable set on every call, so
 * changes a caller makes to it are not seen by this object.
 */
package com.zoho.creator.cassandra.metadata;

import java.util.HashSet;
import java.util.Set;

public class EmailInvitedUsers {

	private String emailId;
	public EmailInvitedUsers(String emailId) {
		this.emailId = emailId;
	}
	
	public void insertAppId(Long appId) {
		
	}
	public void removeAppId(Long appId) {
		
	}
	public void removeThisUser() {
		
	}
	
	public Set<Long> getSharedAppIds() {
		
		
		Set<Long> appIds = new HashSet<Long>();
		
		return appIds;
	}
}
