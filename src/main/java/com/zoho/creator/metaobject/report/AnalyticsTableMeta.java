/*
 * Read access to one analytics table entity and a list of report ids, whose retrieval declares a
 * checked exception.
 */
package com.zoho.creator.metaobject.report;

import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;

import java.util.List;

public interface AnalyticsTableMeta {
	public ZCComp_Vs_ReportsTable getTableEntity();
	public List<Long> getReportIds() throws Exception;
}
