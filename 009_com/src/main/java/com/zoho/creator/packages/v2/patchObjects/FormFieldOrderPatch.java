/*
 * Wraps the field order of one form as a patch entry, where componentId is the form's own id, and
 * resolves its names, parent and modification details. Most methods branch on the inherited
 * status: a DELETED entry reads the published-component and deleted-component tracking records,
 * and a live one loads the form through MetaManagerBeanImpl. Results are stored in inherited
 * fields such as linkName and parentComponentId before being returned. For inline subforms,
 * getFormCompId finds the enclosing form's subform field through the subform's first field, and
 * getSubformParentName builds on that id, so it is only meaningful when that id is non-null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FormFieldOrderPatch extends Patch{
	
	/**
	 * Set only by isSubformFieldOrder, which resets it on each call; it stays false until that
	 * method runs.
	 */
	public boolean isSubform = false;
	private String formName;
	/**
	 * Empty until getSubformParentName fills it.
	 */
	String subformParentName = "";
	private FormFieldOrderPatch(PackageComponentTypes packageComponentType,Long componentId) {
		super(packageComponentType,componentId);	
	}
	/**
	 * The constructor is private, so instances are created only through this factory.
	 */
	protected static FormFieldOrderPatch getInstance(PackageComponentTypes packageComponentType,Long componentId){
		return new FormFieldOrderPatch(packageComponentType, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The label is fixed and does not depend on which form the order belongs to.
		displayName = "Field Order";
		return displayName;
	} 
	
	@Override
	public String getLinkName() throws Exception {
		// A deleted entry takes its link name from the published-component record. If that is
		// null, or the entry is live and has no cached name yet, the live form's link name is
		// used.
		if(status.equals(PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName==null){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
			linkName = form.getFormLinkName();
		}
		return linkName;

	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)
			throws Exception {
		// Only records the flag passed in and returns it unchanged.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		// For a deleted entry, the deleted-tracking row for this id and type gives a tracking id,
		// and its parent-tracking row gives the parent. For a live entry the parent is the
		// component itself, since the component id is the form id.
		if(status.equals(PatchStatus.DELETED)){
			ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long deleID = dele.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
			parentComponentId = dele.getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
		}else{
			parentComponentId = getComponentId();
		}
		return parentComponentId;
	}
	@Override
	public String getParentComponentName() throws Exception {
		if(status.equals(PatchStatus.DELETED)){
			// A deleted entry reads the parent's published record under the parent's type; a live
			// entry loads the parent form by id.
			Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
			parentCompName = zcpub.getLinkName();
		}else{
			parentCompName = ((ZCForm)getZCApplication().getForm(getparentComponentId())).getLinkName();
		}
		return parentCompName;
	}
	
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
		// When there is no published record, oldLinkName keeps whatever value it already had.
		if(pubComp!=null){
			oldLinkName = pubComp.getLinkName();
		} 
		return oldLinkName;
	}

	public boolean isSubformFieldOrder() throws DataAccessException, MissingMetaObjectException{
		// Reset on every call, so a deleted entry always reports false without loading the form.
		isSubform = false;
		if(!status.equals(PatchStatus.DELETED)){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
			isSubform = form.isInlineSubForm();
		}
		return isSubform;
	}
	
	public Long getFormCompId() throws Exception{
		Long subFormId = null;
		if(!status.equals(PatchStatus.DELETED)){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
			// Needs at least one field. The first field is reloaded by its component id, and the
			// component id of the parent field that holds this inline subform is returned;
			// otherwise the result is null.
			if(form.isInlineSubForm() && form.getFormFields().hasNext()){
				Long id = ((ZCFormField)form.getFormFields().next()).getFormComponentId();
				ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(id);
				subFormId = zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
			}
		}
		return subFormId;
	}
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Field orders never report a same-named component.
		return null;
	}
	
	public String getSubformParentName() throws DataAccessException, MissingMetaObjectException, Exception{
		// Chain: the enclosing subform field, then its form, then that form's page-component
		// display name.
		subformParentName =  MetaManagerBeanImpl.getInstance().getFormField(getFormCompId()).getForm().getPageComponentEntity().getDisplayName();
		return subformParentName;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// A live entry uses the form-component-order tracking row stored under the FORMFIELDORDER
		// type. If no row exists, modifiedTimeLong and modifiedBy keep their earlier values. A
		// deleted entry uses the deletion time and the user who deleted it.
		if(!status.equals(PatchStatus.DELETED)){
			ZCAppPropertyTracking zcApp=MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, PackageComponentTypes.FORMFIELDORDER.getIntValue());
			if(formCompOrderTracking!=null){
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy       = formCompOrderTracking.getModifiedBy();	
			}
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy       = deletedCompEntity.getDeletedBy();	
		}
		
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed once and then reused on later calls.
		if(parentCompDisplayName==null){
			if(status.equals(PatchStatus.DELETED)){
				Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			}else{
				parentCompDisplayName = ((ZCForm)getZCApplication().getForm(getparentComponentId())).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
	
}
