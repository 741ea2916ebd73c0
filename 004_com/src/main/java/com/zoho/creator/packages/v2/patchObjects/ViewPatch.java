/*
 * Describes a view, or a view's mobile or tablet device configuration, as a package patch. For the
 * two device-configuration types componentId is a View_Device_Config id, and getViewId maps it to
 * the owning view, which then supplies names, parent and display data. For a plain view
 * componentId is the view itself and its parent is its base form. Deleted patches read from the
 * published-component and deleted-component tracking records instead, and the status field, which
 * must be set first, picks each branch.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ViewPatch extends SectionComponentsPatch {

    private ViewPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        super(creatorComponentType, componentId);
    }

    public static ViewPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        return new ViewPatch(creatorComponentType, componentId);
    }

	@Override
	public String getDisplayName() throws Exception {
		
		// For a deleted view the published record supplies the name; for other statuses the null
		// check below fills it from live data.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			
			displayName = pubComp.getDisplayName();	
		}	
		
        // Runs only while displayName is unset, so a value from the deleted branch or an earlier
        // call is kept. A device configuration shows the display name of its owning view.
        if(displayName == null) {
        	if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) ||
        			creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)) {
        		displayName = getZCApplication().getPageComponentEntity(getViewId()).getDisplayName();
        	}
        	else if(displayName == null) {
        		displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();	
	     	}
        }
        
        return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	@Override
	public String getLinkName() throws Exception {
		
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {		
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				linkName = pubComp.getLinkName();			
		}
		// Only fills linkName while it is unset. A device configuration takes the owning view's
		// component name, so a view and its mobile configuration report the same link name.
		if(linkName == null) {
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) 
					|| creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)) {
				linkName = getZCApplication().getPageComponentEntity(getViewId()).getComponentName();
			}
			else if(linkName == null) {
				linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();	
			}
    	}
        
        return linkName;
	}

	/**
	 * Resolves the view that owns a device configuration: for a deleted patch through the
	 * parent-tracking row, otherwise by reading VIEW_ID from the View_Device_Config row whose id
	 * is componentId. Returns null when that row is missing.
	 */
	public Long getViewId() throws Exception {
		Long compId = null;
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			compId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			selectQuery.addSelectColumn(new Column("View_Device_Config","*"));
			Criteria criteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			// Reads through AppCreatorUtil's cached persistence.
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("View_Device_Config");
			if(row != null){
				compId = (Long) row.get("VIEW_ID");	
			}
		}
		
		
		return compId;
	}

	@Override
	public  boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		
		// For a device configuration the parent is its view; for a plain view it is the base form,
		// or for a deleted view the parent recorded at deletion.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) ||
    			creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)) {
			parentComponentId = getViewId();	
		}
		else {
        	if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Long deleID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
			}
			else {
				parentComponentId = MetaManagerBeanImpl.getInstance().getView(componentId).getBaseFormId();	
			}
		}
		return parentComponentId;
	}

	@Override
	 public String getParentComponentName() throws Exception {
		// For a device configuration the parent name is the view's link name, got through
		// getLinkName, which also fills linkName.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) ||
    			creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)) {
			parentCompName = getLinkName();	
		}
		else {
			Long parentCompId = getparentComponentId();
	    	if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				// Checks whether the parent form was deleted too: if so its name comes from its
				// published record, otherwise from the live form.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
				else {
					parentCompName = getZCApplication().getForm(getparentComponentId()).getLinkName();
				}
	    	}
	    	else {
	    		// A live view's parent name is read as a page component of the application, by the
	    		// base form id.
	    		parentCompName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
	    	}
		}
		return parentCompName;
  }
	
	@Override
	public String getOldLinkName() throws Exception {
		
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();	
		}
	
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		// Looks up a view in the application by this patch's link name; MissingMetaObjectException
		// means no view has that name and yields null.
		try {
			return getZCApplication().getView(getLinkName()).getViewId();
		}
		catch(MissingMetaObjectException e) {
			return null;
		}
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			
			// Only the plain VIEW type reads the page component; any other live type is taken as a
			// device configuration.
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEW)) {
				modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				modifiedBy  = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();	
			}
			else {
				// device type 2 for mobile configuration, 3 for tablet configuration
				Integer deviceType = creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION)?2: 3;
				// For example VIEWTABLETCONFIGURATION gives deviceType 3, and the tablet row of
				// the owning view supplies time and user; any type other than
				// VIEWMOBILECONFIGURATION falls to 3.
				ZCView view = MetaManagerBeanImpl.getInstance().getView(getViewId());
				View_Device_Config view_device_config = view.getViewDeviceConfig(deviceType);
				modifiedTimeLong = view_device_config.getModifiedDatetime();
				modifiedBy = view_device_config.getModifiedBy();
			}
		}
		else {
			// Deleted patches of every type report the deletion time and user.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		
		// Computed once; later calls return the stored value.
		if(parentCompDisplayName == null) {
    		Long parentCompId = getparentComponentId();
    		
    		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) ||
        			creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)) {
    			// For a device configuration the parent display name is the view's own display
    			// name, via getDisplayName.
    			parentCompDisplayName = getDisplayName();	
    		}
    		else {
    			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
    				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
    				if(deletedComponentTracking != null) {
    					parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
    				}
    				else {
    					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
    				}	
    			}else {
    				parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
    			}	
    		}
    	}
        return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
}
