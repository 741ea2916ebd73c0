/*
 * Formats a field value for display, using metadata that must be either a form field or a report
 * (view) field; any other type is rejected in the constructor. Subclasses supply the form-level
 * and report-level steps. The current record is kept in shared state so those steps can read other
 * columns of the same row.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

public abstract class AbstractFormatter<M> implements DisplayFormatter<M>{
	private M meta;
	private Record record;
	
	protected abstract Object formatValueByForm(ZCFormField zcfield, Object value) throws Exception;
	protected abstract Object formatValueByReport(ZCViewField zcfield, Object value) throws Exception;
	
	protected AbstractFormatter(M meta) throws Exception
	{
		if(!(meta instanceof ZCFormField) && !(meta instanceof ZCViewField))
		{
			throw new Exception("Invalid type of object. ZCFormField or ZCViewField are the valid objects");
		}
		this.meta = meta;
	}
	
	protected ZCFormField getFormField() throws Exception
	{
		if(meta instanceof ZCFormField)
			return (ZCFormField)meta;
		return ((ZCViewField)meta).getFormField();
	}
	
	protected ZCViewField getViewField() throws Exception
	{
		if(meta instanceof ZCViewField)
			return (ZCViewField)meta;
		return null;
	}
	
	public void setRecord(Record record) {
		this.record = record;
	}
	
	public Record getRecord() {
		return record;
	}
	
	/**
	 * A view field runs both steps in sequence: the form-level result is passed into report-level
	 * formatting. A form field gets only the form-level step, because getViewField would return
	 * null for it.
	 */
	public Object format(Object value) throws Exception {
		if(meta instanceof ZCFormField)
			return formatValueByForm(getFormField(), value);
		return formatValueByReport(getViewField(), formatValueByForm(getFormField(), value));
	}
	
}
