/*
 * Describes the section order of one device layout, web, mobile or tablet, as a patch. Three
 * factories pick the component type, and the type then drives the link name and the breadcrumb.
 * The display name is fixed, and there is no parent, root or same-name component. While live,
 * modification time and user come from app-level property tracking keyed by the type; once
 * deleted, they come from deletion tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Logger;

public class SectionOrderPatch extends Patch {
	private static Logger logger = Logger.getLogger(SectionOrderPatch.class.getName());
	private SectionOrderPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * The constructor is private, so these three factories are the only way to build one; each
	 * fixes the device type.
	 */
	public static SectionOrderPatch getWebSectionOrderInstance(Long componentId) {
		return new SectionOrderPatch(CreatorComponentType.SECTIONORDERWEB, componentId);
	}
	
	public static SectionOrderPatch getMobileSectionOrderInstance(Long componentId) {
		return new SectionOrderPatch(CreatorComponentType.SECTIONORDERMOBILE, componentId);
	}
	
	public static SectionOrderPatch getTabletSectionOrderInstance(Long componentId) {
		return new SectionOrderPatch(CreatorComponentType.SECTIONORDERTABLET, componentId);
	}

	/**
	 * Caches the fixed name on the first call.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			displayName = "Section Order";
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	/**
	 * The link name is the component type's string value, so each device layout gets a distinct
	 * one; it is not stored in linkName.
	 */
	@Override
	public String getLinkName() throws Exception {
		return creatorComponentType.getStringValue();
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	
	/**
	 * Live: looks up the current application's property tracking and takes the entry keyed by this
	 * type's int value rather than componentId. Deleted: reads deletion time and user from the
	 * deletion tracking row for componentId and type.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();			
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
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
	 * Example: SECTIONORDERMOBILE builds Device Specific App layouts/Mobile, split into two
	 * elements. Any other type leaves a trailing slash; split drops the trailing empty string,
	 * leaving one element.
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		breadCrumb = "Device Specific App layouts/";
		switch (creatorComponentType) {
		case SECTIONORDERWEB:
			breadCrumb += "Web";
			break;
		case SECTIONORDERMOBILE:
			breadCrumb += "Mobile";
			break;
		case SECTIONORDERTABLET:
			breadCrumb += "Tablet";
			break;
		default:
			break;
		}
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
}
