/*
 * Maps form ids to their table detail holders for one app, keeping insertion order.
 */
package com.zoho.creator.packages.v2.form;

import java.util.LinkedHashMap;

public class FormAppDetailsHolder {

	LinkedHashMap<Long,FormTableDetailsHolder> t_tableDetailsHolderMap = new LinkedHashMap<Long,FormTableDetailsHolder>();
	
	public LinkedHashMap<Long,FormTableDetailsHolder> getFormTableDetailsHolderMap(){
		return t_tableDetailsHolderMap;
	}
	
	public FormTableDetailsHolder getFormTableDetailsHolder(Long formId) {
		// Returns null for an unknown form id. setFormTableDetailsHolder replaces any holder
		// already stored under the same id.
		return t_tableDetailsHolderMap.containsKey(formId) ? t_tableDetailsHolderMap.get(formId) : null;
	}
	
	public void setFormTableDetailsHolder(Long formId, FormTableDetailsHolder formTableDetailsHolder) {
		t_tableDetailsHolderMap.put(formId, formTableDetailsHolder);
	}
}
