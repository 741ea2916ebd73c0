/*
 * Related list block, rendered from datablock.ftl in the report folder.
 */
package com.zoho.creator.live.template;

class RelatedList extends CreatorTemplate{

	@Override
	protected String getTemplatePath() {
		return "report";
	}

	@Override
	protected String getTemplateFile() {
		return "datablock.ftl";
	}
	
}
