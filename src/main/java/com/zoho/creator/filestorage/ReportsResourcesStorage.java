/*
 * Resource storage for a report, whose link name and resource component type are supplied through
 * setters.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;

public interface ReportsResourcesStorage extends ApplicationResourcesStorage
{
	public void setReportLinkName(String reportLinkName);

	public void setReportResourceComponent(ZDSContext.ReportsResourceComponent componentType);
}
