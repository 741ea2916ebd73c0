/*
 * Fixed report template, zohoreport.ftl, loaded from the report folder.
 */
package com.zoho.creator.live.template;

class Report extends CreatorTemplate {

	@Override
	protected String getTemplatePath() {
		return "report";
	}

	@Override
	protected String getTemplateFile() {
		return "zohoreport.ftl";
	}

}
