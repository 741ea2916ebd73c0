/*
 * Represents the application icon as a package patch entry whose display name and link name are
 * both fixed to "Icon". Only the old link name and the modification details are looked up. The old
 * name comes from the published component record. The time and user come from the application's
 * property tracking row for the ICON type, or from the deletion tracking record once the icon is
 * deleted. There is no parent and no name clash.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class IconPatch extends Patch
{
	private static Logger logger = Logger.getLogger(IconPatch.class.getName());
	private IconPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentTypes.ICON,componentId);
	}
	protected static IconPatch getInstance(Long componentId)
	{
		return new IconPatch(componentId);	
	}
	@Override
	public String getDisplayName() throws Exception
	{
		// Set on every call, so any value stored in the inherited field beforehand is replaced,
		// whatever the status.
		displayName = "Icon";
		return displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception
	{
		
		
	}
	@Override
	public String getLinkName() throws Exception 
	{
		linkName = "Icon";
		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception
	{
		return null;
	}
	
	@Override
	public String getParentComponentName() throws Exception
	{
		return null;
	}
	@Override
	public String getOldLinkName() throws Exception
	{
		// The published record may hold a different link name than "Icon"; when no record exists,
		// the stored oldLinkName is returned.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if( pubComp != null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;

	}
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// The tracking row is keyed by the ICON type's int value rather than by componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentTypes.getIntValue());
			modifiedTimeLong  = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else
		{
			// A deleted icon reports the deletion time and user in the same fields.
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		return null;
	}
}
