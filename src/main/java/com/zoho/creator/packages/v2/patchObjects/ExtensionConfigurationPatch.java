/*
 * Describes the configuration of one installed extension in an application as a package patch,
 * labelled Application Settings. The link name is the extension's link name, looked up by id and
 * cached, or the old link name once the extension is deleted. Time and developer come from the
 * application extension entity or, for a deleted patch, from deletion tracking. It has no parent,
 * root, subtype or breadcrumb, so those getters return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Application_Extensions;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Logger;

public class ExtensionConfigurationPatch extends Patch {
  private static Logger logger = Logger.getLogger(ExtensionConfigurationPatch.class.getName());

  private ExtensionConfigurationPatch(CreatorComponentType creatorComponentType, Long componentId) {
    super(creatorComponentType, componentId);
  }

  /**
   * The only way to build one, with the type fixed to EXTENSION_CONFIGURATION.
   */
  public static ExtensionConfigurationPatch getInstance(Long componentId) {
    return new ExtensionConfigurationPatch(CreatorComponentType.EXTENSION_CONFIGURATION, componentId);
  }

  @Override
  public String getDisplayName() throws Exception {
    return "Application Settings";
  }

  @Override
  public String getLinkName() throws Exception {
    // Looked up only while the field is null, so the first result is reused.
    if(linkName == null) {
      if(!isDeletedPatch()) {
        linkName = InstalledExtensionUtil.getExtensionLinkNameFromId(componentId);
      } else {
        linkName = getOldLinkName();
      }
    }
    return linkName;
  }

  @Override
  public void fillPatchVariables() throws Exception {
  }

  @Override
  public Long getComponentWithSameName() throws Exception {
    return null;
  }

  @Override
  public void getTimeAndDeveloper() throws Exception {
    if(!status.equals(PatchStatus.DELETED)) {
      // The entity is found using the current application's id together with the extension id.
      Application_Extensions extension = ApplicationExtensionUtil.getApplicationExtensionEntity(getZCApplication().getApplicationId(), componentId);
      modifiedTimeLong = extension.getModifiedDatetime();
      modifiedBy = extension.getModifiedBy();
    }
    else {
      // After deletion, the tracking row's deleted time and deleter fill the modified fields.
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

  @Override
  public String[] getBreadCrumb() throws Exception {
    // Returns null rather than an empty array, so callers must allow for a missing breadcrumb.
    return null;
  }

  @Override
  public boolean isHiddenPatch() throws Exception {
    return false;
  }

  @Override
  public CreatorComponentType getParentComponentType() throws Exception {
    return null;
  }
}
