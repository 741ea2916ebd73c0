/*
 * Read access to one analytics report: its page component and report entities, and whether it is
 * shared along with the sharing user id. It also gives the config, legend position and layout
 * chosen by a device type code, plus a publish link whose lookup declares a checked exception.
 */
package com.zoho.creator.metaobject.report;

import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;

public interface AnalyticsReportMeta {
	
	public Long getSharedAnalyticsUserId();
	public boolean isSharedAnalyticsReport();
	public Page_Component getPageComponentEntity();
	public AppCreator_Reports getReportEntity();
	public ZC_Report_Device_Config getZCReportDeviceConfig(Integer deviceType);
	public ZC_Report_Legend_Position getZcReportLegendPosition(Integer deviceType);
	public ZC_Report_Layout getZcReportLayout(Integer deviceType);
	String getPublishLink() throws Exception;
}
