/*
 * Describes one connection as a package patch, supplying its names, parent connector, last
 * modifier and breadcrumb. Live connections are read through ZCConnection and its connector.
 * Deleted ones fall back to the old names and to deletion tracking rows. The display and link
 * names are fetched once and kept in inherited fields, while the parent values are looked up again
 * on every call. Status must be set before getTimeAndDeveloper runs, because equals is called on
 * it.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ConnectionPatch extends Patch {

  /**
   * Private, so getInstance, which fixes the type to CONNECTION, is the only way to build one.
   */
  private ConnectionPatch(CreatorComponentType creatorComponentType, Long componentId) {
    super(creatorComponentType, componentId);
  }

  public static ConnectionPatch getInstance(Long componentId) {
    return new ConnectionPatch(CreatorComponentType.CONNECTION, componentId);
  }

  @Override
  public String getDisplayName() throws Exception {
    // The name is fetched only while the field is null, so later calls reuse the first result.
    if(displayName==null)
    {
      if(!isDeletedPatch()) {
        displayName = ZCConnection.getInstance(componentId).getDisplayName();
      } else {
        displayName = getOldDisplayName();
      }
    }
    return displayName;
  }

  @Override
  public void fillPatchVariables() throws Exception {
  }

  @Override
  public String getLinkName() throws Exception {
    if(linkName==null) {
      if(!isDeletedPatch()) {
        linkName = ZCConnection.getInstance(componentId).getConnectionLinkName();
      } else {
        linkName = getOldLinkName();
      }
    }
    return linkName;
  }

  @Override
  public Long getComponentWithSameName() throws Exception {
    return null;
  }

  @Override
  public void getTimeAndDeveloper() throws Exception {
    // A deleted connection is read from its deletion tracking row instead; that row's deleted time
    // and deleter fill the modified fields.
    if(!status.equals(PatchStatus.DELETED)) {
      ZCConnection connection = ZCConnection.getInstance(componentId);
      modifiedTimeLong = connection.getModifiedDateTime();
      modifiedBy = connection.getModifiedBy();
    }
    else {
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
    String parentComponentDisplayName = null;
    if(isDeletedPatch()) {
      // For a deleted connection the connector is found as a PUBLIC provision connector, using the
      // parent id recovered from tracking.
      parentComponentDisplayName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getImmediateParentComponentId()).getDisplayName();
    } else {
      parentComponentDisplayName = ZCConnection.getInstance(componentId).getConnector().getDisplayName();
    }
    // The result is stored on the field but is not reused, so each call repeats the lookup.
    this.parentComponentDisplayName = parentComponentDisplayName;
    return parentComponentDisplayName;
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
    Long parentId = null;
    if(isDeletedPatch()) {
      // This takes two lookups: first the connection's own deletion tracking id, then the parent
      // tracking row keyed by that id, which holds the parent component id.
      Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
      parentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
    } else {
      // A live connection's parent id is the version id of its connector.
      parentId = ZCConnection.getInstance(componentId).getConnector().getVersionId();
    }
    return parentId;
  }
  
  @Override
  public String[] getBreadCrumb() throws Exception {
    // String.split drops the trailing empty piece, so a connector named Mail yields three
    // segments: Connectors, Mail, Connections.
    breadCrumb="Connectors/"+getImmediateParentComponentDisplayName()+"/Connections/";
    return breadCrumb.split("/");
  }
  
  @Override
  public boolean isHiddenPatch() throws Exception{
    return false;
  }
  
  @Override
  public CreatorComponentType getParentComponentType() {
    return null;
  }
}
