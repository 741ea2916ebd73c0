/*
 * Abstract analytics table type over AnalyticsTableMetaImpl whose constructor forwards the table
 * id. Each getter is abstract and deprecated, exposing ids, the fields as ZCAnalyticsTableField,
 * the based-on view, column types keyed by String and a header array.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.report.AnalyticsTableMetaImpl;

import java.util.Collection;
import java.util.Map;

public abstract class ZCAnalyticsTable extends AnalyticsTableMetaImpl
{
	protected ZCAnalyticsTable(Long tableId) throws Exception {
		super(tableId);
	}
	
	@Deprecated
	public abstract Long getZCTableId();
	
	@Deprecated		
	public abstract Long getZRTableId();

	@Deprecated
	public abstract Long getZCParentPageCompId();
	
	@Deprecated
	public abstract Collection<ZCAnalyticsTableField> getFields() throws Exception;
	
	@Deprecated
	public abstract ZCView getBasedOnView() throws Exception;
	
	@Deprecated
	public abstract Long getApplicationId() throws Exception;
	
	@Deprecated
	public abstract Map<String, ZCAnalyticsTableField.ColumnType> getColumnTypeMap() throws Exception;
	
	@Deprecated
	public abstract String[] getHeaderArray() throws Exception;
}
