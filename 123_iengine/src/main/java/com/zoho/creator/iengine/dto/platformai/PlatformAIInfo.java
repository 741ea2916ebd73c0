/*
 * Holds three nullable Long identifiers, a service org id, a zuid and a portal id, through plain
 * getters and setters; each starts as null and nothing here checks or derives them.
 */
package com.zoho.creator.iengine.dto.platformai;

public class PlatformAIInfo {

  
  private Long serviceOrgId;
  private Long zuid;
  private Long portalId;
  public Long getServiceOrgId() {
    return serviceOrgId;
  }
  public void setServiceOrgId(Long serviceOrgId) {
    this.serviceOrgId = serviceOrgId;
  }
  public Long getZuid() {
    return zuid;
  }
  public void setZuid(Long zuid) {
    this.zuid = zuid;
  }
  public Long getPortalId() {
    return portalId;
  }
  public void setPortalId(Long portalId) {
    this.portalId = portalId;
  }
}
