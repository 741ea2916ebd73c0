/*
 * Template for one field column, loaded as column.ftl from the form folder.
 */
package com.zoho.creator.live.template;

class FieldColumn extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "form";
	}

	@Override
	protected String getTemplateFile() {
		return "column.ftl";
	}
	
}
