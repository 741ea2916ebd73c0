/*
 * Abstract analytics report type built on AnalyticsReportMetaImpl: the constructor hands the
 * report id to the parent. Every accessor is an abstract, deprecated getter that a subclass
 * implements, returning ids, names, the backing ZCAnalyticsTable, the based-on ZCView or a private
 * link.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.report.AnalyticsReportMetaImpl;

public abstract class ZCAnalyticsReport extends AnalyticsReportMetaImpl
{
	protected ZCAnalyticsReport(Long reportId) throws Exception {
		super(reportId);
	}
	
	@Deprecated
	public abstract Long getReportId();
	
	@Deprecated		
	public abstract Long getZcTableId();

	@Deprecated		
	public abstract Long getZrReportId();
	
	@Deprecated		
	public abstract Integer getReportType();
	
	@Deprecated		
	public abstract Long getPageId();
	
	@Deprecated		
	public abstract String getReportLinkName();
	
	@Deprecated
	public abstract String getReportName();
	
	@Deprecated		
	public abstract ZCAnalyticsTable getReportTable() throws Exception;
	
	@Deprecated		
	public abstract ZCView getBasedOnView() throws Exception;
	
	@Deprecated		
	public abstract String getPrivateLink() throws Exception;
}
