/*
 * Holds a view action's message text, button labels and field mappings, and produces display
 * strings from them. The getters HTML-encode the stored text each time they are read, so the
 * fields keep whatever the constructor or caller supplied. getFormattedMessageContent starts from
 * the encoded content of getMessageContent. For type 1 it swaps each field-id placeholder for a
 * deluge-name placeholder using msgFieldMap. For type 2 it swaps the record-count placeholder.
 * Field swapping only runs after setIsConfirmMsgFieldMappingPresent(true), and it reads whatever
 * map setFieldMap last stored.
 */
package com.zoho.creator.edit.view.layout;

import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage {
	private int messageType;
	private String messageContent;
	private String confirmButtonText;
	private String cancelButtonText;
	private boolean isConfirmMsgFieldMappingPresent=false;
	private JSONObject messageDetailsJson;
	/**
	 * The keys are the same ids that appear inside the content's placeholders, so the replacement
	 * below can locate them.
	 */
	private Map<Integer, ZCViewField> msgFieldMap = new HashMap<Integer, ZCViewField>(); // FieldId-vs-ZCViewField
	private Map<Integer, Object> fieldMappingJson = new HashMap<Integer, Object>();
	
	public ActionMessage(){
		
	}
	
	public ActionMessage(int messageType, String messageContent, String buttonConfirm, String buttonCancel){
		this.messageType = messageType;
		this.messageContent = messageContent;
		this.confirmButtonText = buttonConfirm;
		this.cancelButtonText = buttonCancel;
	}
	
	public int getMessageType() {
		return messageType;
	}

	public String getMessageContent() {
		// Encoding runs before decodeBreakTag, which is why the placeholders searched for later
		// are in entity-encoded form.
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
	
	public void setFieldMap(Map<Integer, ZCViewField> fieldMap){
		this.msgFieldMap = fieldMap;
	}
	
	public Map<Integer, ZCViewField> getFieldMap(){
		return msgFieldMap;
	}
	
	/**
	 * The confirm entry (type 1) always precedes the cancel entry (type 2), and both labels come
	 * from the encoding getters.
	 */
	public JSONArray getButtonDetails() throws JSONException {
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
	
	public void setMessageDetailsJson(JSONObject messageDetails){
		this.messageDetailsJson = messageDetails;
	}	
	
	public JSONObject getMessageDetailsJson(){
		return messageDetailsJson;
	}

	public void setFieldMappingJson(Map<Integer, Object> fieldMappingJson) {
		this.fieldMappingJson = fieldMappingJson;
	}	
	
	public Map<Integer, Object> getFieldMappingJson() {
		return this.fieldMappingJson;
	}

    public String getFormattedMessageContent () throws Exception {
    	String content = getMessageContent();
    	
    	if(getMessageType() == 1){
	    	if (isConfirmMsgFieldMappingPresent()) {
	    		// Iteration order is irrelevant because each id replaces only its own placeholder.
	    		Iterator<Integer> fieldMapItr = msgFieldMap.keySet().iterator();
	    		while(fieldMapItr.hasNext()) {
	    			Integer fieldIdentifier = fieldMapItr.next();
	    			ZCViewField zcViewField = msgFieldMap.get(fieldIdentifier);
	    			ZCFormField zcFormField = zcViewField.getFormField();
	    			String delugeName =  zcFormField.getDelugeName();
	    			
	    			// For a composite component, the group field's label name is used instead of
	    			// the component's own deluge name.
	    			if(zcFormField.isCompositeComponent()) {
	    				zcFormField = zcFormField.getGroupField(); 
	    				delugeName = zcFormField.getLabelName(); 
	    			}
	    			
	    			// For a field outside the local subview, the mapping select field's deluge
	    			// name is added as a prefix. For example, with id 5 the encoded ${5} becomes
	    			// ${Lookup.Amount}.
	    			if(!zcViewField.isInLocalSubView()) {
	    				delugeName = zcViewField.getMappingSelectField().getDelugeName()+"."+delugeName;
	    			}
	    			// Replace the encoded ${fieldId} placeholder with ${delugeName}
	    			content = content.replace("&#x24;&#x7b;"+fieldIdentifier+"&#x7d;", "$"+"{"+delugeName+"}");
	    		}
	    	}
    	}
    	else if(getMessageType() == 2) {
    		if(content.contains("&#x24;&#x7b;zc-recordcount&#x7d;")) {
    			// replaceAll treats its replacement as a regex replacement, so the dollar sign
    			// must be escaped to come out literally as ${record_count}.
    			content = content.replaceAll("&#x24;&#x7b;zc-recordcount&#x7d;", "\\$"+"{record_count}");
    		}
    	}
    	content = HtmlParser.reverseReplaceNewline(content);
    	return content;
    }
    
    /**
     * This method does not read the message fields; it only reverses HTML entities in the string
     * it is given.
     */
    public String getUnescapedContent ( String content ) {
    	return StringEscapeUtils.unescapeHtml(content);
    }
}
