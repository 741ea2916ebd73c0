/*
 * Contract for looking up a form's custom messages: by id or link name, the one shared by all
 * reports, the mappings tying a message to particular reports, and a message's text for a locale.
 * The content check and the content read are the two members declared to throw Exception.
 */
package com.zoho.creator.metaobject.form;

import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Message_Report_Mapping;

import java.util.Iterator;

public abstract interface FormCustomMessageMeta
{
  public abstract Iterator<Custom_Messages> getAllCustomMessages();
  
  public abstract Custom_Messages getCustomMessage(Long messageId);
  
  public abstract Custom_Messages getCustomMessage(String messageLinkName);
  
  public abstract boolean hasCommonMessage();
  
  public abstract Long getCommonMessageId();
  
  public abstract Iterator<Message_Report_Mapping> getMessageReportMappings(Long messageId);
  
  public abstract boolean hasUniqueMessageForReport(Long reportId);
  
  public abstract Long getUniqueMessageForReport(Long reportId);
  
  public abstract boolean hasMessageContent(Long messageId, String locale)
    throws Exception;
  
  public abstract String getMessageContent(Long messageId, String locale)
    throws Exception;
}
