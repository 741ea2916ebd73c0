/*
 * Builds XML fragments for form operation APIs: error entries from a code-to-message table, and
 * for each form in a result table one form element holding an element per operation with its
 * values or criteria and its status.
 */
package com.adventnet.appcreator.api;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Class name   :  APIXmlResponse
 * Description  :  Generating XML output for form operation requests
 */

public class APIXmlResponse {

	public String formXmlResponse(Hashtable errList) {
		String outputMsg = "";

		if (errList != null) {
			Iterator errIt = errList.keySet().iterator();
			while (errIt.hasNext()) {
				int code = (Integer) errIt.next();
				outputMsg += "<error>\n";
				outputMsg += "<code>" + code + "</code>";
				String msg = "";
				msg = (String) errList.get(code);
				// The ampersand is escaped first; doing it after the other replacements would turn
				// "&lt;" into "&amp;lt;".
				msg = msg.replace("&", "&amp;");
				msg = msg.replace("<", "&lt;");
				msg = msg.replace(">", "&gt;");
				msg = msg.replace("\\", " ");
				msg = msg.replace("\"","&quot;");
				outputMsg += "<message>" + msg + "</message>";
				outputMsg += "</error>";
			}
		}
		return outputMsg;
	}

	public String formXmlResponseSuccess(Hashtable successMsg) {
		String outputMsg = "";
		String formName = "";
		String opName = "";
		String  values = "";
		String status = "";
		String prevFormName = "";
		int cnt =1;

		if (successMsg != null) {
			Iterator msgIt = successMsg.keySet().iterator();
			while (msgIt.hasNext()) {
				// Only the first key is read at the top of the loop; later keys are read at the
				// bottom, after the current form is written, so formName already holds the next
				// form when the loop repeats.
				if (cnt == 1) {
					formName = (String) msgIt.next();
				}
				cnt++;
				if (!prevFormName.equalsIgnoreCase(formName)) {
					outputMsg += "<form name=\"" + formName + "\">";
				}

				Iterator opIt = ((ArrayList) successMsg.get(formName)).iterator();
				while (opIt.hasNext()) {
					opName = (String) opIt.next();
					values = (String) opIt.next();
					status = (String) opIt.next();
					outputMsg += "<" + opName + ">";
					// Add operations report their values; every other operation name reports
					// criteria.
					if (opName.equalsIgnoreCase("Add")) {
						outputMsg += "<values>" + values + "</values>";
					} else {
						outputMsg += "<criteria>" + values + "</criteria>";
					}
					outputMsg += "<status>" + status + "</status>";
					outputMsg += "</" + opName + ">";
				}
				// The form is closed when the key just read differs from the one written, ignoring
				// case, or when no keys remain. Keys that differ only in case therefore share one
				// form element.
				if (cnt > 1) {
					prevFormName = formName;
					if (msgIt.hasNext()) {
						formName = (String) msgIt.next();
					}if (!msgIt.hasNext() || !prevFormName.equalsIgnoreCase(formName)) {
						outputMsg += "</form>";
					}
				}
			}
		}
		return outputMsg;
	}
}
