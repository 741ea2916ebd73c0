/*
 * Contract for supplying the form entities, the form metadata and the system values that a form
 * operation works on.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public interface DataProcessor {

	public List<FormEntity> getEntityList() throws Exception;
	public ZCForm getFormMeta() throws Exception;
	public SystemValues getSystemValues() throws Exception;
}
