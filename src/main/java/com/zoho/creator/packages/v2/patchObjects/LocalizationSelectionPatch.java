/*
 * Represents the application's selected localization language as a patch of type
 * LOCALIZATIONSELECTION. The selection is held in application property 1005, whose value is the
 * link name and, mapped through the translation language map, the display name. For a deleted
 * patch the link name comes from the published-component record and the display name from the
 * recorded old name. Time and developer come from property tracking keyed by the type's integer
 * value, or from deleted-component tracking once deleted.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class LocalizationSelectionPatch extends Patch {

	/**
	 * Protected, so subclasses and classes in this package can construct it as well as
	 * getInstance.
	 */
	protected LocalizationSelectionPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	public static LocalizationSelectionPatch getInstance(Long componentId)
	{
		return new LocalizationSelectionPatch(CreatorComponentType.LOCALIZATIONSELECTION, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		if(displayName == null) 
		{
			if(!(getStatus().equals(PatchStatus.DELETED)))
			{
				Application_Properties property = getZCApplication().getApplicationProperty(1005);
				String name =property.getValue();
				// Falls back to the raw property value when the map has no entry, so an unmapped
				// code is shown as is.
				displayName = TranslationUtil.getLanguageMap().get(name) == null ? name : (String)TranslationUtil.getLanguageMap().get(name);
			}
			else
			{
				displayName = getOldDisplayName();
			}
		}
		return displayName;
	}
	
	@Override
	public String getLinkName() throws Exception 
	{
		// For deleted patches this runs on every call and overwrites any cached value with the
		// published component's link name.
		if(status.equals(PatchStatus.DELETED)) 
		{ 
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		// Also reached when a deleted patch's published record has a null link name, in which case
		// the live property value is used.
		if(linkName == null) 
		{
			Application_Properties property = getZCApplication().getApplicationProperty(1005);
			linkName =property.getValue();
		}
		return linkName;
	}
	@Override
	public void fillPatchVariables() throws Exception
	{}
	
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{ 
		if(!(status.equals(PatchStatus.DELETED)))
		{
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// Keyed by the component type's integer value, not by componentId.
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
		// Splits the inherited breadCrumb, which this class does not set.
		return breadCrumb.split("/");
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
