// Stand-in for the script/workflow engine: XMLTemplateData (plain replacement written from its callers).
package com.adventnet.workengine.message;


public class XMLTemplateData {
	private String parsedXMLContent;

	public String getParsedXMLContent() {
		return parsedXMLContent;
	}

	public void setParsedXMLContent(String a0) {
		this.parsedXMLContent = a0;
	}
}
