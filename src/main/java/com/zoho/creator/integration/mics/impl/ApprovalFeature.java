/*
 * Exposes one form approval as an APPROVAL feature entity with a record-actions property.
 * setRequiredInfo takes the approval metadata and its owning ZCForm, and launchFeature resolves
 * the live ZCApproval through that form to create the entity. populateProperties then offers each
 * candidate property that hasProperty accepts, fills its values and attaches it.
 */
package com.zoho.creator.integration.mics.impl;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

import java.util.ArrayList;
import java.util.Iterator;

public class ApprovalFeature extends Feature{

	private static final String PROPERTY_VIEW_RECORDS = "View Records";
	private static final String PROPERTY_RECALL_RECORDS = "Recalled"; 
	private ZCForm formInstance;
	
	@Override
	public void setRequiredInfo(Object...args) {
		// args[0] must be an Approval and args[1] a ZCForm, and fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		this.featureMetaObj = args[0];
		this.formInstance = (ZCForm)args[1];
	}

	@Override
	public void launchFeature() throws Exception {
		
		ZCApproval zcApproval = formInstance.getApproval(((Approval)this.featureMetaObj).getApprovalId());
		this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.APPROVAL,zcApproval.getApprovalId());
		this.micsFeatureEntity.setFeatureName(zcApproval.getApprovalDisplayName());
	}
	
	@Override
	public void populateProperties() throws Exception{
		// forEach cannot throw checked exceptions, so any failure is wrapped in RuntimeException
		// and skips the remaining properties; micsFeatureEntity must already exist from
		// launchFeature.
		this.getPropertyList().forEach(property->{
			try {
				if(hasProperty(property)) {
					MICSFeatureProperty micsFeatureProperty = new MICSFeatureProperty(((MICSUtil.Properties)property).getProperty());
					micsFeatureProperty.propertyValues = new ArrayList<>();
					putPropertyValues(property, micsFeatureProperty);
					micsFeatureEntity.addProperty(micsFeatureProperty);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
	
	@Override
	public Boolean hasProperty(Enum<?> property) throws Exception{
		
		MICSUtil.Properties approvalProperty = (MICSUtil.Properties)property;
		Boolean hasProperty = false;		
		// Only RECORD_ACTIONS is accepted; every other property falls through and stays false.
		switch(approvalProperty) {
			case RECORD_ACTIONS:
				hasProperty = true;
				break;
		}
		
		return hasProperty;
	}
	
	@Override
	public void putPropertyValues(Enum<?> property, MICSFeatureProperty micsFeatureProperty) throws Exception{

		MICSUtil.Properties approvalProperty = (MICSUtil.Properties)property;
		switch(approvalProperty) {
			case RECORD_ACTIONS:
				ZCApproval zcApproval = formInstance.getApproval(((Approval)this.featureMetaObj).getApprovalId());
				// The value ids join the approval id and the label, so id 42 gives "42View
				// Records" and "42Recalled"; these two entries come before the per-step ones.
				micsFeatureProperty.addPropertyValue(zcApproval.getApprovalId()+ApprovalFeature.PROPERTY_VIEW_RECORDS, ApprovalFeature.PROPERTY_VIEW_RECORDS);
				micsFeatureProperty.addPropertyValue(zcApproval.getApprovalId()+ApprovalFeature.PROPERTY_RECALL_RECORDS, ApprovalFeature.PROPERTY_RECALL_RECORDS);
				Iterator<ApprovalStep> itr = zcApproval.getApprovalSteps().iterator();
				while(itr.hasNext()) {
					ApprovalStep approvalStep = itr.next();
					// Each step adds an approve entry and then a reject entry, keyed by that
					// button's action id. For step 2 with an approve button named Approve, the
					// label is "Level-2 Approve".
					micsFeatureProperty.addPropertyValue(approvalStep.getApprovalStepActionId(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()), "Level-"+approvalStep.getStepNumber()+" "+approvalStep.getApproveButtonName());
					micsFeatureProperty.addPropertyValue(approvalStep.getApprovalStepActionId(ApprovalConstants.BUTTONTYPE.REJECT.getIntValue()), "Level-"+approvalStep.getStepNumber()+" "+approvalStep.getRejectButtonName());
				}
				break;
		}
	}
	
}
