/*
 * Picks the export template under report/export: the PDF header and footer file when the flag is
 * set, otherwise the HTML content file.
 */
package com.zoho.creator.live.template;

import java.io.File;

class ExportHTML extends CreatorTemplate{
	
	boolean isPDFHeaderFooter;
	ExportHTML(boolean isPDFHeaderFooter){
		this.isPDFHeaderFooter=isPDFHeaderFooter;
	}

	@Override
	protected String getTemplatePath() {
		return "report"+File.separator+"export";
	}

	@Override
	protected String getTemplateFile() {
		return (isPDFHeaderFooter)?"exportPDFHeaderFooter.ftl":"exportHTMLContent.ftl";
	}

}
