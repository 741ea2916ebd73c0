/*
 * Main live form template, liveform.ftl, loaded from the form folder.
 */
package com.zoho.creator.live.template;

class Form extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "liveform.ftl";
	}
	
}
