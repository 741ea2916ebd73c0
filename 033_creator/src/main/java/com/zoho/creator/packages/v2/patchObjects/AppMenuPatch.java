/*
 * Models one device type's app menu (web, mobile or tablet) as a patch entry, built through three
 * static factories that each fix the component type. The names and the breadcrumb come from
 * constants and the component type. Modification time and author come from app property tracking
 * for a live menu, or from deleted-component tracking once the status is DELETED. The menu has no
 * parent, root, subtype or same-named component, so those lookups return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class AppMenuPatch extends Patch {
	/**
	 * Private, so instances come only from the three factories below, each of which pins the
	 * component type.
	 */
	private AppMenuPatch(
			PackageConstants.CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static AppMenuPatch getWebAppMenuInstance(Long componentId) {
		return new AppMenuPatch(
				PackageConstants.CreatorComponentType.APPMENUWEB, componentId);
	}

	public static AppMenuPatch getMobileAppMenuInstance(Long componentId) {
		return new AppMenuPatch(
				PackageConstants.CreatorComponentType.APPMENUMOBILE, componentId);
	}

	public static AppMenuPatch getTabletAppMenuInstance(Long componentId) {
		return new AppMenuPatch(
				PackageConstants.CreatorComponentType.APPMENUTABLET, componentId);
	}

	public String getDisplayName() throws Exception {
		// Also stores the fixed name in the inherited field before returning it.
		this.displayName = "App Menu";
		return "App Menu";
	}

	public String getLinkName() throws Exception {
		// The link name is the string form of the component type, so the web, mobile and tablet
		// menus each get their own link name.
		return this.creatorComponentType.getStringValue();
	}

	public void fillPatchVariables() throws Exception {
	}

	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	public void getTimeAndDeveloper() throws Exception {
		// Requires status to be set before this call, since equals is called on it.
		if (!(this.status.equals(PackageConstants.PatchStatus.DELETED))) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl
					.getInstance().getAppPropertyTracking(
							getZCApplication().getApplicationId());
			// App property tracking holds entries per component type, so the type's int value
			// picks the row for this device's menu.
			App_Property_Tracking app_prop = zcApp
					.getAppPropertyTrackingEntity(this.creatorComponentType
							.getIntValue());
			this.modifiedTimeLong = app_prop.getModifiedDatetime();
			this.modifiedBy = app_prop.getModifiedBy();
		} else {
			// A deleted menu reports its deletion time and deleting user as its modification time
			// and author.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(this.componentId,
							getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public Integer getSubType() throws Exception {
		return null;
	}

	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	public Long getRootComponentId() throws Exception {
		return null;
	}

	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	public String[] getBreadCrumb() throws Exception {
		this.breadCrumb = "App Menu/";
		// Appends the device label: APPMENUMOBILE gives "App Menu/Mobile", which the split turns
		// into ["App Menu", "Mobile"]. A type not listed leaves "App Menu/", and split drops the
		// trailing empty string, giving ["App Menu"].
		switch (this.creatorComponentType) {
		case APPMENUWEB:
			this.breadCrumb += "Web";
			break;
		case APPMENUMOBILE:
			this.breadCrumb += "Mobile";
			break;
		case APPMENUTABLET:
			this.breadCrumb += "Tablet";
			break;
		}
		return this.breadCrumb.split("/");
	}

	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	public PackageConstants.CreatorComponentType getParentComponentType()
			throws Exception {
		return null;
	}
}
