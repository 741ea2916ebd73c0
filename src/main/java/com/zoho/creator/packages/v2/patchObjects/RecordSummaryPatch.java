/*
 * Describes a record summary (record template) as a package patch whose parent and root are both
 * the form the template is built on. The template is loaded lazily once and cached, then reused
 * for display name, link name and parent lookups while the patch is live. Once the patch is
 * deleted, names come from the stored old values or from the deletion and published-component
 * records instead. Each name or id getter caches its result in the inherited field it assigns, so
 * later calls skip the lookups.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.packages.v2.util.PackageConstants;

public  class RecordSummaryPatch extends Patch{
	/**
	 * Filled on the first getZCRecordTemplate call and kept for the life of this patch object.
	 */
	private  ZCRecordTemplate zcRecordTemplate;
	private RecordSummaryPatch(PackageConstants.CreatorComponentType packagecomponent,Long componentId) {
		super(packagecomponent, componentId);
	}
	
	public static RecordSummaryPatch getInstance(Long componentId) {
		return new RecordSummaryPatch(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY , componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName==null)
		{
			// Live patches combine the template and base form names, e.g. template "Invoice Print"
			// on form "Orders" gives "Invoice Print-Orders". Deleted patches fall back to the
			// recorded old display name.
			displayName=!getStatus().equals(PackageConstants.PatchStatus.DELETED)?getZCRecordTemplate().getDisplayName()+"-"+getZCRecordTemplate().getBaseForm().getDisplayName():getOldDisplayName();
		}
		return displayName;		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName==null)
		{
			// Same live/deleted split as the display name, but the live value is only the
			// template's own link name.
			linkName =!getStatus().equals(PackageConstants.PatchStatus.DELETED)?getZCRecordTemplate().getLinkName():getOldLinkName();
		}
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception{
		// Live templates take time and author from their config entity. Deleted ones take the
		// deletion time and deleting user from the deletion tracking entry.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			// Fetched directly here rather than through getZCRecordTemplate, so the cached
			// template field is left untouched.
			ZCRecordTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			this.modifiedTimeLong = zctemplate.getTemplateConfigEntity().getModifiedDatetime();
			this.modifiedBy = zctemplate.getTemplateConfigEntity().getModifiedBy();			
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}		
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		// A record summary hangs directly off its form, so root and immediate parent are the same
		// component.
		return rootComponentLinkName=getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName==null)
		{
			Long parentCompId = getImmediateParentComponentId();
			// A live template reads its form from the base form, so the id fetched above is only
			// used by the deleted branches below.
			if(!status.equals(PackageConstants.PatchStatus.DELETED))
			{
				parentComponentLinkName = getZCRecordTemplate().getBaseForm().getLinkName();
				return parentComponentLinkName;
			}
			Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
			// If the parent form was deleted too, its name survives only in the published
			// component record. Otherwise the form still exists and is read from the application
			// by id.
			if(deletedComponentTracking!=null)
			{
				parentComponentLinkName=getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getLinkName();
				return parentComponentLinkName;				
			}
			parentComponentLinkName=getZCApplication().getForm(parentCompId).getLinkName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName==null)
		{
			Long parentCompId = getImmediateParentComponentId();
			// Follows the same three-way choice as getImmediateParentComponentLinkName, returning
			// display names instead of link names.
			if(!status.equals(PackageConstants.PatchStatus.DELETED))
			{
				parentComponentDisplayName = getZCRecordTemplate().getBaseForm().getDisplayName();
				return parentComponentDisplayName;
			}
			Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
			if(deletedComponentTracking!=null)
			{
				parentComponentDisplayName=getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getDisplayName();
				return parentComponentDisplayName;				
			}
			parentComponentDisplayName=getZCApplication().getForm(parentCompId).getDisplayName();			
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId==null) {
			// A deleted template no longer has a base form, so its parent id is read from the
			// deletion metadata.
			parentComponentId=!isDeletedPatch()?getZCRecordTemplate().getBaseForm().getFormId():getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(),getComponentType());
		}
		return parentComponentId;

	}
	
	private ZCRecordTemplate getZCRecordTemplate() throws Exception {
		if(zcRecordTemplate==null)
		{
			zcRecordTemplate = MetaManagerBeanImpl.getInstance().getTemplate(getComponentId());
		}
		return zcRecordTemplate;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// Splitting gives ["Record Templates", "Orders"]; a slash inside the form's display name
		// stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// The slash-joined string is kept in the breadCrumb field alongside the returned array.
		breadCrumb="Record Templates/"+parentDisplayName;
		return new String[] {"Record Templates", parentDisplayName};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return PackageConstants.CreatorComponentType.FORM;
	}
}
