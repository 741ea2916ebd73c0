/*
 * Supplies the patch details for an application widget, which has no parent component. The parent
 * accessors and getComponentWithSameName return null, and link-name change tracking reports false.
 * Names are resolved lazily and cached in the inherited displayName and linkName fields: a DELETED
 * patch reads the published-component record, and any other status reads the live widget.
 * getTimeAndDeveloper fills modifiedTimeLong and modifiedBy from the widget or, when deleted, from
 * its deletion tracking record.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.WidgetType;

public class WidgetPatch extends Patch{
	
	protected WidgetPatch(Long componentId){
		super(PackageConstants.PackageComponentTypes.WIDGET, componentId);
	}
	
	protected static WidgetPatch getInstance(Long componentId){
		return new WidgetPatch(componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getDisplayName() throws Exception {
		// Only the first call with a null displayName does a lookup; afterwards the stored value
		// is returned as is.
		if(displayName == null){
			if(status.equals(PatchStatus.DELETED)){
				ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
				displayName = pubComp.getDisplayName();
			}
			else{
				displayName = getZCApplication().getWidget(componentId).getName();
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null){
			if(status.equals(PatchStatus.DELETED)){
				ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
				linkName = pubComp.getLinkName();
			}
			else{
				linkName = getZCApplication().getWidget(componentId).getLinkname();
			}
		}
		return linkName;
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
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)
			throws Exception {
		// Ignores the argument; the flag is neither stored nor returned for widgets.
		return false;
	}
	
	@Override
	public String getOldLinkName() throws Exception {
		// If no published record exists, oldLinkName keeps whatever value it already held.
		ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null)
			oldLinkName = pubComp.getLinkName();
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
			Application_Widgets widget	= getZCApplication().getWidget(componentId) ;
			
			modifiedTimeLong	= widget.getModifiedDatetime();
			modifiedBy	= widget.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity	= MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType()) ;
			
			modifiedTimeLong	= deletedCompEntity.getDeletedDatetime();
			modifiedBy	= deletedCompEntity.getDeletedBy();
			
		}
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
	
	/**
	 * For a live widget the sub type follows the hosting flag: getIsExternalHosting true gives
	 * EXTERNAL_WIDGET's int value, false gives INTERNAL_WIDGET's. A deleted widget takes the sub
	 * type stored on its published record.
	 */
	public Integer getWidgetSubType() throws DataAccessException, MissingMetaObjectException, Exception{
		WidgetType widgetType = null;
		Application_Widgets widget = getZCApplication().getWidget(componentId);
		Integer type = null;
		if(!status.equals(PatchStatus.DELETED)){
			if(widget.getIsExternalHosting())
				widgetType = WidgetType.EXTERNAL_WIDGET;
			else
				widgetType = WidgetType.INTERNAL_WIDGET;
		}
		else
		{
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			type = pubComp.getSubType();
		}
		// widgetType is set only on the live branch, so a deleted widget returns the published sub
		// type unchanged.
		if(widgetType != null)
    		type = widgetType.getIntValue();
		return type;
	}

}
