/*
 * Resolves the names, parent, identifiers and change details that a package patch reports for a
 * view or for one of its mobile or tablet device configurations. Each accessor branches on the
 * patch status. A DELETED patch reads the application's published-component and
 * deleted-component-tracking records, and any other status reads the application's current
 * metadata. For the two device-configuration types, componentId is a View_Device_Config id, so
 * getViewId maps it to the owning view, and names and parent come from that view. Results are
 * stored in inherited fields such as displayName, linkName and parentComponentId, which later
 * calls reuse or overwrite.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ViewPatch extends SectionComponentsPatch{
	
	private ViewPatch(PackageComponentTypes packageComponentTypes,Long componentId){
		super(packageComponentTypes, componentId);
	}
	
	/**
	 * Factory for the private constructor; packageComponentTypes selects between plain-view
	 * handling and device-configuration handling in every accessor below.
	 */
	protected static ViewPatch getInstance(PackageComponentTypes packageComponentTypes,Long componentId){
		return new ViewPatch(packageComponentTypes, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// A DELETED patch always reloads the name from the published record, replacing any cached
		// value. For any other status a previously set displayName is returned without a lookup.
		if(status.equals(PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();

		}
		if(displayName == null)
		{			
			// For a device configuration, componentId is not a page component id, so the name is
			// read under the owning view id from getViewId instead.
			if(!packageComponentTypes.equals(PackageComponentTypes.VIEWMOBILECONFIGURATION) && !packageComponentTypes.equals(PackageComponentTypes.VIEWTABLETCONFIGURATION)){		
				if(displayName == null)
					displayName =  getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
			else{
				displayName =  getZCApplication().getPageComponentEntity(getViewId()).getDisplayName() ;
			}
		}
		return displayName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	@Override
	public String getLinkName() throws Exception {
		// Same resolution order as getDisplayName, but it reads the component name from the page
		// component.
		if(status.equals(PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			if(!packageComponentTypes.equals(PackageComponentTypes.VIEWMOBILECONFIGURATION) && !packageComponentTypes.equals(PackageComponentTypes.VIEWTABLETCONFIGURATION)){		
				if(linkName == null)	
					linkName =  getZCApplication().getPageComponentEntity(componentId).getComponentName();
			}
			else{
				linkName =  getZCApplication().getPageComponentEntity(getViewId()).getComponentName() ;
			}
		}
		return linkName;
	}
	
	/**
	 * Maps componentId, taken as a View_Device_Config id, to the id of the view it configures; a
	 * live patch with no matching row gets null.
	 */
	public Long getViewId() throws Exception 
	{
		Long compId = null;
		// For a deleted configuration, the view id is the parent id on the parent entry of its
		// deletion tracking record.
		if(status.equals(PatchStatus.DELETED)){
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long deletedId = zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			compId = zcDeleted.getDeletedComponentParentTrackingEntity(deletedId).getParentComponentId();
		}
		else{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			selectQuery.addSelectColumn(new Column("View_Device_Config", "*"));
			Criteria criteria = CDACriteria.get(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			// Only the single row that getRow hands back is read, and only its VIEW_ID column.
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("View_Device_Config");
			if(row != null)
				compId =	(Long) row.get("VIEW_ID");
		}
		return compId;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag and echoes it back; nothing is computed here.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
		
	@Override
	public Long getparentComponentId() throws Exception {
		// A view's parent is its base form, or the tracked parent once it is deleted; a device
		// configuration's parent is its owning view.
		if(!packageComponentTypes.equals(PackageComponentTypes.VIEWMOBILECONFIGURATION) && !packageComponentTypes.equals(PackageComponentTypes.VIEWTABLETCONFIGURATION))
		{
			if(status.equals(PatchStatus.DELETED)){
				ZCDeletedComponentTracking dele=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
				Long deleID=dele.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
				parentComponentId = dele.getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
			}
			else{
				parentComponentId = MetaManagerBeanImpl.getInstance().getView(componentId).getBaseFormId();
			}
		}
		else{
			parentComponentId = getViewId();
		}
		return parentComponentId;
	}
	
	@Override
	public String getParentComponentName() throws Exception {
		if(!packageComponentTypes.equals(PackageComponentTypes.VIEWMOBILECONFIGURATION) && !packageComponentTypes.equals(PackageComponentTypes.VIEWTABLETCONFIGURATION)){
			Long parentCompId = getparentComponentId();
			// A deleted view may have a deleted parent form too. A tracking entry for the parent
			// means its link name must come from the published record; otherwise the form's
			// current link name is used.
			if(status.equals(PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null)
					parentCompName = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				else
					parentCompName = getZCApplication().getForm(getparentComponentId()).getLinkName();
			}
			else{
				parentCompName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		else{
			// For a device configuration, getLinkName already resolves to the owning view's name,
			// which is the parent here.
			parentCompName = getLinkName();
		}
		return parentCompName;
	}
	 
	@Override
	public String getOldLinkName() throws Exception {
		// If there is no published record, oldLinkName keeps whatever value it already held.
		ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null)
			oldLinkName = pubComp.getLinkName();
		return oldLinkName;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		// Looks up a live view by this patch's link name; a MissingMetaObjectException means no
		// view has that name and becomes null.
		try
		{
			return getZCApplication().getView(getLinkName()).getViewId();
		}
		catch(MissingMetaObjectException e)		
		{
			return null;
		}	
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception
	{
		// Live components report their last modification; deleted ones report the deletion time
		// and user from the tracking record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			if(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.VIEW))
			{
				modifiedTimeLong	= getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				modifiedBy	= getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			}
			else
			{
				// VIEWMOBILECONFIGURATION gives device type 2 and any other non-VIEW type gives 3,
				// whose config row supplies the time and user.
				Integer deviceType	= packageComponentTypes.equals(PackageConstants.PackageComponentTypes.VIEWMOBILECONFIGURATION) ? 2 : 3;
				ZCView view	= MetaManagerBeanImpl.getInstance().getView(this.getViewId());
				View_Device_Config view_device_config	= view.getViewDeviceConfig(deviceType);
				modifiedTimeLong	= view_device_config.getModifiedDatetime();
				modifiedBy	= view_device_config.getModifiedBy();
			}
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
		// Computed once: a non-null parentCompDisplayName is returned with no lookup.
		if(parentCompDisplayName == null){
			Long parentCompId = getparentComponentId();
			if(!packageComponentTypes.equals(PackageComponentTypes.VIEWMOBILECONFIGURATION) && !packageComponentTypes.equals(PackageComponentTypes.VIEWTABLETCONFIGURATION)){
				if(status.equals(PatchStatus.DELETED)){
					Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
					if(deletedComponentTracking != null)
						parentCompDisplayName = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
					else
						parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
				else{
					parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
				}
			}
			else{
				// The parent of a device configuration is its view, whose display name
				// getDisplayName already resolves.
				parentCompDisplayName = getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
