/*
 * Read-only access to one view's summary and print template ids.
 */
package com.zoho.creator.metaobject.view;

public interface RecordTemplateMeta {

	public Long getSummaryTemplateId();
	
	public Long getPrintTemplateId();
	
}
