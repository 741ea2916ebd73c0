/*
 * Captcha block of a form, rendered from formcaptcha.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class FormCaptcha extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "formcaptcha.ftl";
	}
	
}
