/*
 * Holds a list of CustomMessagesObj; it starts empty, and the getter returns the live list, so
 * edits made through it change this bean.
 */
package com.zoho.creator.edit.customMessages.bean;

import com.zoho.creator.edit.customMessages.CustomMessagesObj;

import java.util.ArrayList;
import java.util.List;

public class ContextualMessagesBean {

	private List<CustomMessagesObj> contextualMessagesList = new ArrayList<CustomMessagesObj>();

	public List<CustomMessagesObj> getContextualMessagesList() {
		return contextualMessagesList;
	}

	public void setContextualMessagesList(List<CustomMessagesObj> contextualMessagesList) {
		this.contextualMessagesList = contextualMessagesList;
	}
	
}
