/*
 * Describes a payment workflow as a package patch, whose names, parent form, timestamps and
 * breadcrumb are read from the live workflow metadata or, for a deleted patch, from
 * deleted-component and published-component tracking records. Most getters load their value on the
 * first call into a field and then return that field. The parent is always reported as a form, and
 * each root getter returns the same value as the matching immediate-parent getter.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentWorkflowPatch extends Patch {


   private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowPatch.class.getName());

   /**
    * Workflow metadata filled by getApprovalWFMeta on first use and reused for the rest of this
    * instance.
    */
   private ZCWorkflows zcWfMeta;

   protected PaymentWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
   {
      super(creatorComponentType, componentId);
   }

   public static PaymentWorkflowPatch getInstance(Long componentId) 
   {
      // The component type is fixed to PAYMENT_WORKFLOW, so callers supply only the workflow id.
      return new PaymentWorkflowPatch(PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW, componentId);
   }

   @Override
   public String getDisplayName() throws Exception 
   {
      if (displayName == null) 
      {
          // A deleted patch takes its name from getOldDisplayName instead of the workflow
          // metadata, and the result is kept in displayName so later calls skip both lookups.
          displayName = !isDeletedPatch() ? getApprovalWFMeta().getDisplayName() : getOldDisplayName();
      }
      return displayName;
  }

   /**
    * The body is empty, so this patch type sets no extra variables here.
    */
   @Override
   public void fillPatchVariables() throws Exception
   {

   }

   @Override
   public String getLinkName() throws Exception 
   {
      if (linkName == null) 
      {
         // Follows the same rule as getDisplayName: the old link name for a deleted patch,
         // otherwise the one from the workflow metadata.
         linkName = !isDeletedPatch() ? getApprovalWFMeta().getLinkName() : getOldLinkName();
      }
      return linkName;
   }

   @Override
   public Long getComponentWithSameName() throws Exception
   {
       // Any exception from the lookup or from getWorkflowId is logged at SEVERE and the method
       // returns null instead of throwing.
       try {
        return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
       } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : " + getLinkName(), e);
       }
       return null;
    }

   @Override
   public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception
   {
     // A live workflow reports its entity's modified time and user, while a deleted one reports
     // the deletion time and user from its tracking row; this check reads status directly instead
     // of calling isDeletedPatch.
     if (!status.equals(PackageConstants.PatchStatus.DELETED))
      {
         ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
         modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
         modifiedBy = wf.getWorkflowEntity().getModifiedBy();
      }
      else
      {
         Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
         modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
         modifiedBy = deletedCompEntity.getDeletedBy();
      }  
   }

   @Override
   public Integer getSubType() throws Exception {
      // Payment workflows report no subtype.
      return null;
   }

   @Override
   public String getRootComponentLinkName() throws Exception 
   {
      // The root is the immediate parent form, and the assignment also stores it in
      // rootComponentLinkName.
      return rootComponentLinkName = getImmediateParentComponentLinkName();
   }

   @Override
   public String getImmediateParentComponentLinkName() throws Exception 
   {
      if (parentComponentLinkName == null)
      {
         if (status.equals(PackageConstants.PatchStatus.DELETED)) 
         {
            // For a deleted patch the parent is looked up as a published component, keyed by the
            // parent id and the parent type's int value.
            Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue());
            parentComponentLinkName = zcpub.getLinkName();
         } 
         else 
         {
            // For a live workflow the parent link name is the name of its form.
            parentComponentLinkName = getZCApplication().getWorkflow(componentId).getFormName();
         }
      }
      return parentComponentLinkName;
   }

   @Override
   public String getImmediateParentComponentDisplayName() throws Exception 
   {
      if (parentComponentDisplayName == null)
      {
         if (status.equals(PackageConstants.PatchStatus.DELETED)) 
         {
            Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue());
            parentComponentDisplayName = zcpub.getDisplayName();
         } 
         else 
         {
            // For a live workflow the display name comes from the form object rather than from a
            // stored name.
            parentComponentDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
         }
      }
      return parentComponentDisplayName;
   }
   @Override
   public String getRootComponentDisplayName() throws Exception 
   {
      return rootComponentDisplayName = getImmediateParentComponentDisplayName();
   }

   @Override
   public Long getRootComponentId() throws Exception 
   {
      // The root id is the same as the immediate parent id, and it is also stored in
      // rootParentComponentId.
      return rootParentComponentId = getImmediateParentComponentId();
   }

   @Override
   public Long getImmediateParentComponentId() throws Exception 
   {
      if (parentComponentId == null) 
      {
         // A deleted patch reads its parent id from deleted-component tracking, and a live one
         // reads the form id from the workflow metadata.
         parentComponentId = isDeletedPatch() ? getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(),
                              getComponentType()) : getApprovalWFMeta().getFormId();
      }
      return parentComponentId;
   }

   private ZCWorkflows getApprovalWFMeta() throws DataAccessException, MissingMetaObjectException
   {
      if (zcWfMeta == null) 
      {
         // The workflow is loaded by component id from the shared MetaManagerBeanImpl instance.
         zcWfMeta = MetaManagerBeanImpl.getInstance().getWorkflow(getComponentId());
      }
      return zcWfMeta;
   }

   public String[] getBreadCrumb() throws Exception 
   {
      // For a parent form "Orders" this gives ["Forms", "Orders", "Workflows", "Payment
      // Workflows"]. A "/" inside the form's display name stays within its own segment.
      String parentDisplayName = getImmediateParentComponentDisplayName();
      breadCrumb = "Forms/"+parentDisplayName+"/Workflows/Payment Workflows";
       return new String[] {"Forms", parentDisplayName, "Workflows", "Payment Workflows"};
   }

   @Override
   public boolean isHiddenPatch() throws Exception 
   {
      // Payment workflow patches are never hidden.
      return false;
   }

   @Override
   public PackageConstants.CreatorComponentType getParentComponentType() throws Exception 
   {
      // The parent type is always FORM, matching the form lookups used by the parent getters.
      return PackageConstants.CreatorComponentType.FORM;
   }
}
