/*
 * Represents the application icon as a patch of type ICON. Names are recomputed on each call
 * rather than cached: the display name is the component type's string value for a live patch or
 * the recorded old name once deleted, and the link name is the fixed text "Icon". Time and
 * developer come from application property tracking keyed by the type's integer value, or from
 * deleted-component tracking for a deleted patch. Breadcrumb, parent, root and sub-type queries
 * return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Logger;

public class IconPatch extends Patch
{
	private static Logger logger = Logger.getLogger(IconPatch.class.getName());
	private IconPatch(CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	public static IconPatch getInstance(Long componentId)
	{
		return new IconPatch(CreatorComponentType.ICON, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		// Overwrites displayName on each call, so a status change between calls is reflected
		// immediately.
		displayName = !(isDeletedPatch()) ? creatorComponentType.getStringValue() : getOldDisplayName();
		return displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception 
	{}
	@Override
	public String getLinkName() throws Exception 
	{
		// The link name does not depend on deletion status; deleted and live icon patches share
		// it.
		linkName = "Icon";
		return linkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		// Deleted patches use their own componentId for the tracking lookup; live ones do not use
		// it.
		if(!(status.equals(PatchStatus.DELETED)))
		{
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop =zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity =getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong =deletedCompEntity.getDeletedDatetime();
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
	@Override
	public String[] getBreadCrumb() throws Exception {
		// Returns null rather than an empty array, so callers must check before iterating.
		return null;
	}
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
	@Override
	public CreatorComponentType getParentComponentType() throws Exception 
	{
		return null;
	}
}
