// Stand-in for the script/workflow engine: ClientXMLResponse (plain replacement written from its callers).
package com.adventnet.workengine.util;

import java.util.Map;

/** Client tasks written as XML for clients that take XML responses. */
public class ClientXMLResponse {
	/** A task setting the field of the form to the value. */
	public static String setVariableTask(String formName, String fieldName, String value) {
		return "<task type=\"setvariable\"><form>" + esc(formName) + "</form><field>" + esc(fieldName) + "</field><value>"
				+ esc(value) + "</value></task>";
	}

	/** A task setting the field of the form to the named parts of a value (e.g. an image's url and title). */
	public static String setVariableTask(String formName, String fieldName, Map<String, String> values) {
		StringBuilder sb = new StringBuilder("<task type=\"setvariable\"><form>").append(esc(formName)).append("</form><field>")
				.append(esc(fieldName)).append("</field><values>");
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append("<value name=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue())).append("</value>");
		}
		return sb.append("</values></task>").toString();
	}

	private static String esc(String s) {
		return s == null ? "" : org.apache.commons.text.StringEscapeUtils.escapeXml10(s);
	}
}
