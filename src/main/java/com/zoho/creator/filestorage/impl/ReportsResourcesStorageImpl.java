/*
 * Places report resources under "/Reports" in the application resources area, with the path chosen
 * by the report resource component. ZohoReports has one fixed folder, Canvas and CustomLayouts sit
 * under the report's "Layouts" folder, and any other component uses the report folder itself.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.filestorage.ReportsResourcesStorage;

public class ReportsResourcesStorageImpl extends ApplicationResourcesStorageImpl implements ReportsResourcesStorage {
	
	ZDSContext.ReportsResourceComponent reportsResourceComponent;
	String reportLinkName;

	@Override
	protected String getPrefix() {
		// setReportResourceComponent must run first, since switching on a null enum throws
		// NullPointerException.
		switch(reportsResourceComponent)
		{
		case ZohoReports : return super.getPrefix()+"/Reports/ZohoReports";
		// For example, link name "sales" gives ".../Reports/sales/Layouts/Canvas".
		case Canvas : return super.getPrefix()+"/Reports/"+reportLinkName+"/Layouts/Canvas";
		case CustomLayouts : return super.getPrefix()+"/Reports/"+reportLinkName+"/Layouts/CustomLayouts";
		default : return super.getPrefix()+"/Reports/"+reportLinkName;
			
		}
	}
	
	public static ReportsResourcesStorage getInstance()
	{
		return new ReportsResourcesStorageImpl();
	}

	@Override
	public void setReportResourceComponent(ZDSContext.ReportsResourceComponent reportResourceComponent) {
		this.reportsResourceComponent = reportResourceComponent;
		
	}

	@Override
	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}

}
