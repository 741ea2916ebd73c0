/*
 * Describes the theme of one device layout, web, mobile or tablet, as a patch. The three factories
 * fix the component type, which then sets the link name and the breadcrumb. The display name is
 * always Theme, and there is no parent, root or same-name component. While live, modification time
 * and user come from app-level property tracking keyed by the type; once deleted, they come from
 * deletion tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ThemePatch extends Patch {

	/**
	 * Private, so the factories below are the only way to create one.
	 */
	private ThemePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ThemePatch getWebThemeInstance(Long componentId) {
		return new ThemePatch(CreatorComponentType.THEMEWEB, componentId);
	}

	public static ThemePatch getMobileThemeInstance(Long componentId) {
		return new ThemePatch(CreatorComponentType.THEMEMOBILE, componentId);
	}

	public static ThemePatch getTabletThemeInstance(Long componentId) {
		return new ThemePatch(CreatorComponentType.THEMETABLET, componentId);
	}

	/**
	 * Sets the fixed name on every call instead of caching it.
	 */
	@Override
	public String getDisplayName() throws Exception {
		displayName = "Theme";
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	/**
	 * The link name is the type's string value, so the three devices differ; it is reassigned on
	 * each call.
	 */
	@Override
	public String getLinkName() throws Exception {
		linkName = creatorComponentType.getStringValue();
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	/**
	 * Live: uses the current application's property tracking, with the entry chosen by this type's
	 * int value, not componentId. Deleted: uses the deletion tracking row for componentId and
	 * type.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance()
					.getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	/**
	 * Example: THEMETABLET builds Device Specific App layouts/Tablet/Section, split into three
	 * elements. Another type would give a double slash and an empty middle element.
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		breadCrumb = "Device Specific App layouts/";
		switch (creatorComponentType) {
		case THEMEWEB:
			breadCrumb += "Web";
			break;
		case THEMEMOBILE:
			breadCrumb += "Mobile";
			break;
		case THEMETABLET:
			breadCrumb += "Tablet";
			break;
		default:
			break;
		}
		breadCrumb += "/Section";
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

}
