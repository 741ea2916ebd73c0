/*
 * One form row, rendered from formrow.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class FormRow extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "formrow.ftl";
	}
	
}
