/*
 * Read access to one analytics table column and its optional criteria and select rows. Each is*
 * method tells whether the matching entity getter has a row to return.
 */
package com.zoho.creator.metaobject.report;

import com.zoho.creator.entitymodel.appcreator.ZRTable_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Select_Columns;

public interface AnalyticsTableFieldMeta {
	public ZRTable_Columns getZRTableColumnEntity();
	public ZRTable_Criteria_Columns getZRTableCriteriaColumnEntity();
	public boolean isCriteriaField();
	public ZRTable_Select_Columns getZRTableSelectColumnEntity();
	public boolean isSelectField();
}
