/*
 * Record store keyed by a form id, passed unchanged to RecordStore.
 */
package com.zoho.creator.cpa.query;

public class FormRecordStore extends RecordStore
{
	public FormRecordStore(Long formId) 
	{
		super(formId);
	}
}
