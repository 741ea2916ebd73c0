/*
 * Form page, rendered from formpage.ftl inside the form folder.
 */
package com.zoho.creator.live.template;

class FormPage extends CreatorTemplate {

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "formpage.ftl";
	}

}
