/*
 * Builds the package patch for an application's selected language, which is held as the value of
 * application property 1005. Unlike the addition patch, the component type is supplied by the
 * caller. Names are cached in inherited fields: a deleted patch first reads them from the
 * published-component snapshot, otherwise the property value is used. Modification details come
 * from app property tracking keyed by the component type rather than by componentId.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class LocalizationSelectionPatch extends Patch {

	/**
	 * Both the component type and the id come from the caller, so one class can serve whatever
	 * types the factory passes.
	 */
	protected LocalizationSelectionPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		super(packageComponentTypes, componentId);
	}

	protected static LocalizationSelectionPatch getInstance(PackageConstants.PackageComponentTypes packageComponentType, Long componentId) {
		return (new LocalizationSelectionPatch(packageComponentType,componentId));
	}
	
	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Runs only while no display name is cached, including when the published snapshot gave
		// null.
		if(displayName == null) { 
			// The value of application property 1005 serves as the key into the translation
			// language map.
			Application_Properties property = getZCApplication().getApplicationProperty(1005);
			String name = property.getValue();
			// A value with no entry in the map is shown as stored, so the display name is never
			// replaced by null from a missed lookup.
			if(TranslationUtil.getLanguageMap().get(name) == null) { 
				displayName = name;
			}
			else { 
				displayName = (String) TranslationUtil.getLanguageMap().get(name);
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) {
			Application_Properties property = getZCApplication().getApplicationProperty(1005);
			// The link name is the raw property value with no translation.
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
		// Ignores its argument and always returns false, leaving isLinkNameChanged untouched.
		return false;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Reads the published record regardless of status; with no record, oldLinkName keeps its
		// prior value.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp != null) { 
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
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// The tracking entity is looked up by the integer value of this patch's component
			// type, not by componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentTypes.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else {
			// A deleted selection takes the deletion time and user from deleted-component tracking
			// for this id and type.
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().
					getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}

}
