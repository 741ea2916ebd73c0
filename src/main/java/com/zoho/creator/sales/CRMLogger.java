/*
 * Wraps a java.util.logging Logger named after the class of the object it is built with, and
 * writes each message at INFO or SEVERE prefixed by that class name. The no-argument methods log
 * the lead itself, formatted through its toString by the {1} placeholder; the others log the given
 * string.
 */
package com.zoho.creator.sales;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CRMLogger {

	private Lead lead = null;

	private String frmClassName = "";

	Logger logger = null;

	public CRMLogger(Object classObj, Lead lead) {
		this.lead = lead;
		// Holds the same value as the logger name; it is also repeated inside each message through
		// the {0} placeholder.
		this.frmClassName = classObj.getClass().getName();
		logger = Logger.getLogger(classObj.getClass().getName());
	}

	public void infoLogger() {
		logger.log(Level.INFO, "\nINFO LOG FROM :: {0} \n {1}", new Object[] { frmClassName, lead });
	}

	public void severeLogger() {
		logger.log(Level.SEVERE, "\nSEVERE LOG FROM :: {0} \n {1}", new Object[] { frmClassName, lead });
	}

	public void infoLogger(String message) {
		logger.log(Level.INFO, "\nINFO LOG FROM :: {0} \n {1}", new Object[] { frmClassName, message });
	}

	public void severeLogger(String message) {
		logger.log(Level.SEVERE, "\nSEVERE LOG FROM :: {0} \n {1}", new Object[] { frmClassName, message });
	}

	public void responseInfoLogger(String response) {
		logger.log(Level.INFO, "\nINFO LOG FROM :: {0} \n {1}", new Object[] { frmClassName, response });
	}

	public void responseSevereLogger(String response) {
		logger.log(Level.SEVERE, "\nSEVERE LOG FROM :: {0} \n {1}", new Object[] { frmClassName, response });
	}
}
