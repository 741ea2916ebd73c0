/*
 * Column layout of a form, rendered from columnLayout.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class FormColumnLayout extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "columnLayout.ftl";
	}
	
}
