/*
 * Column block of a form layout, rendered from columnBlock.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class FormColumnBlock extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "columnBlock.ftl";
	}
	
}
