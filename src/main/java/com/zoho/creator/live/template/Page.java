/*
 * Live page, rendered from livepage.ftl in the page folder.
 */
package com.zoho.creator.live.template;

class Page extends CreatorTemplate {

	@Override
	protected String getTemplatePath() {
		return "page";
	}

	@Override
	protected String getTemplateFile() {
		return "livepage.ftl";
	}

}
