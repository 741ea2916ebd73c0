/*
 * Holds a user's scope id, display name, email and user id, and loads the org and sites flags from
 * PublicUserMetaManagerBeanImpl the first time either flag is asked for.
 */
package com.zoho.creator.form.recordmodel;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

public class ZCUserWrapper {

	private Long scopeId;
	private String displayName;
	private String emailId;
	private Long userId;
	private boolean isAccountUsedBySites;
	private boolean isORG;
	/**
	 * Once true, later flag reads skip the lookup; if the lookup throws it stays false and the
	 * next flag read tries again.
	 */
	private boolean isFilledFormUserMeta = false;
	
	/**
	 * Only stores the values; no metadata lookup happens here.
	 */
	public ZCUserWrapper(Long scopeId, String displayName, String emailId, Long userId) throws Exception{
		this.scopeId = scopeId;
		this.displayName = displayName;
		this.emailId = emailId;
		this.userId = userId;
	}
	
	private void fillFromUserMeta() throws DataAccessException{
		ZCUsers zcUsers;
		// The user id is preferred; with a null user id the lookup goes by scope id instead.
		if (userId != null) {
			zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByCreatorUserId(userId);
		} else {
			zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
		}
		isAccountUsedBySites=zcUsers.isAccountUsedBySites();
		isORG=zcUsers.getIsOrg();
		isFilledFormUserMeta = true;
	}
	
	public boolean isOrg() throws DataAccessException {
		if(!isFilledFormUserMeta) {
			fillFromUserMeta();
		}
		return isORG;
	}
	
	public boolean isAccountUsedBySites() throws DataAccessException{
		if(!isFilledFormUserMeta) {
			fillFromUserMeta();
		}
		return isAccountUsedBySites;
	}
	public Long getScopeId() {
		return scopeId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getEmailId() {
		return emailId;
	}
	public Long getUserId() {
		return userId;
	}
	
	
	
	
}
