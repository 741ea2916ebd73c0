/*
 * Public report template that always resolves to zohoreport.ftl in the report folder. The
 * analytics report it is built with plays no part in choosing the file.
 */
package com.zoho.creator.live.template;

import com.zoho.creator.metaobject.ZCAnalyticsReport;

public class ReportTemplate extends CreatorTemplate{

	public static final String TEMPLATE_PATH = "report";
	
	private ZCAnalyticsReport report;
	

	public ReportTemplate(ZCAnalyticsReport report) {
		this.report = report;
	}

	@Override
	protected String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	protected String getTemplateFile() {
		return "zohoreport.ftl";
	}
	
	
}
