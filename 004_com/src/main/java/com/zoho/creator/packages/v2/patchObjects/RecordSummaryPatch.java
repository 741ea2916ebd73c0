/*
 * Builds the package-patch view of a record template (a record summary) that sits on a base form,
 * filling the name, parent and audit fields it inherits from Patch. Each getter branches on
 * status. For DELETED it reads the published-component snapshot and the deleted-component tracking
 * rows. Otherwise it loads the live template through MetaManagerBeanImpl and reads its base form.
 * The parent name getters call getparentComponentId first and then resolve that form, and some
 * getters reuse a value already stored in the inherited fields.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class RecordSummaryPatch extends Patch {

	/**
	 * Private, so instances come only from getInstance; the type and id go to Patch unchanged.
	 */
	private RecordSummaryPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static RecordSummaryPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new RecordSummaryPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted template is named from its published snapshot; if that name is null, the live
		// lookup below still runs.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Skipped once a name is stored, so a repeated call returns the same text and the form
		// suffix is appended only once per instance.
		if(displayName == null) {
			ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			displayName = zctemplate.getDisplayName();
			// Example: template "Invoice" on form "Orders" gives "Invoice - Orders".
			displayName=displayName+" - "+zctemplate.getBaseForm().getDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getLinkName() throws Exception {
		// Same order as getDisplayName: published snapshot for deleted templates, then the live
		// template if nothing is stored yet.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) {
			ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			linkName = zctemplate.getLinkName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Only stores the flag passed in and returns it; no lookup is made.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Deleted: the template's tracking row gives a tracking id, and the parent tracking row
		// for that id holds the former parent id. Otherwise the live template's base form id is
		// the parent.
		if(status == PackageConstants.PatchStatus.DELETED) {
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else {
			ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			parentComponentId = zctemplate.getBaseForm().getFormId();
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		// Resolved first so the MODIFIED and DELETED branches can look up the parent form; the
		// call also sets parentComponentId.
		Long parentID = getparentComponentId();
		if(status.equals(PackageConstants.PatchStatus.ADDED)) {
			ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			parentCompName = zctemplate.getBaseForm().getFormLinkName();
			
		}
		else if(parentID != null) {

			// Compares the parent form's published link name with its current one. When they
			// differ the current name is taken, and when they match the stored name is the same
			// text. If the form is not in the application, parentCompName keeps any earlier value.
			if(status.equals(PackageConstants.PatchStatus.MODIFIED)) {
				ZCForm form = getZCApplication().getForm(parentID);
				Published_Component published_components1 = getZCPublishedComponentMeta().getPublishedComponentEntity(parentID, getParentType().getIntValue());
				if(form != null) {
					String oldLinkName = published_components1.getLinkName();
					String newLinkName = form.getFormLinkName();
					if(!oldLinkName.equals(newLinkName)) {
						parentCompName = newLinkName;
					}
					else {
						parentCompName = oldLinkName;
					}
				}
			}
			// A parent form with its own deletion tracking row is named from its published
			// snapshot; with no such row the form still exists and is read live.
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentID, getParentType().getIntValue());
				
				if(deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentID, getParentType().getIntValue()).getLinkName();
				}
				else { 
					parentCompName = getZCApplication().getForm(parentID).getLinkName();
				}
			}
		}
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Link name as last published; with no published row the field keeps its previous value,
		// which may be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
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
			ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
			modifiedTimeLong = zctemplate.getTemplateConfigEntity().getModifiedDatetime();
			modifiedBy = zctemplate.getTemplateConfigEntity().getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed once per instance; later calls return the stored name.
		if(parentCompDisplayName == null) {
			// Only the DELETED branch uses this id, but the call runs in every case and also sets
			// parentComponentId.
			Long parentCompId = getparentComponentId();
			if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCRecordTemplate zctemplate=MetaManagerBeanImpl.getInstance().getTemplate(componentId);
				parentCompDisplayName = zctemplate.getBaseForm().getDisplayName();
				
			}
			else {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				}
				else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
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
