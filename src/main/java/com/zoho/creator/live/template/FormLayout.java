/*
 * Overall form layout, rendered from formLayout.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class FormLayout extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "formLayout.ftl";
	}
	
}
