/*
 * Supplies one field's render data, built from a LiveField for the field and context on the first
 * call and reused afterwards.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.LiveField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormFieldDao implements RendererDao {

	private ZCFormField field;
	private FormLiveContext context;
	private DataMap dataMap = null;

	public FormFieldDao(ZCFormField field, FormLiveContext context) {
		this.field = field;
		this.context = context;
	}

	@Override
	public DataMap getDataMap() throws Exception {
		if (dataMap == null) {
			LiveField liveField = LiveField.getInstance(field, context);
			dataMap = liveField.getFieldDataMap();
		}
		return dataMap;
	}
}
