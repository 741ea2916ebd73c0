/*
 * Builds XML fragments with no root element for view API results: error entries from a
 * code-to-message table, and per-form blocks holding criteria, records and status built from
 * operation triples and a record table.
 */
package com.adventnet.appcreator.api;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import com.adventnet.appcreator.util.AppCreatorUtil;

/**
 * Class name   :  APIViewXmlResponse 
 * Description  :  Generating XML output for view requests
 */

public class APIViewXmlResponse {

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
				// Angle brackets and quotes are escaped; because "/" becomes "\/" before
				// backslashes turn into spaces, "a/b" comes out as "a /b".
				msg = msg.replace("<", "&lt;");
				msg = msg.replace(">", "&gt;");
				msg = msg.replace("/","\\/");
				msg = msg.replace("\\", " ");
				msg = msg.replace("\"","&quot;");
				outputMsg += "<message>" + msg + "</message>";
				outputMsg += "</error>";
			}
		}
		return outputMsg;
	}
	
	/**
	 * successMsg maps each form name to flat triples of operation, criteria and status; headerList
	 * maps "header" to the column names and every other key to one record's values.
	 */
	public String formXmlResponse(Hashtable successMsg, Hashtable headerList) {

		String outputMsg = "";
		String formName = null;
		String opName = "";
		String  values = "";
		String status = "";
		if (successMsg != null) {
			Iterator msgIt = successMsg.keySet().iterator();
			while (msgIt.hasNext()) {
				formName = (String) msgIt.next();
				outputMsg += "<form name=\"" + formName + "\">";

				Iterator opIt = ((ArrayList) successMsg.get(formName)).iterator();
				while (opIt.hasNext()) {
					opName = (String) opIt.next();
					values = (String) opIt.next();
					status = (String) opIt.next();
					outputMsg += "<criteria>" + values + "</criteria>";

					outputMsg += "<records>";
					// Records are written for any status except "Failure" (ignoring case), and the
					// same record table is repeated under each such triple.
					if (!status.equalsIgnoreCase("Failure")){
						if (headerList != null) {
							Iterator keyIt = headerList.keySet().iterator();
							while (keyIt.hasNext()) {
								// A fresh header iterator per key pairs names with values by
								// position: header [a, b] with row [1, 2] gives column a = 1 and
								// column b = 2. A row must not hold more values than there are
								// names, or headerIt.next() throws.
								Iterator headerIt = ((ArrayList) headerList.get("header")).iterator();
								String keyValue = (String) keyIt.next();
								String colName = "" ;
								String colValue = "";
								if (!keyValue.equals("header")) {
									outputMsg += "<record>";
									while(headerIt.hasNext()) {
										Iterator valIt = ((ArrayList) headerList.get(keyValue)).iterator();
										while (valIt.hasNext()) {	
											if (valIt.hasNext()) {
												colName = (String)headerIt.next();
												try {
													// A null value throws NullPointerException on
													// toString, which is caught to write a column
													// holding a space; other values pass through
													// replaceSpecialCharsForXml.
													colValue = (valIt.next()).toString();
													outputMsg += "<column name=\"" + colName + "\">" + AppCreatorUtil.replaceSpecialCharsForXml(colValue);
												} catch(NullPointerException npe) { 
													outputMsg += "<column name=\"" + colName + "\"> ";
												}
												outputMsg += "</column>";
											}
										}
									}
									outputMsg += "</record>";
								}
							}
						}
					}
					outputMsg += "</records>";	
					outputMsg += "<status>" + status + "</status>";
				}
				outputMsg += "</form>";
			}
		}
		return outputMsg;
	}
}
