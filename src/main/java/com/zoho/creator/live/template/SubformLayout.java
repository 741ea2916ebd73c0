/*
 * Subform layout, rendered from subformLayout.ftl in the form folder.
 */
package com.zoho.creator.live.template;

class SubformLayout extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "subformLayout.ftl";
	}
	
}
