/*
 * Reads one component's sharing setup from entities supplied by inherited getters and answers
 * permission questions about it. Role and user ids come from Unique_Resources rows filtered by
 * type, and rule endpoints come from Sharing_Rules rows. Each flag query parses the
 * Component_Settings settings string as a hexadecimal bit mask and tests bits: 0x80 for shared to
 * all, 8 for role hierarchy disabled, the low three bits for default access, and named action
 * masks through isEnabled. With no settings entity, the flags read false, except isPrivate, which
 * reads true; access reads "Private" and the record owner reads null.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Components;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.ZCSharedComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.IteratorUtils;

public class ZCSharedComponentImpl extends ZCSharedComponent {

	/**
	 * The only way to build an instance, since the constructor is private; the given id is handed
	 * up as the component id.
	 */
	public static ZCSharedComponent getInstance(Long reportId, Boolean isFormPermission){
		return new ZCSharedComponentImpl(reportId,isFormPermission);
	}

	private ZCSharedComponentImpl(Long componentId, Boolean isFormPermission) {
		super(componentId, isFormPermission);
	}

	// This method will return all selected roleIds from shared components
	public List<Long> getSelectedRoleIds() {
		List<Long> roleIds = new ArrayList<Long>();
		// type 2: role
		Iterator<Unique_Resources> shareIds = this.getUniqueResourcesEntities(Unique_Resources.typeEqual(2));
		// Type 2 marks a role row, so only getRoleId is read; user rows are collected separately
		// with type 4.
		while (shareIds.hasNext()) {
			Unique_Resources shareId = (Unique_Resources) shareIds.next();
			roleIds.add(shareId.getRoleId());
		}
		return roleIds;
	}

	// This method will return all selected userIds from shared components
	public List<Long> getSelectedUserIds() {
		List<Long> userIds = new ArrayList<Long>();
		// type 4: user
		Iterator<Unique_Resources> shareIds = this.getUniqueResourcesEntities(Unique_Resources.typeEqual(4));
		while (shareIds.hasNext()) {
			Unique_Resources shareId = (Unique_Resources) shareIds.next();
			userIds.add(shareId.getUserId());
		}
		return userIds;
	}

	// This method will return the number of shared components
	public int getSelectedIdsSize() {
		Iterator<Shared_Components> shareComponents = this.getSharedComponentsEntities();
		// Copying into a list is how the count is taken, and it uses up the iterator; the hasNext
		// guard skips the copy and returns 0 when there are no rows.
		if (shareComponents.hasNext()) {
			return IteratorUtils.toList(shareComponents).size();
		}
		return 0;
	}

	/**
	 * True only when every bit of setting is also set in the hex settings. For example, settings
	 * "1F" (31) with setting 6 gives 31 & 6 = 6, so true, while setting 0x20 gives 0, so false. A
	 * settings string that is not valid hex makes parseInt throw NumberFormatException, which is
	 * not caught here.
	 */
	public boolean isEnabled(Integer setting) {
		Component_Settings componentSettings = this.getComponentSettingEntity();
		if (componentSettings != null) {
			String settings = componentSettings.getSettings();
			return ((Integer.parseInt(settings, 16) & setting.intValue()) == setting.intValue());
		}
		return false;
	}

	public boolean getIsSharedToAll() {
		boolean isSharedToAll = false;
		Component_Settings componentSettings = this.getComponentSettingEntity();
		if (componentSettings != null) {
			isSharedToAll = ((Integer.parseInt(componentSettings.getSettings(), 16) & 0x80) == 0x80);
		}
		return isSharedToAll;
	}

	public String getDefaultAccess() {
		String defaultAccess = "Private";
		Component_Settings componentSetting = this.getComponentSettingEntity();
		if (componentSetting != null) {
			Integer settings = Integer.parseInt(componentSetting.getSettings(), 16);
			// The widest mask is tested first because 7 contains 3 and 1. Settings 0x3 yields
			// "Public Read/Write", while 0x5 fails 7 (5) and 3 (1) and matches 1, giving "Public
			// Read Only"; 0x4 or 0x0 keeps "Private".
			defaultAccess = (settings & 7) == 7 ? "Public Read/Write/Delete" : (settings & 3) == 3 ? "Public Read/Write" : (settings & 1) == 1 ? "Public Read Only" : defaultAccess;
		}
		return defaultAccess;
	}

	public boolean getIsRoleHierarchyDisabled() {
		Component_Settings componentSetting = this.getComponentSettingEntity();
		if (componentSetting != null) {
			return ((Integer.parseInt(componentSetting.getSettings(), 16) & 8) == 8);
		}
		return false;
	}

	public Long getRecordOwner() {
		Component_Settings componentSetting = this.getComponentSettingEntity();
		if (componentSetting != null) {
			return componentSetting.getRecordOwner();
		}
		return null;
	}

	public Unique_Resources getShareIdEntity(Long shareToId) {
		return this.getUniqueResourcesEntity(shareToId);
	}

	public Unique_Resources getShareIdEntityByShareFrom(Long shareFromId) {
		// This passes the id to the same lookup that getShareIdEntity uses.
		return this.getUniqueResourcesEntity(shareFromId);
	}

	public Long getShareFromId(Long sharingRuleId) {
		Sharing_Rules sharingRule = this.getSharingRuleEntity(sharingRuleId);
		if (sharingRule != null) {
			return sharingRule.getShareFromId();
		}
		return null;
	}

	public Long getShareToId(Long sharingRuleId) {
		Sharing_Rules sharingRule = this.getSharingRuleEntity(sharingRuleId);
		if (sharingRule != null) {
			return sharingRule.getShareToId();
		}
		return null;
	}

	public Integer getShareType(Long sharedId) {
		Unique_Resources shareId = this.getShareIdEntity(sharedId);
		if (shareId != null) {
			return shareId.getType();
		}
		return null;
	}

	public boolean isPrivate() {
		boolean isPrivate = true;
		Component_Settings componentSettings = this.getComponentSettingEntity();
		if (componentSettings != null) {
			// Private exactly when bit 1 is clear, which matches getDefaultAccess returning
			// "Private" for the same values.
			isPrivate = ((Integer.parseInt(componentSettings.getSettings(), 16) & 1) == 0);
		}
		return isPrivate;
	}

	public boolean getIsAllActionsEnabled() {
		// Each action getter looks its mask up by name in ProfileConstants and tests it with
		// isEnabled.
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("all"));
	}

	public boolean getIsAddEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("add"));
	}

	public boolean getIsImportEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("import"));
	}

	public boolean getIsDuplicateEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("duplicate"));
	}

	public boolean getIsEditEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("edit"));
	}

	public boolean getIsBulkEditEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("bulkedit"));
	}

	public boolean getIsDeleteEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("delete"));
	}

	public boolean getIsExportEnabled() {
		return isEnabled((Integer) ProfileConstants.getActionsMap().get("export"));
	}

	/**
	 * Names are appended in a fixed order. "all" is tested on its own mask, so the list can hold
	 * "all" together with individual action names.
	 */
	public List<String> getEnabledActions(){
		List<String> enabledActions = new ArrayList<String>();
		if(this.getIsAllActionsEnabled()){
			enabledActions.add("all");
		}
		if(getIsAddEnabled()) {
			enabledActions.add("add");
		}
		if(getIsImportEnabled()) {
			enabledActions.add("import");
		}
		if(getIsDuplicateEnabled()) {
			enabledActions.add("duplicate");
		}
		if(getIsEditEnabled()) {
			enabledActions.add("edit");
		}
		if(getIsBulkEditEnabled()) {
			enabledActions.add("bulkedit");
		}
		if(getIsDeleteEnabled()) {
			enabledActions.add("delete");
		}
		if(getIsExportEnabled()) {
			enabledActions.add("export");
		}
		return enabledActions;
	}
}
