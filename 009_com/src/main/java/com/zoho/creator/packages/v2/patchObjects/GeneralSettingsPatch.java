/*
 * Represents an application-level settings entry as a package patch, keyed by the component type
 * the caller supplies rather than by a named object. Names come from the published component
 * record when the entry is deleted, and otherwise from the application display name and the type's
 * string value. Modification details come from the application's property tracking row for that
 * type, or from the deletion tracking record once the entry is deleted. There is no parent, and no
 * name clash is ever reported.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class GeneralSettingsPatch extends Patch
{

	private GeneralSettingsPatch(PackageConstants.PackageComponentTypes type,Long componentId)
	{
		super(type,componentId);
	}
	/**
	 * Takes the component type from the caller, so each settings type gets its own patch and reads
	 * its own tracking row.
	 */
	protected static GeneralSettingsPatch getInstance(PackageConstants.PackageComponentTypes type,Long componentId)
	{
		return new GeneralSettingsPatch(type,componentId);	
	}
	@Override
	public String getDisplayName() throws Exception
	{
		// A deleted entry always takes the published display name; otherwise a stored name is
		// kept, and the application's display name is the fallback.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName ==  null)
		{
			displayName = getZCApplication().getApplicationDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{
		
		
	}
	@Override
	public String getLinkName() throws Exception 
	{
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			// With no stored or published link name, the component type's own string value serves
			// as the link name.
			linkName = packageComponentTypes.getStringValue();
		}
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
		// The status is not checked: the published link name is read whenever a record exists, and
		// otherwise the stored oldLinkName is returned.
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
			// The property tracking row is keyed by the component type's int value, not by
			// componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentTypes.getIntValue());
			modifiedTimeLong  = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else
		{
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
