/*
 * Builds CSV text for view API results: one method lists error codes with their messages, and the
 * other turns per-form operation results plus a table of record values into rows. The second
 * method writes into the addMsg and failedMsg fields, not its return value, so callers read its
 * output through getAddMsg and getFailedMsg. Those fields keep growing across calls on one
 * instance.
 */
package com.adventnet.appcreator.api;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class APIViewCsvResponse {
	private String addMsg = "";
	private String failedMsg = "";

	public String formCsvResponse(Hashtable errList) {

		String outputMsg = "";

		if (errList != null) {
			outputMsg += "Error Code" + " , " + "message" + "\n";
			Iterator errIt = errList.keySet().iterator();
			while (errIt.hasNext()) {
				// Keys must be Integer; entries come out in Hashtable order, not insertion order.
				int code = (Integer) errIt.next();
				outputMsg += "   " + code + "  ," + errList.get(code) + "\n";
			}
		}
		return outputMsg;
	}

	public String formCsvResponse(Hashtable successMsg, Hashtable headerList) {

		int successCount = 0;
		int failureCount = 0;
		int headerCount = 0;

		String outputMsg = "";
		String formName = null;
		String opName = "";
		String values = "";
		String status = "";
		Object ob = null;
		String currValue = "";

		if (successMsg != null) {
			Iterator msgIt = successMsg.keySet().iterator();
			while (msgIt.hasNext()) {
				formName = (String) msgIt.next();
				// Each form's list holds flat triples of operation name, criteria values and
				// status; a list whose size is not a multiple of three makes next() throw.
				Iterator opIt = ((ArrayList) successMsg.get(formName)).iterator();
				while (opIt.hasNext()) {
					opName = (String) opIt.next();
					values = (String) opIt.next();
					status = (String) opIt.next();
					// This exact status, ignoring case, goes to failedMsg with its own header line
					// each time and is not counted as a success.
					if (status.equalsIgnoreCase("Failure, No records found with specified criteria")) {
						failedMsg += " Form Name" + " , " + "Criteria" + " , " + "Status & message" + " \n";
						failedMsg += " "+formName + " ," + values + " ," + status + "\n";
						continue;
					}
					
					// The header line is written only when the first counted success has criteria;
					// successCount also counts entries with empty values, so if the first success
					// has none, no header line appears.
					if (successCount == 0 && !values.equals("")) {
						addMsg += "Form Name" + " , " + "Criteria" + " , " + "Status" + "\n";
					}
					successCount++;

					if (!values.equals("")) {
						addMsg += formName + " ," + values + " ," + status + "\n";
						if (headerList != null) {

							// The same record table is written again under every success with
							// criteria: first the "header" list as the column row, then each other
							// key's list as a data row.
							Iterator headerIt = ((ArrayList) headerList.get("header")).iterator();
							while (headerIt.hasNext()) {
								addMsg += (String) headerIt.next();
								if (headerIt.hasNext()) {
									addMsg += " ,";
								}
							}
							addMsg += "\n";

							Iterator keyIt = headerList.keySet().iterator();
							while (keyIt.hasNext()) {
								String keyValue = "";
								keyValue = (String) keyIt.next();
								if (!keyValue.equals("header")) {
									Iterator valIt = ((ArrayList) headerList.get(keyValue)).iterator();
									while (valIt.hasNext()) {
										String val = "";
										try {
											// A null cell makes toString throw
											// NullPointerException, which is caught and written as
											// a space; a cell containing a comma is wrapped in
											// double quotes so it stays one field.
											val = (valIt.next()).toString();
											if (val.indexOf(",") >= 0) {
												addMsg += "\"" + val + "\"";
											}
											else {
												addMsg += val;
											}
										}
										catch(NullPointerException npe) {
											addMsg += " ";
										}
										
										if (valIt.hasNext())
											addMsg += " , ";
									}
									addMsg += "\n";
								}
							}
						}
					}
				}
			}
		}
		// Returns the empty string set at the top; the built text lives in addMsg and failedMsg.
		return outputMsg;
	}

	public String getAddMsg() {
		return addMsg;
	}

	public String getFailedMsg() {
		return this.failedMsg;
	}
}
