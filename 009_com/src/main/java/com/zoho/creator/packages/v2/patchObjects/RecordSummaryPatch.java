/*
 * Supplies the package patch data for one record summary template: its names, its parent form, and
 * who changed it last and when. Each lookup branches on the inherited status field. A deleted
 * template is read from the application's deleted-component tracking and published-component
 * snapshots. A live one is read through its template from MetaManagerBeanImpl, and the template's
 * base form is the parent. Results are stored in inherited fields, and several are reused once
 * they are non-null, so a later call can return an earlier value.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class RecordSummaryPatch extends Patch {

	/**
	 * Private, so instances come only from getInstance; the component type is fixed to
	 * FORMRECORDSUMMARY.
	 */
	private RecordSummaryPatch(Long componentId) {
		super(PackageComponentTypes.FORMRECORDSUMMARY, componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {
	
	}

	protected static RecordSummaryPatch getInstance(Long componentId) {
		return new RecordSummaryPatch(componentId);
	}
	
	/**
	 * Finds the parent form id. For a deleted template it takes this component's deletion tracking
	 * row, then that row's parent tracking entry. Otherwise it uses the live template's base form.
	 * The value is stored in parentComponentId as well as returned.
	 */
	@Override
	public Long getparentComponentId() throws Exception {
		if(status == PatchStatus.DELETED) {
			Long deletedTrackingId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else {
			ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			parentComponentId = zctemplate.getBaseForm().getFormId();
		}
		return parentComponentId;
	}
	
	/**
	 * Returns null, so no name clash is ever reported for this component type.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	
	/**
	 * A deleted template re-reads the published display name on every call. A live template keeps
	 * any cached value; when there is none, the name is built from the template name, a dash and
	 * the base form name, so template Summary on form Orders gives Summary - Orders.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}

		if(displayName == null)
		{
			ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			displayName = zctemplate.getDisplayName();
			displayName = displayName + " - " + zctemplate.getBaseForm().getDisplayName();
		}
		return displayName;
	}
	
	/**
	 * Follows the same steps as getDisplayName, but for the link name and with no form suffix.
	 */
	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			linkName = zctemplate.getLinkName();
		}
		return linkName;
	}
	
	/**
	 * Stores the given flag and returns it; nothing is looked up.
	 */
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	@Override
	public String getParentComponentName() throws Exception {
		Long parentID = getparentComponentId();
		// An added template returns the live base form's link name at once and skips the MODIFIED
		// and DELETED branches below.
		if(status.equals(PatchStatus.ADDED))
		{
			ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			parentCompName = zctemplate.getBaseForm().getFormLinkName();
			return parentCompName;
		}
		if(parentID != null) {
		
				if(status.equals(PatchStatus.MODIFIED))
				{
					ZCForm form = getZCApplication().getForm(parentID);
					Published_Component published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentID, getParentType().getIntValue());
					// When the link names differ, the new one wins: old orders and new
					// sales_orders give sales_orders. When they match, both are the same value. If
					// the form is null, the field keeps its earlier value.
					if(form != null) {
						String oldLinkName = published_components.getLinkName();
						String newLinkName = form.getFormLinkName();
						if(!oldLinkName.equals(newLinkName)){
							parentCompName = newLinkName;
						} else {
							parentCompName = oldLinkName;
						}
					}
				}
				if(status.equals(PatchStatus.DELETED)) {
					Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentID, getParentType().getIntValue());
		
					// If the parent form was itself deleted, its name comes from its published
					// snapshot; otherwise the live form's link name is read.
					if(deletedComponentTracking != null) {
						parentCompName = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentID, getParentType().getIntValue()).getLinkName();
					}
					else {
						parentCompName = getZCApplication().getForm(parentID).getLinkName();
					}
				}
		}
		// Any other status, or a null parent id, returns the field's earlier value.
		return parentCompName;
	}
	
	/**
	 * Reads the published link name whatever the status; when nothing was published for this
	 * component, the earlier oldLinkName is returned.
	 */
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!= null) {
		oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	/**
	 * Fills modifiedTimeLong and modifiedBy instead of returning them: from the template config
	 * entity when live, or from the deletion record's time and user when deleted.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			modifiedTimeLong = zctemplate.getTemplateConfigEntity().getModifiedDatetime(); 
			modifiedBy = zctemplate.getTemplateConfigEntity().getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed only while the field is null. getparentComponentId runs first because the
		// deleted branch needs the parent id.
		if(parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
				if(!status.equals(PatchStatus.DELETED)) {
					ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentId);
					parentCompDisplayName = zctemplate.getBaseForm().getDisplayName();
					return parentCompDisplayName;
				}
				else {
					Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
					if(deletedComponentTracking != null) {
						parentCompDisplayName = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
					}
					else {
							parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
						
					}
				}
			}
		return parentCompDisplayName;
	}
		
}
