/*
 * Represents a change to a form's blueprint order as a patch entry, where the component id is the
 * form's id. Its link name is the form's page component name, or the recorded old name when
 * deleted. The form is its own parent and root, so those accessors return the form's id and names.
 * Modified time and developer come from the application's form component order tracking, or from
 * deleted-component tracking. The entry is shown only when its status counts as modified.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class BluePrintOrderPatch extends Patch{

	protected BluePrintOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static BluePrintOrderPatch getInstance(Long componentId){
		return new BluePrintOrderPatch(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		return "BluePrint Order";
	}

	@Override
	public String getLinkName() throws Exception {
		// Cached after the first call. A live order reads the name of the page component with this
		// id, and a deleted one falls back to getOldLinkName.
		if(linkName == null){
			linkName = !isDeletedPatch()? getZCApplication()
						.getPageComponentEntity(componentId).getComponentName()
												: getOldLinkName();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//No Implementation Needed
		
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Reads the order-tracking entry for this id and component type from the app's property
		// tracking. When there is none, modifiedTimeLong and modifiedBy stay unchanged.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance()
					.getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId,
					getComponentType());
			if (formCompOrderTracking != null) {
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy = formCompOrderTracking.getModifiedBy();
			}
		} else {
			// A deleted order is looked up in deleted-component tracking by id and component type.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}
	
	
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	
	@Override
	public String getRootComponentLinkName() throws Exception{
		// Root and parent are the same form, so the root name is the parent name, also stored in
		// rootComponentLinkName.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// The parent link name is this patch's own link name, because the component id already
		// identifies the form. It is cached after the first call.
		return parentComponentLinkName = (parentComponentLinkName == null) ? getLinkName(): parentComponentLinkName;
	}
	
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception{
		if(parentComponentDisplayName == null){
			// A deleted form is looked up among published components by id and the parent type's
			// int value. A live one is read from its page component entity.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getParentType().getIntValue());
				parentComponentDisplayName = pubComp.getDisplayName();
			}else{
				parentComponentDisplayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();			
			}
		}
		return parentComponentDisplayName;
	}
	
	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		// The component id serves as the root and parent id.
		return rootParentComponentId = getComponentId() ;
	}
	
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return parentComponentId = getComponentId() ;
	}
	
	@Override
	public String[] getBreadCrumb() throws Exception {
		// For a form displayed as "Orders", the result is ["Forms", "Orders", "Workflows",
		// "Blueprints"]. A display name containing "/" splits into extra segments.
		breadCrumb = "Forms/"+getImmediateParentComponentDisplayName()+"/Workflows/Blueprints";
		return breadCrumb.split("/");
	}


	@Override
	public boolean isHiddenPatch() throws Exception {
		// Only modified patches are shown; every other status hides this entry.
		if(!isModifiedPatch()){
			return true;
		}
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return PackageConstants.CreatorComponentType.FORM;
	}
}
