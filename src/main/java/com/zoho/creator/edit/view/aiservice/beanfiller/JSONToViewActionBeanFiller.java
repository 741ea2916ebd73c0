/*
 * Builds or updates an ActionBean from a JSON object of action properties. Keys that
 * ViewActionProperty maps to a setter go through CommonUtils.fillMethod, and the rest are handled
 * in a switch. Confirmation texts are collected during the loop and turned into ActionMessage
 * objects afterwards, because each message needs its message text and both button texts, which
 * arrive under separate keys.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.viewaction.ViewActionProperty;
import com.zoho.creator.edit.view.bean.ActionBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.form.utils.CommonUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONToViewActionBeanFiller {

	private ActionBean viewActionBean;
	private JSONObject viewActionJSON;
	/**
	 * True only for a new bean, so that messages are always built on add.
	 */
	private Boolean isAdd = false;

	public JSONToViewActionBeanFiller(JSONObject viewActionJSON) {
		this.viewActionBean = new ActionBean();
		this.viewActionJSON = viewActionJSON;
		this.isAdd = true;
	}

	public JSONToViewActionBeanFiller(ActionBean viewActionBean, JSONObject viewActionJSON) {
		this.viewActionBean = viewActionBean;
		this.viewActionJSON = viewActionJSON;
	}
	
	/**
	 * Returns the same bean instance it filled; an unknown key throws RuntimeException, leaving
	 * any keys applied before it in place.
	 */
	public ActionBean fillValues() throws Exception {
		
		Iterator<String> keys = this.viewActionJSON.keys();
		
		// Empty defaults mean any text missing from the JSON becomes an empty string in the built
		// messages.
		String singleRecMessage = "", bulkRecMessage = "", confirmText = "", cancelText = "";
					
		while (keys.hasNext()) {
			String propertyKey = keys.next();
			Object value = this.viewActionJSON.get(propertyKey);
			
			ViewActionProperty viewActionProperty = (ViewActionProperty) ViewActionProperty.PROPERTIES.get(propertyKey);
			if(viewActionProperty == null) {
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			
			String methodName = viewActionProperty.getMethodName();
			
			if(methodName != null) {
				CommonUtils.fillMethod(this.viewActionBean, methodName, viewActionProperty.getDataType(), value.toString());
			} else {
				switch (propertyKey) {
				case "action_type":
					// The action name is mapped to its type through
					// ViewConstants.Actions.getActionForName.
					this.viewActionBean.setType(ViewConstants.Actions.getActionForName((String) value));
					break;
				case "single_record_action_confirmation_message":
					singleRecMessage = (String) value;
					this.viewActionBean.setIsSingleRecConfirmMsgPresent(true);
					break;
				case "bulk_record_action_confirmation_message":
					bulkRecMessage = (String) value;
					this.viewActionBean.setIsBulkRecConfirmMsgPresent(true);
					break;
				case "confirm_button_text":
					confirmText = (String) value;
					break;
				case "cancel_button_text":
					cancelText = (String) value;
					break;				
				}
			}
		}
		
		// When editing, the messages are rebuilt only if the JSON carries a message or button text,
		// with empty strings for any text not in the JSON.
		boolean msgTextsGiven = this.isAdd || this.viewActionJSON.has("single_record_action_confirmation_message")
				|| this.viewActionJSON.has("bulk_record_action_confirmation_message")
				|| this.viewActionJSON.has("confirm_button_text") || this.viewActionJSON.has("cancel_button_text");
		// The present flag may come from an earlier fill, so an edit that supplies only a button
		// text also rebuilds an existing single-record message.
		if(msgTextsGiven && this.viewActionBean.isSingleRecConfirmMsgPresent()) {
			ActionMessage singleRecActionMsg = new ActionMessage(1, singleRecMessage, confirmText, cancelText);
			
			this.viewActionBean.setSingleRecConfirmMsg(singleRecActionMsg);
		} 
		
		// Both messages share the same confirm and cancel texts.
		if(msgTextsGiven && this.viewActionBean.isBulkRecConfirmMsgPresent()) {
			ActionMessage bulkRecConfirmMsg = new ActionMessage(2, bulkRecMessage, confirmText, cancelText);
			
			this.viewActionBean.setBulkRecConfirmMsg(bulkRecConfirmMsg);
		} 
		
		return this.viewActionBean;
	}
}
