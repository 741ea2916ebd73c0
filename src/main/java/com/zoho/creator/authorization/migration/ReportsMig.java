/*
 * Holds one report's action flags and the users it is shared with. It can also answer whether a
 * given user has access, either directly or through a placeholder account.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ReportsMig 
{
	private ArrayList<UsersMig> users = new ArrayList<UsersMig>();
	private Long pageComponentId;
	private boolean isAllActionsEnabled = false;
	private boolean isEditEnabled = false;
	private boolean isDeleteEnabled = false;
	private boolean isBulkEditEnabled = false;
	private boolean isSharedToAll = false;
	private boolean isViewEnabled = false;
	private boolean isAddEnabled = false;
	private boolean isImportChecked = false;
	boolean isExportChecked = false;
	public boolean isViewEnabled() {
		return isViewEnabled;
	}
	public void setViewEnabled(boolean isViewEnabled) {
		this.isViewEnabled = isViewEnabled;
	}
	public Long getPageComponentId() {
		return pageComponentId;
	}
	public void setPageComponentId(Long pageComponentId) {
		this.pageComponentId = pageComponentId;
	}
	public boolean isAllActionsEnabled() {
		return isAllActionsEnabled;
	}
	public void setAllActionsEnabled(boolean isAllActionsEnabled) {
		this.isAllActionsEnabled = isAllActionsEnabled;
	}
	public boolean isEditEnabled() {
		return isEditEnabled;
	}
	public void setEditEnabled(boolean isEditEnabled) {
		this.isEditEnabled = isEditEnabled;
	}
	public boolean isDeleteEnabled() {
		return isDeleteEnabled;
	}
	public void setDeleteEnabled(boolean isDeleteEnabled) {
		this.isDeleteEnabled = isDeleteEnabled;
	}
	public boolean isBulkEditEnabled() {
		return isBulkEditEnabled;
	}
	public void setBulkEditEnabled(boolean isBulkEditEnabled) {
		this.isBulkEditEnabled = isBulkEditEnabled;
	}
	public boolean isSharedToAll() {
		return isSharedToAll;
	}
	public void setSharedToAll(boolean isSharedToAll) {
		this.isSharedToAll = isSharedToAll;
	}
	public ArrayList<UsersMig> getUsers() {
		return users;
	}
	/**
	 * Gathers user ids from the directly selected users, from the users of each selected role, and
	 * from rows of ZCShareUtil.getReportUsers for this report. It then removes duplicates and adds
	 * one UsersMig per id with its email. pageComponentId must be set before this call. New users
	 * are appended to any already held.
	 */
	public void setUsers(ZCSharedComponent sharedDetails, Long appId) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ArrayList<Long> userIds = new ArrayList<Long>();
		if (sharedDetails.getSelectedUserIds().size() > 0) 
		{
			userIds.addAll(sharedDetails.getSelectedUserIds());
		}
		if (sharedDetails.getSelectedRoleIds().size() > 0) 
		{
			for(Long roleId:sharedDetails.getSelectedRoleIds())
			{
				// The resource is fetched again for each role; only the role id changes between
				// loop turns.
				ZCAppResource zcresource = mmbi.getResource(appId);
				userIds.addAll(zcresource.getRoleUsers(roleId));
			}
		}
		Iterator<Row> iter = ZCShareUtil.getReportUsers(pageComponentId);
		while(iter.hasNext())
		{
			userIds.add((Long)iter.next().get("USER_ID"));
		}
		// A HashSet drops duplicates but also loses order. Example: ids [5, 7, 5] become two
		// users, 5 and 7, in no fixed order.
		Set<Long> userIdsSet = new HashSet<Long>(userIds);
		userIds.clear();
		userIds.addAll(userIdsSet);
		for(Long userId : userIds)
		{
			UsersMig user = new UsersMig();
			user.setEmail(ZCAccountUsers.getInstance().getEmailId(userId));
			user.setUserId(userId);
			users.add(user);
		}
	}
	
	/**
	 * Returns true at the first held user whose id equals userId. Otherwise it returns true when a
	 * placeholder account's user-type test passes for userId. The user type is looked up again for
	 * each placeholder entry checked. With no users held it returns false.
	 */
	public boolean hasUser(Long userId)
	{
		for (UsersMig user : users)
		{
			if(user.getUserId().equals(userId))
			{
				return true;
			}
			// placeholder accounts stand for every user of the matching user type
			else if(user.getEmail().equals("app@zohocreator.com") && MigrationUtil.getUserType(userId) == 4)
			{
				return true;
			}
			else if (user.getEmail().equals("appcustomer@zohocreator.com") && MigrationUtil.getUserType(userId) == 6)
			{
				return true;
			}
		}
		return false;
	}
	public boolean isAddEnabled() {
		return isAddEnabled;
	}
	public void setAddEnabled(boolean isAddEnabled) {
		this.isAddEnabled = isAddEnabled;
	}
	public boolean isImportChecked() {
		return isImportChecked;
	}
	public void setImportChecked(boolean isImportChecked) {
		this.isImportChecked = isImportChecked;
	}
	public boolean isExportChecked() {
		return isExportChecked;
	}
	public void setExportChecked(boolean isExportChecked) {
		this.isExportChecked = isExportChecked;
	}
}
