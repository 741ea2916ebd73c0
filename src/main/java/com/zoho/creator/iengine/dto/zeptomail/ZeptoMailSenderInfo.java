/*
 * Describes one sender address, with its creation time kept as an unparsed string and a verified
 * flag that defaults to false; ZeptoMailAccountInfo appends instances through
 * setSenderAddressDetail.
 */
package com.zoho.creator.iengine.dto.zeptomail;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

public class ZeptoMailSenderInfo extends IntegResponseInfo{
  
  String createdTime;
  String senderAddress;
  boolean isVerified;
  
  public String getCreatedTime() {
    return createdTime;
  }
  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }
  public String getSenderAddress() {
    return senderAddress;
  }
  public void setSenderAddress(String senderAddress) {
    this.senderAddress = senderAddress;
  }
  public boolean isVerified() {
    return isVerified;
  }
  public void setVerified(boolean isVerified) {
    this.isVerified = isVerified;
  }

}
