/*
 * Represents an application's section ordering as one patch entry, with no parent component. The
 * link name is always the component type's string value. The display name comes from the snapshot
 * when status is DELETED and otherwise falls back to the application name. The change time and
 * author come from the application's property tracking, or from the deletion record for deleted
 * entries.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class SectionOrderPatch extends Patch{

	private static Logger logger=Logger.getLogger(SectionOrderPatch.class.getName());
	
	private SectionOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static SectionOrderPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SectionOrderPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// For deleted entries the snapshot name replaces displayName on every call.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
			displayName = pubComp.getDisplayName();
		} 
		// When no name is held yet, the application name is used as the label.
		if(displayName == null) {
			displayName = this.getZCApplication().getApplicationName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		return;
	}

	@Override
	public String getLinkName() throws Exception {
		
		// Derived from the component type on each call, so nothing is cached or looked up.
		return creatorComponentType.getStringValue();
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged=islinknamechanged;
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
		
		// Without a snapshot, the previously held oldLinkName is returned.
		Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId,this.getComponentType());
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
		  // Live entries read the property-tracking row keyed by the component type's int value.
		  if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			  ZCAppPropertyTracking zcApp= MetaManagerBeanImpl.getInstance().getAppPropertyTracking(this.getZCApplication().getApplicationId());
		      App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		      modifiedTimeLong = app_prop.getModifiedDatetime();
		      modifiedBy = app_prop.getModifiedBy();
		  }else {
			  Deleted_Component_Tracking deletedCompEntity=getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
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
