package com.zoho.creator.edit.view.layout;

import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage {
	/**
	 * Holds the message type of the action message.
	 */
	private int messageType;
	/**
	 * Holds the message of the action message.
	 */
	private String messageContent;
	/**
	 * Holds the text of confirm button in the action message popup.
	 */
	private String confirmButtonText;
	/**
	 * Holds the text of cancel button in the action message popup.
	 */
	private String cancelButtonText;
	/**
	 * Specifies whether any list field reference has been used in the confirm
	 * message;
	 */
	private boolean isConfirmMsgFieldMappingPresent = false;
	private JSONObject messageDetailsJson;
	/**
	 * Starts as an empty map, so the getter returns null only if null is set.
	 */
	private Map<Integer, ZCViewField> msgFieldMap = new HashMap<Integer, ZCViewField>();
	private Map<Integer, Object> fieldMappingJson = new HashMap<Integer, Object>();

	public ActionMessage() {
	}

	public ActionMessage(int messageType, String messageContent, String buttonConfirm, String buttonCancel) {
		this.messageType = messageType;
		this.messageContent = messageContent;
		this.confirmButtonText = buttonConfirm;
		this.cancelButtonText = buttonCancel;
	}

	/**
	 * Used to set the text for confirm button in confirm action message.
	 * 
	 * @param confirmButtonText
	 *            - String - text for confirm button in the confirm action popup.
	 */
	public void setConfirmButtonText(String confirmButtonText) {
		this.confirmButtonText = confirmButtonText;
	}

	/**
	 * Used to set the text for cancel button in confirm action message.
	 * 
	 * @param cancelButtonText
	 *            - String - text for cancel button in the confirm action popup.
	 */
	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	/**
	 * Returns the Message type of the action message .
	 * <p>
	 * 1 - Represents confirm message.
	 * <p>
	 * 2 - Represents succession message.
	 * <p>
	 * 
	 * @return int Message type.
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * Returns the HTML-encoded message content with break tags decoded.
	 * 
	 * @return Message of the action message.
	 */
	public String getMessageContent() {
		// Encoding comes before decoding so that break tags come out as markup; decoding first
		// would let the encoder escape them again.
		return HtmlParser.decodeBreakTag(IAMEncoder.encodeHTML(this.messageContent));
	}

	/**
	 * Returns the confirm button text.
	 * 
	 * @return Text for the confirm button in the confirm message popup.
	 */
	public String getConfirmButtonText() {
		// Stored raw and encoded on every read.
		return IAMEncoder.encodeHTML(this.confirmButtonText);
	}

	/**
	 * Returns the cancel button text.
	 * 
	 * @return Text for the cancel button in the confirm message popup.
	 */
	public String getCancelButtonText() {
		return IAMEncoder.encodeHTML(this.cancelButtonText);
	}

	/**
	 * Used to set whether any list field reference has been used in the confirm
	 * message;
	 */
	public void setIsConfirmMsgFieldMappingPresent(boolean isConfirmMsgFieldPresent) {
		this.isConfirmMsgFieldMappingPresent = isConfirmMsgFieldPresent;
	}

	/**
	 * Used to get whether any list field reference has been used in the confirm
	 * message;
	 */
	public boolean isConfirmMsgFieldMappingPresent() {
		return this.isConfirmMsgFieldMappingPresent;
	}

	/**
	 * Used to set the viewField map in confirm action message
	 * 
	 * @param msgFieldMap
	 *            - Map - viewfield map used in the confirm action message.
	 */
	public void setFieldMap(Map<Integer, ZCViewField> msgFieldMap) {
		// This stores the given map itself, not a copy.
		this.msgFieldMap = msgFieldMap;
	}

	/**
	 * Used to get viewfield map used in the confirm action message.
	 * 
	 * @return Map - viewfield map used in the confirm action message.
	 */
	public Map<Integer, ZCViewField> getFieldMap() {
		return msgFieldMap;
	}

	/**
	 * Always two entries in a fixed order: confirm first (type 1), then cancel (type 2). Both
	 * labels are HTML-encoded.
	 */
	public JSONArray getButtonDetails() throws JSONException {
		JSONArray buttonJson = new JSONArray();
		JSONObject confirmButton = new JSONObject();
		confirmButton.put("type", 1);
		confirmButton.put("label", this.getConfirmButtonText());
		buttonJson.put(confirmButton);
		JSONObject cancelButton = new JSONObject();
		cancelButton.put("type", 2);
		cancelButton.put("label", this.getCancelButtonText());
		buttonJson.put(cancelButton);
		return buttonJson;
	}

	public void setMessageDetailsJson(JSONObject messageDetailsJson) {
		this.messageDetailsJson = messageDetailsJson;
	}

	public JSONObject getMessageDetailsJson() {
		return messageDetailsJson;
	}

	public void setFieldMappingJson(Map<Integer, Object> fieldMappingJson) {
		this.fieldMappingJson = fieldMappingJson;
	}

	public Map<Integer, Object> getFieldMappingJson() {
		return fieldMappingJson;
	}

	/**
	 * Replaces field identifier placeholders in a confirm message with deluge
	 * name placeholders, and the record count placeholder in a succession
	 * message with its deluge form.
	 */
	public String getFormattedMessageContent() throws Exception {
		// This works on the already encoded content, so the placeholders are matched in their
		// encoded form.
		String messageContent = this.getMessageContent();
		// Type 1 is confirm and type 2 is succession; other types skip substitution.
		if (this.getMessageType() == 1) {
			if (this.isConfirmMsgFieldMappingPresent()) {
				// Every value in msgFieldMap must be non-null and have a form field, or this loop
				// throws.
				Iterator<Integer> fieldMapItr = msgFieldMap.keySet().iterator();
				while (fieldMapItr.hasNext()) {
					Integer fieldIdentifier = fieldMapItr.next();
					ZCViewField zcViewField = msgFieldMap.get(fieldIdentifier);
					ZCFormField zcFormField = zcViewField.getFormField();
					String delugeName = zcFormField.getDelugeName();
					// For composite components, the group field's label name is used instead of
					// the field's own deluge name.
					if (zcFormField.isCompositeComponent()) {
						zcFormField = zcFormField.getGroupField();
						delugeName = zcFormField.getLabelName();
					}
					// Fields outside the local subview are qualified by the deluge name of their
					// mapping select field, as in "Lookup.Name".
					if (!zcViewField.isInLocalSubView()) {
						delugeName = zcViewField.getMappingSelectField().getDelugeName() + "." + delugeName;
					}
					// Both sides are quoted because "${" and "$" are regex syntax; an unquoted "$"
					// in the replacement would be read as a group reference. For example, "${12}"
					// becomes "${Name}".
					messageContent = messageContent.replaceAll(Pattern.quote("${" + fieldIdentifier + "}"),
							Matcher.quoteReplacement("${" + delugeName + "}"));
				}
			}
		} else if (this.getMessageType() == 2) {
			if (messageContent.contains("${zc-recordcount}")) {
				messageContent = messageContent.replaceAll(Pattern.quote("${zc-recordcount}"),
						Matcher.quoteReplacement("${record_count}"));
			}
		}
		// This runs for every message type, after any placeholder substitution.
		messageContent = HtmlParser.reverseReplaceNewline(messageContent);
		return messageContent;
	}

	public String getUnescapedContent(String messageContent) {
		return StringEscapeUtils.unescapeHtml4(messageContent);
	}
}
