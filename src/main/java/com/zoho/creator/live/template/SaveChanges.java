/*
 * Save-changes template for reports, reportsavechanges.ftl, loaded from the report folder.
 */
package com.zoho.creator.live.template;

class SaveChanges extends CreatorTemplate {

	@Override
	protected String getTemplatePath() {
		return "report";
	}

	@Override
	protected String getTemplateFile() {
		return "reportsavechanges.ftl";
	}

}
