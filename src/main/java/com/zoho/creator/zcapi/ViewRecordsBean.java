/*
 * Holds per-request flags and maps used when listing view records. The constructor fixes sharedBy,
 * the admin flag and the new-population flag from the context and the current user. The grouping,
 * offline and change flags start false and the maps start empty, and callers set them through the
 * setters.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;

import java.util.HashMap;
import java.util.Map;

public class ViewRecordsBean {
	public String sharedBy = "";
	boolean isAdmin = false;
	boolean isGrouped = false;
	boolean isNewPopulation = false;
	boolean skipgroup = false;
	boolean isOffline = false;
	boolean isOpGrouped = false;
	boolean newchanges  = false;
	public boolean isNewchanges() {
		return newchanges;
	}
	public void setNewchanges(boolean newchanges) {
		this.newchanges = newchanges;
	}
	public boolean isSkipgroup() {
		return skipgroup;
	}
	public boolean isOpGrouped() {
		return isOpGrouped;
	}
	public void setOpGrouped(boolean isOpGrouped) {
		this.isOpGrouped = isOpGrouped;
	}
	public void setSkipgroup(boolean skipgroup) {
		this.skipgroup = skipgroup;
	}
	public boolean isOffline() {
		return isOffline;
	}
	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}
	public boolean isGrouped() {
		return isGrouped;
	}
	public void setGrouped(boolean isGrouped) {
		this.isGrouped = isGrouped;
	}
	/**
	 * These raw maps start empty, and the setters replace the reference rather than copying the
	 * entries.
	 */
	Map conditionalFormatting = new HashMap();
	Map customAction = new HashMap();
	
	public Map getCustomAction() {
		return customAction;
	}
	public void setCustomAction(Map customAction) {
		this.customAction = customAction;
	}

	public ViewRecordsBean(BaseContext baseContext) {
		CreatorUser loginuser = CreatorIAMUtil.getCurrentUser();
		if(loginuser != null) {			
			// A user counts as admin when their primary email equals the context's admin mail,
			// ignoring case; with no logged-in user the flag stays false.
			isAdmin = loginuser.getPrimaryEmail().equalsIgnoreCase(baseContext.getAdminUserMailId());
		}
		// A null sharedBy from the context becomes an empty string, so the field is never null
		// after construction.
		sharedBy = (baseContext.getSharedBy() != null) ? baseContext.getSharedBy() : "";
		isNewPopulation = BusinessUtil.isNewPopulation();
	}
	
	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public Map getConditionalFormatting() {
		return conditionalFormatting;
	}
	public void setConditionalFormatting(Map conditionalFormatting) {
		this.conditionalFormatting = conditionalFormatting;
	}
	
}
