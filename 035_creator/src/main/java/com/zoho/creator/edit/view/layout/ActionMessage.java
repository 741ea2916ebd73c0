/*
 * Holds a message shown for a view action: a numeric type, the content text, and the confirm and
 * cancel button labels. Every text getter HTML-encodes on read, so the fields keep the text as
 * given. getFormattedMessageContent starts from that encoded content and rewrites encoded
 * placeholders into ${...} expressions. Type 1 rewrites field placeholders through msgFieldMap,
 * but only when the field-mapping flag is set; type 2 rewrites the record-count placeholder.
 * getButtonDetails turns the encoded labels into a JSON array for the client.
 */
package com.zoho.creator.edit.view.layout;

import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage {
	/**
	 * Only the values 1 and 2 trigger placeholder substitution; any other value gets only the
	 * final newline handling.
	 */
	private int messageType;
	private String messageContent;
	private String confirmButtonText;
	private String cancelButtonText;
	private boolean isConfirmMsgFieldMappingPresent = false;
	private JSONObject messageDetailsJson;
	/**
	 * Keys are the numeric identifiers written inside placeholders; values supply the name
	 * substituted for each one.
	 */
	private Map<Integer, ZCViewField> msgFieldMap = new HashMap<Integer, ZCViewField>();
	private Map<Integer, Object> fieldMappingJson = new HashMap<Integer, Object>();
	
	/**
	 * Leaves messageType at 0, so getFormattedMessageContent takes neither substitution branch.
	 */
	public ActionMessage() {
		
	}
	
	public ActionMessage(int messageType, String messageContent, String buttonConfirm, String buttonCancel) {
		this.messageType = messageType;
		this.messageContent = messageContent;
		this.confirmButtonText = buttonConfirm;
		this.cancelButtonText = buttonCancel;
	}

	public int getMessageType() {
		return messageType;
	}

	/**
	 * Encoding happens on every call rather than at construction. Placeholder matching in
	 * getFormattedMessageContent depends on this encoded form.
	 */
	public String getMessageContent() {
		return HtmlParser.decodeBreakTag(IAMEncoder.encodeHTML(messageContent));
	}

	public String getConfirmButtonText() {
		return IAMEncoder.encodeHTML(confirmButtonText);
	}

	public String getCancelButtonText() {
		return IAMEncoder.encodeHTML(cancelButtonText);
	}
	
	public void setIsConfirmMsgFieldMappingPresent(boolean isConfirmMsgFieldPresent) {
		this.isConfirmMsgFieldMappingPresent = isConfirmMsgFieldPresent;
	}	
	
	public boolean isConfirmMsgFieldMappingPresent() {
		return isConfirmMsgFieldMappingPresent;
	}
	
	public void setFieldMap(Map<Integer, ZCViewField> fieldMap) {
		this.msgFieldMap = fieldMap;
	}
	
	public Map<Integer, ZCViewField> getFieldMap() {
		return msgFieldMap;
	}
	
	/**
	 * Always returns two entries in fixed order: confirm with type 1, then cancel with type 2,
	 * each label already HTML-encoded.
	 */
	public JSONArray getButtonDetails() throws JSONException{
    	JSONArray buttonJson = new JSONArray();
    	JSONObject confirmButton = new JSONObject();
    	confirmButton.put("type", 1);
    	confirmButton.put("label", getConfirmButtonText());
    	buttonJson.put(confirmButton);
    	
    	JSONObject cancelButton = new JSONObject();
    	cancelButton.put("type", 2);
    	cancelButton.put("label", getCancelButtonText());
    	buttonJson.put(cancelButton);

    	return buttonJson;
    }
	
	public void setMessageDetailsJson(JSONObject messageDetails) {
		this.messageDetailsJson = messageDetails;
	}
	
	public JSONObject getMessageDetailsJson(){
		return this.messageDetailsJson;
	}
	
	public void setFieldMappingJson(Map<Integer, Object> fieldMappingJson) {
		this.fieldMappingJson = fieldMappingJson;
	}
	
	public Map<Integer, Object> getFieldMappingJson() {
		return fieldMappingJson;
	}
	
	/**
	 * Placeholders are matched in their encoded form because the content has already passed
	 * through encodeHTML. Example: field id 5 with deluge name Amount turns "&#x24;&#x7b;5&#x7d;"
	 * into "${Amount}", or into "${Lookup.Amount}" when the field is outside the local sub view
	 * and its mapping select field is named Lookup.
	 */
	public String getFormattedMessageContent() throws Exception {
		String content = getMessageContent();
		// type 1: confirmation message, type 2: notification message
		if(getMessageType() == 1){
		// When the flag is false, type 1 content keeps its encoded placeholders unchanged.
		if (isConfirmMsgFieldMappingPresent()) {
			 Iterator<Integer> fieldMapItr = msgFieldMap.keySet().iterator();
			for (; fieldMapItr.hasNext();) {
					Integer fieldIdentifier = (Integer) fieldMapItr.next();
					ZCViewField zcViewField = (ZCViewField) msgFieldMap.get(fieldIdentifier);
				 	ZCFormField zcFormField = zcViewField.getFormField();
					String delugeName = zcFormField.getDelugeName();
					// A composite component is represented by its group field, and that field's
					// label name is used in place of the deluge name.
					if(zcFormField.isCompositeComponent()) {
						zcFormField = (ZCFormField) zcFormField.getGroupField();
						delugeName = zcFormField.getLabelName();
					}
					
					if(!zcViewField.isInLocalSubView()){
						delugeName = zcViewField.getMappingSelectField().getDelugeName()+"."+delugeName;
					}
					// replaceAll reads its second argument as a replacement pattern, so "$" is
					// escaped as "\\$" to stay literal. The characters &, #, x and ; in the
					// pattern have no regex meaning.
					content = content.replaceAll("&#x24;&#x7b;"+fieldIdentifier+"&#x7d;", "\\${" + delugeName + "}");
				}
			}
		}else if(getMessageType() == 2) {
			// Example: "Updated &#x24;&#x7b;zc-recordcount&#x7d; rows" becomes "Updated
			// ${record_count} rows".
			if(content.contains("&#x24;&#x7b;zc-recordcount&#x7d;")){
				content = content.replaceAll("&#x24;&#x7b;zc-recordcount&#x7d;", "\\${record_count}");				
			}
		}
		// Runs for every message type, after any substitution.
		content = HtmlParser.reverseReplaceNewline(content);
		return content;
	}
	
	/**
	 * Does not use the object's state; unescapes HTML entities in the given string, for example
	 * "&amp;" back to "&".
	 */
	public String getUnescapedContent(String content) {
		return StringEscapeUtils.unescapeHtml(content);
	}
}
