/*
 * Carries everything for one mail send: the sender object; to, reply-to, cc and bcc address
 * arrays; tag, subject, text and HTML bodies; attachments and inline images; a bulk flag and an
 * agent key; user and portal strings; and two strings for a request id and a response code. Unlike
 * ZeptoMailAccountInfo, every array setter here replaces the whole array rather than appending.
 * Nothing here requires any field to be set or checks that a body or recipient is present.
 */
package com.zoho.creator.iengine.dto.zeptomail;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZeptoMailExecuteInfo extends IntegResponseInfo{
	
	private String currentUserTicket;
    private String customerPortalId;
    /**
     * Unlike the recipient arrays, the sender is a single JSONObject and stays null until
     * setFromAddr is called.
     */
    private JSONObject fromAddr;
    /**
     * Address, attachment and inline-image arrays start empty, so a caller can add entries through
     * the getter, for example getToAddr().put(address), without ever calling the setter; passing
     * null to a setter makes its getter return null instead.
     */
    private JSONArray toAddr = new JSONArray();
    private JSONArray replytoAddr = new JSONArray();
    private JSONArray bccAddr = new JSONArray();
    private JSONArray ccAddr = new JSONArray();
    private String tag;
    private String subject;
    /**
     * Text and HTML bodies are kept separately and both may be set at once; nothing here picks
     * between them.
     */
    private String textBody;
    private String htmlBody;
    private JSONArray attachments = new JSONArray();
    private JSONArray inlineImages = new JSONArray();
    /**
     * Defaults to false; its setter is named setBulkMail, not setIsBulkMail.
     */
    private boolean isBulkMail = false;
    private String mailAgentKey;
    private String mailRequestId;
    private String mailResponseCode;

  public String getCurrentUserTicket() {
    return currentUserTicket;
  }

  public void setCurrentUserTicket(String currentUserTicket) {
    this.currentUserTicket = currentUserTicket;
  }

  public String getCustomerPortalId() {
    return customerPortalId;
  }

  public void setCustomerPortalId(String customerPortalId) {
    this.customerPortalId = customerPortalId;
  }

  public JSONObject getFromAddr() {
    return fromAddr;
  }

  public void setFromAddr(JSONObject fromAddr) {
    this.fromAddr = fromAddr;
  }


  public JSONArray getToAddr() {
    return toAddr;
  }

  public void setToAddr(JSONArray toAddr) {
    this.toAddr = toAddr;
  }

  public JSONArray getReplytoAddr() {
    return replytoAddr;
  }

  public void setReplytoAddr(JSONArray replytoAddr) {
    this.replytoAddr = replytoAddr;
  }

  public JSONArray getBccAddr() {
    return bccAddr;
  }

  public void setBccAddr(JSONArray bccAddr) {
    this.bccAddr = bccAddr;
  }

  public JSONArray getCcAddr() {
    return ccAddr;
  }

  public void setCcAddr(JSONArray ccAddr) {
    this.ccAddr = ccAddr;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getTextBody() {
    return textBody;
  }

  public void setTextBody(String textBody) {
    this.textBody = textBody;
  }

  public String getHtmlBody() {
    return htmlBody;
  }

  public void setHtmlBody(String htmlBody) {
    this.htmlBody = htmlBody;
  }

  public JSONArray getAttachments() {
    return attachments;
  }

  public void setAttachments(JSONArray attachments) {
    this.attachments = attachments;
  }

  public JSONArray getInlineImages() {
    return inlineImages;
  }

  public void setInlineImages(JSONArray inlineImages) {
    this.inlineImages = inlineImages;
  }

  public boolean isBulkMail() {
    return isBulkMail;
  }

  public void setBulkMail(boolean isBulkMail) {
    this.isBulkMail = isBulkMail;
  }

  public String getMailAgentKey() {
    return mailAgentKey;
  }

  public void setMailAgentKey(String mailAgentKey) {
    this.mailAgentKey = mailAgentKey;
  }

  public String getMailRequestId() {
    return mailRequestId;
  }

  public void setMailRequestId(String mailRequestId) {
    this.mailRequestId = mailRequestId;
  }

  public String getMailResponseCode() {
    return mailResponseCode;
  }

  public void setMailResponseCode(String mailResponseCode) {
    this.mailResponseCode = mailResponseCode;
  }

}
