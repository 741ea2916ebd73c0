/*
 * Builds a new Actions bean, or updates an existing one, from a JSON object of view-action
 * properties. Keys are checked against ViewActionProperty.PROPERTIES. Setter-backed ones go
 * through JSONToViewBeanFiller.fillMethod, and the rest are handled in the switch. Confirmation
 * messages and button texts are kept in locals and turned into ActionMessage objects only after
 * every key is read, because the button texts may come before or after the messages.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.viewaction.ViewActionProperty;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONToViewActionBeanFiller {
	
	private Actions viewActionBean;
	private JSONObject viewActionJSON;
	private Boolean isAdd = false;
	
	public JSONToViewActionBeanFiller(JSONObject viewActionJSON) {
		super();
		this.viewActionBean = new Actions();
		this.viewActionJSON = viewActionJSON;
		this.isAdd = true;
	}
	
	public JSONToViewActionBeanFiller(Actions viewActionBean, JSONObject viewActionJSON) {
		super();
		this.viewActionBean = viewActionBean;
		this.viewActionJSON = viewActionJSON;
	}
	
	public Actions fillValues() throws Exception {
		
		Iterator<String> keys = viewActionJSON.keys();
		String singleRecMessage = "";
		String bulkRecMessage = "";
		String confirmText = "";
	    String cancelText = "";
		
		while(keys.hasNext()) {
			
			String propertyKey = keys.next();
			Object value = viewActionJSON.get(propertyKey);
			
			ViewActionProperty viewActionProperty = ViewActionProperty.PROPERTIES.get(propertyKey);
			if(viewActionProperty == null) {
				// Keys read before this one are already applied, so an edited bean can be left
				// partly changed.
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			
			String methodName = viewActionProperty.getMethodName();
			if(methodName != null) {
				JSONToViewBeanFiller.fillMethod(this.viewActionBean, methodName, viewActionProperty.getDataType(), value.toString());
				continue;
			}
			
			switch(propertyKey) {
				
				case "action_type":
		
					// The action type is resolved from its name through
					// ViewConstants.Actions.getActionForName.
					viewActionBean.setType(ViewConstants.Actions.getActionForName((String) value));
					break;
					
				case "single_record_confirmation_message":
					
					singleRecMessage = (String) value;
					// Marks the single-record message as present so that it is built after the
					// loop.
					viewActionBean.setIsSingleRecConfirmMsgPresent(true);
					break;
					
				case "bulk_record_confirmation_message":
					
					bulkRecMessage = (String) value;
					viewActionBean.setIsBulkRecConfirmMsgPresent(true);
					break;
					
				case "confirm_button_text":
					
					// The confirm and cancel texts are shared by the single and bulk messages; any
					// that are not given stay empty strings.
					confirmText = (String) value;
					break;
					
				case "cancel_button_text":
					
					cancelText = (String) value;
					break;
			}
		}
		
		// The flag is read from the bean, not from local state, so in edit mode a flag already set
		// there also causes a new message built from the locals.
		if(viewActionBean.isSingleRecConfirmMsgPresent()) {
			
			ActionMessage singleRecActionMsg = new ActionMessage(1, singleRecMessage, confirmText, cancelText);
		    viewActionBean.setSingleRecConfirmMsg(singleRecActionMsg);
		}
		
		if(viewActionBean.isBulkRecConfirmMsgPresent()) {
		
			// Built the same way as the single-record message, with the same button texts.
			ActionMessage bulkRecConfirmMsg = new ActionMessage(2, bulkRecMessage, confirmText, cancelText);
			viewActionBean.setBulkRecConfirmMsg(bulkRecConfirmMsg);
		}
		
		return viewActionBean;
	}
}
