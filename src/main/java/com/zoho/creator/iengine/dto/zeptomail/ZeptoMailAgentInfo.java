/*
 * Holds one mail agent's name, description, creation time, key and status as plain strings, none
 * parsed or checked; ZeptoMailAccountInfo gathers instances of it through setMailAgentDetail.
 */
package com.zoho.creator.iengine.dto.zeptomail;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

public class ZeptoMailAgentInfo  extends IntegResponseInfo{
  
  /**
   * Package-private, so other classes in this package can read or write these directly without the
   * setters; each starts as null.
   */
  String mailAgentName;
  String mailAgentDescription;
  String createdTime;
  String mailAgentKey;
  String mailAgentStatus;
  
  public String getMailAgentName() {
    return mailAgentName;
  }
  public void setMailAgentName(String mailAgentName) {
    this.mailAgentName = mailAgentName;
  }
  public String getMailAgentDescription() {
    return mailAgentDescription;
  }
  public void setMailAgentDescription(String mailAgentDescription) {
    this.mailAgentDescription = mailAgentDescription;
  }
  public String getCreatedTime() {
    return createdTime;
  }
  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }
  public String getMailAgentKey() {
    return mailAgentKey;
  }
  public void setMailAgentKey(String mailAgentKey) {
    this.mailAgentKey = mailAgentKey;
  }
  public String getMailAgentStatus() {
    return mailAgentStatus;
  }
  public void setMailAgentStatus(String mailAgentStatus) {
    this.mailAgentStatus = mailAgentStatus;
  }

}
