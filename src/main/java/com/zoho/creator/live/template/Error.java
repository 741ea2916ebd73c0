/*
 * Renders an error page from the error folder, using whatever file name the caller passes in as
 * the template file.
 */
package com.zoho.creator.live.template;

class Error extends CreatorTemplate {

	private String fileName = null;

	Error(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected String getTemplatePath() {
		return "error";
	}

	@Override
	protected String getTemplateFile() {
		return fileName;
	}

}
