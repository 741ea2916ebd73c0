/*
 * Describes which language an application has selected, as a package patch component. The raw
 * selection is the value of application property 1005, and it becomes the link name. Its entry in
 * the translation language map becomes the display name, or the raw value is used when the map has
 * no entry. Deleted patches first take both names from their published-component record. Time and
 * author come from app property tracking or, once deleted, from deleted-component tracking. The
 * constructor is protected, so subclasses may build on it while other callers use getInstance.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class LocalizationSelectionPatch extends Patch {

	protected LocalizationSelectionPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static LocalizationSelectionPatch getInstance(PackageConstants.CreatorComponentType packageComponentType, Long componentId) {
		return new LocalizationSelectionPatch(packageComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Reached when the patch is not deleted and nothing is cached yet, or when the published
		// record had no display name.
		if(displayName == null)
		{
			Application_Properties property = getZCApplication().getApplicationProperty(1005);
			String name= property.getValue();
			// A value found in the map is shown as its mapped name; a value absent from the map is
			// shown unchanged rather than as null.
			if(TranslationUtil.getLanguageMap().get(name) == null) 
			{
				displayName = name;
			}
			else 
			{
				displayName = TranslationUtil.getLanguageMap().get(name);
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) 
		{
			// Unlike the display name, the stored property value is used as it is.
			Application_Properties property = getZCApplication().getApplicationProperty(1005);
			linkName = property.getValue();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Always returns false and does not store the argument in isLinkNameChanged.
		return false;
	}

	@Override
	public String getOldLinkName() throws Exception {
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) 
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			// The tracking row is keyed by the component type's int value, not by componentId.
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else 
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
}
