/*
 * Represents a portal profile as a package patch. A live profile is read from the application's
 * resource meta object, with its entity fetched once and cached. A deleted profile uses recorded
 * old names, takes its time and author from deleted-component tracking, and finds the profile it
 * was mapped to through transfer tracking. The profile has no parent or root, so all hierarchy
 * getters return null and the breadcrumb is a fixed path.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class PortalProfilePatch extends Patch { 

   /**
    * Cached profile row, filled by getProfileEntity on first use.
    */
   private Profiles profileEntity;

   /**
    * Id of the profile that a deleted profile was transferred to. It is only filled for deleted
    * patches and is then cached.
    */
   private Long mappedToCompID;

   /**
    * Name of that transfer target, recomputed on each getToMappedCompName call for deleted
    * patches.
    */
   private String mappedToCompName;

   private PortalProfilePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
   {
     super(creatorComponentType, componentId);
   }

   public static PortalProfilePatch getInstance(Long componentId) 
   {
      return new PortalProfilePatch(PackageConstants.CreatorComponentType.PORTAL_PROFILE, componentId);
   }

   @Override
   public String getDisplayName() throws Exception 
   {
      if (displayName == null) 
      {
         // For a live profile, the display name and the link name both come from the profile's
         // single name field.
         displayName = !isDeletedPatch() ? getProfileEntity().getName() : getOldDisplayName();
      }
      return displayName;
   }

   @Override
   public void fillPatchVariables() throws Exception
   {
   
   }

   @Override
   public String getLinkName() throws Exception 
   {
      if (linkName == null) 
      {
         linkName = !isDeletedPatch() ? getProfileEntity().getName() : getOldLinkName();
      }
      return linkName;
   }

   @Override
   public Long getComponentWithSameName() throws Exception {
      // Returns this profile's own id only when its type is 2; any other type, or no profile at
      // all, gives null. The entity checked is the one loaded by this patch's component id.
      if (getProfileEntity() != null) 
      {
         return getProfileEntity().getType().equals(2) ? getProfileEntity().getProfileId() : null;
      }
      return null;
   }

   public Long getToMappedCompID() throws Exception 
   {
      // Only deleted patches have a transfer target. The deletion tracking row for this id and
      // type value gives a tracking id, which keys the transfer row that holds the target
      // component id. Live patches get null.
      if (mappedToCompID == null && status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         Long delTrackingID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
         mappedToCompID = getDeletedComponentMeta().getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
      }
      return mappedToCompID;
   }

   public String getToMappedCompName() throws Exception
   {
      if (status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         // Looks up the transfer target's profile in the application's resources. For live patches
         // the field is left unchanged.
         ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
         Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
         mappedToCompName = profile.getName();
      }
   return mappedToCompName;
   }

   @Override
   public void getTimeAndDeveloper() throws Exception {
      // A live profile supplies its own modification time and author. A deleted one supplies the
      // deletion time and deleter from its tracking row.
      if (!status.equals(PackageConstants.PatchStatus.DELETED))
      {
         ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
         Profiles profile = zcresource.getProfileEntity(componentId);
         modifiedTimeLong = profile.getModifiedDatetime();
         modifiedBy = profile.getModifiedBy();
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
      return null;
   }

   @Override
   public String getRootComponentLinkName() throws Exception {
      return null;
   }

   @Override
   public String getImmediateParentComponentLinkName() throws Exception 
   {
      return null;
   }

   @Override
   public String getImmediateParentComponentDisplayName() throws Exception {
      return null;
   }

   @Override
   public String getRootComponentDisplayName() throws Exception {
      return null;
   }

   @Override
   public Long getRootComponentId() throws Exception {
      return null;
   }

   @Override
   public Long getImmediateParentComponentId() throws Exception 
   {
      return null;
   }

   /**
    * Fetches the application's resource meta through MetaManagerBeanImpl and reads the profile by
    * component id. The cached entity is shared by the display-name, link-name and same-name
    * getters.
    */
   private Profiles getProfileEntity() throws Exception 
   {
      if (profileEntity == null) 
      {
         profileEntity = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(getComponentId());
      }
      return profileEntity;
   }

   public String[] getBreadCrumb() throws Exception 
   {
      // Fixed two-segment breadcrumb: Permissions, then Portal Profiles.
      breadCrumb = "Permissions/Portal Profiles";
      return breadCrumb.split("/");
   }

   @Override
   public boolean isHiddenPatch() throws Exception {
      return false;
   }

   @Override
   public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
      return null;
   }

}
