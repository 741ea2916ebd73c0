/*
 * Represents a user profile as a package patch. A live profile is read from the application's
 * resource meta object. A deleted profile takes its names from the published-component record, its
 * time and author from deleted-component tracking, and its transfer target from transfer tracking.
 * No profile entity is cached, and for deleted patches the name getters re-read the published
 * record on every call. The same-name lookup searches by link name and accepts only profiles of
 * type 1, while the hierarchy getters return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ProfilePatch extends Patch
{
   /**
    * Transfer target id for a deleted profile, cached after the first lookup. Because the field is
    * public, code outside the class can also read or assign it.
    */
   public Long mappedToCompID;

   /**
    * Transfer target name, overwritten on each getToMappedCompName call for deleted patches.
    */
   public String mappedToCompName;

   private ProfilePatch(PackageConstants.CreatorComponentType creatorComponentType,Long componentId)
   {
      super(creatorComponentType, componentId);
   }

   public static ProfilePatch getInstance(Long componentId)
   {
      return new ProfilePatch(PackageConstants.CreatorComponentType.USER_PROFILE, componentId);
   }

   @Override
   public String getDisplayName() throws Exception 
   {
      // A deleted profile overwrites displayName from the published-component record on every
      // call. A live profile falls through to the resource lookup only while displayName is null,
      // so its value is cached. If the published record has no display name, the resource lookup
      // runs as well.
      if (status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
         displayName = pubComp.getDisplayName();
      }
      if (displayName == null) 
      {
         displayName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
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
      // Follows the same order as the display name, reading the published link name first for
      // deleted profiles.
      if (status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
         linkName = pubComp.getLinkName();
      }
      if (linkName == null) 
      {
         linkName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
      }
      return linkName;
   }

   @Override
   public Long getComponentWithSameName() throws Exception
   {
      // Searches the application's profiles by this patch's link name, so a deleted profile is
      // matched by its recorded link name. A match counts only when its type is 1; a match of
      // another type, or no match, yields null.
      ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
      Profiles profile = zcresource.getProfileEntity(getLinkName());
      if(profile != null)
      {
         return profile.getType().equals(1) ? profile.getProfileId() : null;
      }
      return null;
   }

   // Component that the deleted profile was transferred to
   public Long getToMappedCompID() throws Exception 
   {
      if (mappedToCompID == null && status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         // The deletion tracking row, found by id and type value, supplies the tracking id that
         // keys the transfer row holding the target profile id.
         Long delTrackingID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
         mappedToCompID = getDeletedComponentMeta().getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
      }
      return mappedToCompID;
   }

   public String getToMappedCompName() throws Exception
   {
      if (status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
         // Resolves the target id, loading it if needed, and reads that profile's name from the
         // application resources.
         ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
         Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
         mappedToCompName = profile.getName();
      }
   return mappedToCompName;
   }

   @Override
   public void getTimeAndDeveloper() throws Exception 
   {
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
   public String getImmediateParentComponentLinkName() throws Exception {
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
   public Long getImmediateParentComponentId() throws Exception {
      return null;
   }

   public String[] getBreadCrumb() throws Exception 
   {
      // Fixed breadcrumb, split into Permissions and Profiles.
      breadCrumb = "Permissions/Profiles";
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
