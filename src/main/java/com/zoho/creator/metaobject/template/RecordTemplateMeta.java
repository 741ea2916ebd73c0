/*
 * Read-only access to one record template's stored configuration: its single template config row,
 * plus iterators over its print and summary config rows.
 */
package com.zoho.creator.metaobject.template;

import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;
import com.zoho.creator.entitymodel.appcreator.Template_Config;

import java.util.Iterator;

public interface RecordTemplateMeta {

	public Template_Config getTemplateConfigEntity();
	
	public Iterator<Record_Print_Config> getRecordPrintEntities();
	
	public Iterator<Record_Summary_Config> getRecordSummaryEntities();
}
