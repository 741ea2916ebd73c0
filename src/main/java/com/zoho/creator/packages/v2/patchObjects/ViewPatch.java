/*
 * Represents one report (view) change in a package patch, in one of three forms: the web view
 * itself, or its mobile or tablet device configuration, chosen by the static factories.
 * Device-configuration instances resolve names and parents through their owning view, which
 * getViewId finds in View_Device_Config for live components or in deleted-component tracking for
 * deleted ones. Deleted patches read names from published-component records, while live ones read
 * the application's page and form metadata. addIntoListingInput folds device patches into a web
 * view patch, keeping the latest modification and collecting their keys for getHiddenComponents.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.List;

public class ViewPatch extends SectionComponentsPatch {
	/**
	 * Keys of the patches merged in through addIntoListingInput, in the order they arrived.
	 */
	private List<String> devicePatchKeys = new ArrayList<String>();
	/**
	 * Private, so instances come only from the three factories, each fixing the component type.
	 */
	private ViewPatch(CreatorComponentType creatorComponentType,Long componentId) {
		super(creatorComponentType, componentId);
	}

	
	public static ViewPatch getWebViewInstance(Long componentId) {
		return new ViewPatch(CreatorComponentType.VIEW, componentId);
	}

	public static ViewPatch getMobileViewInstance(Long componentId) {
		return new ViewPatch(CreatorComponentType.VIEWMOBILECONFIGURATION, componentId);
	}
	
	public static ViewPatch getTabletViewInstance(Long componentId) {
		return new ViewPatch(CreatorComponentType.VIEWTABLETCONFIGURATION, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// A deleted component has no live metadata, so its name comes from the published record
		// and overwrites any cached name on every call.
		if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
			this.displayName = pubComp.getDisplayName();
		}
		if(this.displayName == null){
			// Mobile and tablet configurations have no name of their own and take the display name
			// of their owning view.
			if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) || this.creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)){
				this.displayName = this.getZCApplication().getPageComponentEntity(getViewId()).getDisplayName();
			}
			else if(this.displayName == null){
				this.displayName = this.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return this.displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}
	
	@Override
	public String getLinkName() throws Exception {
		// Same lookup order as getDisplayName, but for the link name: the published record when
		// deleted, else the owning view for device configurations, else this component.
		if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
		this.linkName = pubComp.getLinkName();
		}
	if(this.linkName == null){
		if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) || this.creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION)){
			this.linkName = this.getZCApplication().getPageComponentEntity(getViewId()).getComponentName();
			}
			else if(this.linkName == null){
			this.linkName = this.getZCApplication().getPageComponentEntity(componentId).getComponentName();
			}
		}
		return this.linkName;
	}	
	
	/**
	 * For device configurations componentId is a VIEW_DEVICE_CONFIG_ID, so this maps it to the id
	 * of the view that owns it; returns null when no matching config row exists.
	 */
	public Long getViewId() throws Exception 
	{
		Long compId = null;
		
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			// The deletion tracking row of this component links to a parent tracking row that
			// holds the owning view's id.
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType()).getDeletedComponentTrackingId();
			compId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			selectQuery.addSelectColumn(new Column("View_Device_Config", "*"));
			Criteria criteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			// The query is served through the cached persistence layer rather than a fresh
			// database read.
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("View_Device_Config");
			if(row != null) {
			compId = (Long) dataObj.getRow("View_Device_Config").get("VIEW_ID");
			}
		}
		return compId;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		
		try{
               // Looks for a live view with the same link name; a missing view gives null instead
               // of an exception.
               return this.getZCApplication().getView(getLinkName()).getViewId();
		}
		catch(MissingMetaObjectException missingMetaObjectException){
			return null;
		}
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)){
			if(this.creatorComponentType.equals(CreatorComponentType.VIEW)){  
				this.modifiedTimeLong = this.getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				this.modifiedBy = this.getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			}
			else{
				// The mobile type maps to device type 2 and any other device type to 3, the same
				// codes getViewDevicePatches uses for mobile and tablet.
				Integer deviceType = (this.creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION)) ? 2 : 3;
					ZCView view = MetaManagerBeanImpl.getInstance().getView(getViewId());
					View_Device_Config view_device_config = view.getViewDeviceConfig(deviceType);
					this.modifiedTimeLong = view_device_config.getModifiedDatetime();
					this.modifiedBy = view_device_config.getModifiedBy();
			}
		}
			else{ 
				// For a deleted component the deletion time and the user who deleted it stand in
				// for the modification data.
				Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
				modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
				modifiedBy = deletedCompEntity.getDeletedBy(); 
			}
		
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		// The result is cached. For a web view the root is the form it is built on, which is also
		// its immediate parent.
		if(this.rootComponentLinkName == null){
			if(this.creatorComponentType.equals(CreatorComponentType.VIEW)) {
				this.rootComponentLinkName = getImmediateParentComponentLinkName();
			}
			else if(this.getDeletedComponentMeta().isComponentDeleted(getRootComponentId(), CreatorComponentType.FORM.getIntValue())) {
				rootComponentLinkName= this.getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),CreatorComponentType.FORM.getIntValue()).getLinkName();
			}
			else {
			rootComponentLinkName = this.getZCApplication().getForm(getRootComponentId()).getLinkName();			
			}
		}
		return rootComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// The immediate parent of a device configuration is its view, whose link name getLinkName
		// already resolves; this result is recomputed on each call.
		if(this.creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION) || this.creatorComponentType.equals(CreatorComponentType.VIEWTABLETCONFIGURATION)) {
			this.parentComponentLinkName = getLinkName();
		}
		else {
		Long parentCompId = getImmediateParentComponentId();
		
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			
			Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
			// A tracking row means the parent form was deleted too and only its published record
			// is left; otherwise the form still exists.
			if(deletedComponentTracking !=null)
			{
				this.parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getLinkName();
			}
			else {
				this.parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
			}
		
		}else {			
			this.parentComponentLinkName = this.getZCApplication().getPageComponentEntity(parentCompId).getComponentName();			
		}
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// Computed once and cached; unlike the link-name variant it is not recomputed on later
		// calls.
		if(parentComponentDisplayName == null) {
			Long parentCompId = getImmediateParentComponentId();
			if(this.creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION) || this.creatorComponentType.equals(CreatorComponentType.VIEWTABLETCONFIGURATION)) {
				this.parentComponentDisplayName = getDisplayName();
			}
			else {
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking !=null)
				{
					this.parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getDisplayName();
				}
				else 
				{
					this.parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();	
				}
			}
			else {
				this.parentComponentDisplayName = this.getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
			}
			}
		}
		return parentComponentDisplayName;
	}

	
	@Override
	public String getRootComponentDisplayName() throws Exception {
		if(rootComponentDisplayName==null)
		{
			if(creatorComponentType.equals(CreatorComponentType.VIEW)) {
				rootComponentDisplayName = getImmediateParentComponentDisplayName();
			}
			else if(this.getDeletedComponentMeta().isComponentDeleted(getRootComponentId(), CreatorComponentType.FORM.getIntValue())) {
				rootComponentDisplayName= this.getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),CreatorComponentType.FORM.getIntValue()).getDisplayName();
			}
			else {
				rootComponentDisplayName = this.getZCApplication().getForm(getRootComponentId()).getDisplayName();
			}
		}
		return rootComponentDisplayName;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		// Example: a mobile config with id 501 whose view 42 is based on form 7 gives getViewId()
		// = 42, then getView(42).getBaseFormId() = 7, cached as the root.
		if(rootParentComponentId == null){
			if(this.creatorComponentType.equals(CreatorComponentType.VIEW)){
				rootParentComponentId = getImmediateParentComponentId();
			}
			else if(status.equals(PatchStatus.DELETED)) {
				// For a deleted device configuration the view's recorded parent in deletion
				// tracking gives the form id.
				rootParentComponentId = this.getDeletedComponentMeta().getDeletedComponentParentComponentId(getViewId(), CreatorComponentType.VIEW.getIntValue());
			}
			else {
				rootParentComponentId = MetaManagerBeanImpl.getInstance().getView(getViewId()).getBaseFormId();
			}
		}
		return rootParentComponentId;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		// Sets the inherited parentComponentId on every call; device configurations point at their
		// view, web views at their base form.
		if(this.creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION) || this.creatorComponentType.equals(CreatorComponentType.VIEWTABLETCONFIGURATION)) {
			parentComponentId =  getViewId();
		}
		else {
		if(status.equals(PatchStatus.DELETED)) {
			Long deleID = this.getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
			parentComponentId = this.getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
		}		
		else if(status.equals(PatchStatus.MODIFIED)) {
			parentComponentId = MetaManagerBeanImpl.getInstance().getView(componentId).getBaseFormId();	
		}
		else {//For ADD Patch the componentId would be View Id
			parentComponentId = MetaManagerBeanImpl.getInstance().getView(componentId).getBaseFormId();
		}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// With a parent display name of "Orders" this yields ["Forms", "Orders", "Reports"]. A "/"
		// inside the name stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// Also stores the joined path in the inherited breadCrumb field.
		breadCrumb = "Forms/"+parentDisplayName+"/Reports";
		return new String[]{"Forms", parentDisplayName, "Reports"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
	// Only the web view is listed; device configuration patches are hidden and shown through it.
	if(!creatorComponentType.equals(CreatorComponentType.VIEW)) {
		return true;
	}
	return false;
	}
	
	public void addIntoListingInput(Patch patch) throws DataAccessException, Exception
	{ 	
		// Keeps the newest modification: with no time yet, or 1000 against an incoming 1500, the
		// incoming values are taken; 2000 against 1500 keeps its own. The incoming time is
		// unboxed, so it must not be null once this patch has a time.
		if(getModifiedTimeLong() == null || patch.getModifiedTimeLong() > getModifiedTimeLong()){
			this.modifiedTimeLong = patch.getModifiedTimeLong();
			this.modifiedBy = patch.getModifiedBy();
			this.modifiedByName = patch.getModifiedByName();
			// A device change marks an otherwise unchanged view as modified, but never overrides
			// an added or deleted status.
			if(!isAddedPatch() && !isDeletedPatch())
				status = PatchStatus.MODIFIED;
		}		
		// Recorded whatever the time comparison gives, so every merged patch is listed.
		devicePatchKeys.add(patch.getPatchKey());
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		// Hidden device patches name the view as their parent; the web view names its form.
		if(isHiddenPatch())
			return CreatorComponentType.VIEW;
		return CreatorComponentType.FORM;
	}
	/**
	 * Returns the internal list itself, so callers see and can alter later additions.
	 */
	public List<String> getHiddenComponents() {
		return this.devicePatchKeys;
	}
	/**
	 * Returns the patch keys of the mobile and tablet configurations of this view.
	 */
	public List<String> getViewDevicePatches() throws Exception {
		// Keys take the form "<type int value>#<config id>", mobile first, then tablet; a missing
		// configuration is skipped, giving zero to two keys. componentId is read as a view id
		// here.
		List<String> devicePatches = new ArrayList<String>();
		ZCView view = MetaManagerBeanImpl.getInstance().getView(componentId);
		View_Device_Config mob_Device = view.getViewDeviceConfig(2);
		View_Device_Config tab_Device = view.getViewDeviceConfig(3);
		if(mob_Device!=null){
			devicePatches.add(CreatorComponentType.VIEWMOBILECONFIGURATION.getIntValue()+"#"+mob_Device.getViewDeviceConfigId());
		}
		if(tab_Device!=null){
			devicePatches.add(CreatorComponentType.VIEWTABLETCONFIGURATION.getIntValue()+"#"+tab_Device.getViewDeviceConfigId());
		}
		return devicePatches;
	}

}
