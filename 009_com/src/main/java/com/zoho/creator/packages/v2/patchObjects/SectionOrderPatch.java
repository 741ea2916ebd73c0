/*
 * Describes an application-wide entry, rather than a single component, as a patch whose component
 * type is chosen at creation, so one class serves several types. The link name is the component
 * type's string value, and the display name falls back to the application's name. There is no
 * parent or same-name component. Change time and user come from the application's property
 * tracking row for the component type, or from deletion tracking once deleted.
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

public class SectionOrderPatch extends Patch {
	private static Logger logger =   Logger.getLogger(SectionOrderPatch.class.getName());
	private SectionOrderPatch(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId) {
		super(packageComponentTypes,componentId);
	}
	/**
	 * The caller picks the component type, which then drives the link name and the
	 * property-tracking lookup.
	 */
	protected static SectionOrderPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId) {
		return new SectionOrderPatch(packageComponentTypes,componentId);
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getDisplayName() throws Exception {
		// Deleted entries use the snapshot's display name. Otherwise, or when that is null, the
		// application's name is used and cached.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
			this.displayName=pubComp.getDisplayName();
		}
		if(this.displayName==null) {
			this.displayName=getZCApplication().getApplicationName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		// Derived from the component type alone, so every instance of the same type shares this
		// link name.
		return this.packageComponentTypes.getStringValue();
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}
	
	@Override
	public String getOldLinkName() throws Exception {
		// Looks up the snapshot by componentId and this type; the field is unchanged when nothing
		// was published.
		ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null){
			this.oldLinkName=pubComp.getLinkName();
		}
		return this.oldLinkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;

	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// Keyed by component type, not by componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentTypes.getIntValue());
			modifiedTimeLong=app_prop.getModifiedDatetime();
			this.modifiedBy=app_prop.getModifiedBy();
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
