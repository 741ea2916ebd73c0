/*
 * Mutable holder for the ids, names and options that describe one application published from a
 * developer space to a client space. Every field has a plain getter and setter with no checks.
 * Reference fields stay null and withData stays false until a caller sets them, so readers must
 * handle unset values.
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.objects.CreatorRequest;

public class PublishedApplication {
  /**
   * Space ids of the two sides; each side also has its own app id and app link name further down.
   */
  private Long developerSpaceId;
  private Long clientSpaceId;

  private String developerAppLinkName;

  /**
   * Primitive, so unlike the other fields it cannot be null and reads false when unset.
   */
  private boolean withData;

  /**
   * Request object carried with the other publish details; this class neither reads nor changes
   * it.
   */
  private CreatorRequest populateRequest;
  
  private String clientAppLinkName;
  
  /**
   * Held apart from developerAppId and clientAppId; nothing in this class ties the three ids
   * together.
   */
  private Long publishAppId;
  
  private Long developerAppId;
  
  private Long clientAppId;
  
  /**
   * Can hold a mask from PublishUtil.computePublishConfig, where 1 is data, 2 is source and 4 is
   * hide-script-only.
   */
  private Integer publishConfig;
  
  private String packageName;
  
  private String filePath;
  
  private Long developerZuid;
  
  private Long clientAccDevUserId;
  
  private Long loginUserId;
  
  public Long getDeveloperSpaceId() {
    return developerSpaceId;
  }

  public void setDeveloperSpaceId(Long developerSpaceId) {
    this.developerSpaceId = developerSpaceId;
  }

  public Long getClientSpaceId() {
    return clientSpaceId;
  }

  public void setClientSpaceId(Long clientSpaceId) {
    this.clientSpaceId = clientSpaceId;
  }

  public String getDeveloperAppLinkName() {
    return developerAppLinkName;
  }

  public void setDeveloperAppLinkName(String developerAppLinkName) {
    this.developerAppLinkName = developerAppLinkName;
  }

  public boolean isWithData() {
    return withData;
  }

  public void setWithData(boolean withData) {
    this.withData = withData;
  }

  public CreatorRequest getPopulateRequest() {
    return populateRequest;
  }

  public void setPopulateRequest(CreatorRequest populateRequest) {
    this.populateRequest = populateRequest;
  }

  public String getClientAppLinkName() {
    return clientAppLinkName;
  }

  public void setClientAppLinkName(String clientAppLinkName) {
    this.clientAppLinkName = clientAppLinkName;
  }

  public Long getPublishAppId() {
	return publishAppId;
  }

  public void setPublishAppId(Long publishAppId) {
	this.publishAppId = publishAppId;
  }

  public Long getDeveloperAppId() {
	return developerAppId;
  }

  public void setDeveloperAppId(Long developerAppId) {
	this.developerAppId = developerAppId;
  }

  public Long getClientAppId() {
	return clientAppId;
  }

  public void setClientAppId(Long clientAppId) {
	this.clientAppId = clientAppId;
  }

  public Integer getPublishConfig() {
	return publishConfig;
  }

  public void setPublishConfig(Integer publishConfig) {
	this.publishConfig = publishConfig;
  }

  public String getPackageName() {
	return packageName;
  }

  public void setPackageName(String packageName) {
	this.packageName = packageName;
  }

  public String getFilePath() {
	return filePath;
  }

  public void setFilePath(String filePath) {
	this.filePath = filePath;
  }
  
  public Long getDeveloperZuid() {
	return developerZuid;
  }

  public void setDeveloperZuid(Long developerZuid) {
	this.developerZuid = developerZuid;
  }

  public Long getClientAccDevUserId() {
	return clientAccDevUserId;
  }

  public void setClientAccDevUserId(Long clientAccDevUserId) {
    this.clientAccDevUserId = clientAccDevUserId;
  }

public Long getLoginUserId() {
	return loginUserId;
}

public void setLoginUserId(Long loginUserId) {
	this.loginUserId = loginUserId;
}

}
