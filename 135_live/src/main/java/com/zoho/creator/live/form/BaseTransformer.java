/*
 * Form data transformer that reads and writes field values directly in a Hashtable supplied by the
 * caller, so the transformed values land in that table; composite values go to the record action
 * form.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Hashtable;

class BaseTransformer extends FormDataTransformer{
	private HashMap<String,Object> dataMap;
	private Hashtable<String,Object> datatable;

	public BaseTransformer(ZCForm form, Hashtable<String,Object> datatable) throws Exception {
		super(form,true);
		this.datatable=datatable;
	}
	
	@Override
	protected void setData(String key,Object value) {
		// Hashtable rejects null keys and values, so a null here throws a NullPointerException.
		datatable.put(key, value);
	}
	
	@Override
	protected Object getData(String key) throws Exception{
		return datatable.get(key);
	}


	@Override
	protected void transformDefault(String key) throws Exception {
	}

	@Override
	protected void setCF(String key, CompositeData cd) {
		this.getRecordActionForm().setCF(key, cd);
	}

}
