/*
 * Collects the result of linking one mail account: org id and name, an agent key, link and delink
 * status strings, several sender email lists, and lists of agent and sender detail objects. The
 * verifiedSenders, unverifiedSenders, mailAgentDetail and senderAddressDetail setters append one
 * item per call instead of replacing, so a caller fills them by calling the setter in a loop. The
 * two addedAs setters and the internal-error setter instead swap in a whole array. Getters hand
 * out the live collections, so changes a caller makes through them show up in this object.
 */
package com.zoho.creator.iengine.dto.zeptomail;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ZeptoMailAccountInfo extends IntegResponseInfo{
  
  private String zeptoMailOrgId;
  private String zeptoMailOrgName;
  private String mailAgentKey;
  private String linkStatus;
  private String delinkStatus;
  /**
   * Initialized to empty containers so the appending setters can add on the first call; a
   * replacing setter given null leaves the matching getter returning null.
   */
  private JSONArray verifiedSenders = new JSONArray();
  private JSONArray unverifiedSenders = new JSONArray();
  private JSONArray addedAsVerifiedSenders = new JSONArray();
  private JSONArray addedAsUnverifiedSenders = new JSONArray();
  private JSONArray internalErrorSenders = new JSONArray();
  private List<ZeptoMailAgentInfo> mailAgentDetail = new ArrayList<>();
  private List<ZeptoMailSenderInfo> senderAddressDetail = new ArrayList<>();

  public String getZeptoMailOrgId() {
    return zeptoMailOrgId;
  }

  public void setZeptoMailOrgId(String zeptoMailOrgId) {
    this.zeptoMailOrgId = zeptoMailOrgId;
  }

  public String getZeptoMailOrgName() {
    return zeptoMailOrgName;
  }

  public void setZeptoMailOrgName(String zeptoMailOrgName) {
    this.zeptoMailOrgName = zeptoMailOrgName;
  }

  public String getMailAgentKey() {
    return mailAgentKey;
  }

  public void setMailAgentKey(String mailAgentKey) {
    this.mailAgentKey = mailAgentKey;
  }

  public String getDelinkStatus() {
    return delinkStatus;
  }

  public void setDelinkStatus(String delinkStatus) {
    this.delinkStatus = delinkStatus;
  }

  public String getLinkStatus() {
    return linkStatus;
  }

  public void setLinkStatus(String linkStatus) {
    this.linkStatus = linkStatus;
  }

  public JSONArray getVerifiedSenders() {
    return verifiedSenders;
  }

  /**
   * Appends emailId to the array; calling it twice with the same address stores it twice, since
   * JSONArray.put does no duplicate check.
   */
  public void setVerifiedSenders(String emailId) {
    this.verifiedSenders.put(emailId);
  }

  public JSONArray getUnverifiedSenders() {
    return unverifiedSenders;
  }

  public void setUnverifiedSenders(String emailId) {
    this.unverifiedSenders.put(emailId);
  }

  public JSONArray getAddedAsVerifiedSenders() {
    return addedAsVerifiedSenders;
  }

  public void setAddedAsVerifiedSenders(JSONArray addedAsVerifiedSenders) {
    this.addedAsVerifiedSenders = addedAsVerifiedSenders;
  }

  public JSONArray getAddedAsUnverifiedSenders() {
    return addedAsUnverifiedSenders;
  }

  public void setAddedAsUnverifiedSenders(JSONArray addedAsUnverifiedSenders) {
    this.addedAsUnverifiedSenders = addedAsUnverifiedSenders;
  }

  public JSONArray getInternalErrorSenders() {
    return internalErrorSenders;
  }

  public void setInternalErrorSenders(JSONArray internalErrorSenders) {
    this.internalErrorSenders = internalErrorSenders;
  }

  public List<ZeptoMailAgentInfo> getMailAgentDetail() {
    return mailAgentDetail;
  }

  /**
   * Adds one agent to the list, keeping insertion order and allowing duplicates or null.
   */
  public void setMailAgentDetail(ZeptoMailAgentInfo zeptoMailAgentInfo) {
    this.mailAgentDetail.add(zeptoMailAgentInfo);
  }

  public List<ZeptoMailSenderInfo> getSenderAddressDetail() {
    return senderAddressDetail;
  }

  public void setSenderAddressDetail(ZeptoMailSenderInfo zeptoMailSenderInfo) {
    this.senderAddressDetail.add(zeptoMailSenderInfo);
  }
  
}
