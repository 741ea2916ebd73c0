/*
 * Describes a payment-workflow component inside a package patch, using the name, parent and audit
 * fields it inherits from Patch. For each value, the method first checks the patch status. A
 * DELETED patch reads from the application's published-component record and deleted-component
 * tracking records. Any other patch reads the live workflow metadata. The parent is the form the
 * workflow belongs to.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentWorkflowPatch extends Patch{
	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowPatch.class.getName());
	/**
	 * The private constructor fixes the component type to PAYMENT_WORKFLOW, so instances come only
	 * from getInstance.
	 */
	private PaymentWorkflowPatch(Long componentId){
		super(PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW, componentId);
	}
	
	protected static PaymentWorkflowPatch getInstance(Long componentId){
		return new PaymentWorkflowPatch(componentId);
	}

	public String getDisplayName()throws Exception{
		// For a DELETED patch, the name is re-read from the published record on every call,
		// overwriting any cached value. If that record's display name is null, the live-workflow
		// lookup below still runs.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null){
			// Reached for non-deleted patches that have no cached name, or when the published
			// record gave null.
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();	
		}
		return displayName;
	}
	
	/**
	 * Nothing is prefilled; every value is looked up lazily by the getters.
	 */
	public void fillPatchVariables() throws Exception {
		// do nothing
	}
	
	public String getLinkName() throws Exception{
		// Same two-step rule as getDisplayName, but it reads the link name.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null){
			linkName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)throws Exception{	
		// The method only stores the caller's flag and echoes it back; it computes nothing itself.
		this.isLinkNameChanged = islinknamechanged;
		return  isLinkNameChanged;
		
	}

	public Long getparentComponentId() throws Exception {
		// A deleted workflow's parent takes two tracking lookups. The component's tracking row
		// gives a tracking id, and that id selects the parent-tracking row holding the parent
		// component id. The result is recomputed on every call.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			Long deletedTrackingId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		} else{
			// For a live workflow, the parent is the id of the form the workflow is attached to.
			parentComponentId = getZCApplication().getWorkflow(componentId).getFormId();
		}
		return parentComponentId;
	}

	public String getParentComponentName() throws Exception{
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			// The parent id comes from getparentComponentId, so a deleted patch pays for its
			// tracking lookups first. The published entry is then fetched under the parent's type,
			// not the workflow's.
			Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
			parentCompName = zcpub.getLinkName();
		} else{
			parentCompName = getZCApplication().getWorkflow(componentId).getFormName();
		}
		return parentCompName;
	}

	public String getOldLinkName() throws Exception {
		// This method ignores status. If the component was never published, oldLinkName keeps its
		// previous value, which may be null.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null){
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception{
		// Any exception is logged and mapped to null, including the case where no workflow has
		// this link name. Callers therefore read a failed lookup as "no same-named workflow".
		try{
			return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : " + getLinkName(), e);
			return null;
		}
	}

	/**
	 * The method returns nothing; it fills modifiedTimeLong and modifiedBy, which callers read
	 * afterwards.
	 */
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		} else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			// A deleted component reports its deletion time and deleting user in place of the last
			// modification.
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}

	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Unlike getParentComponentName, this result is cached: the lookup runs only while
		// parentCompDisplayName is still null.
		if (parentCompDisplayName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			} else {
				parentCompDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
