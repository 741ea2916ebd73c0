/*
 * Collects the exceptions raised for each named item from AppDSOperations.DSNames and turns each
 * one into a map of strings: a failure flag, an error message, a line number and, for
 * compatibility mismatches, extra texts. Both maps are created on first use, so the getters return
 * null until something has been added. If parseErrorMsg is set before addToExceptions is called,
 * the message map is built at once. Otherwise parseExceptionMsgs builds the message maps for every
 * stored exception in one pass. A second exception under the same name replaces the stored
 * exception, and its entries are merged into the existing message map.
 */
package com.zoho.creator.deluge.exception;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DSExceptions extends RuntimeException {

    /**
     * The logger takes ApplicationException's class name, so records from this class appear under
     * that logger.
     */
    static Logger logger = Logger.getLogger(ApplicationException.class.getName());
	private HashMap<String, Error> errs;
	private HashMap<String, Exception> exceps;
	
	private HashMap<String, HashMap<String, String>> errMsgs;
	private HashMap<String, HashMap<String, String>> excepMsgs;

	/**
	 * When true, each added exception is parsed immediately instead of waiting for
	 * parseExceptionMsgs.
	 */
	public boolean parseErrorMsg = Boolean.FALSE;

	public static DSExceptions getInstance() {
		return ( new DSExceptions() );
	}

	public void addToExceptions(AppDSOperations.DSNames dsName, Exception e) {
		if(exceps == null) {
			exceps = new HashMap<String, Exception>();
		}
		exceps.put(dsName.dsName, e);
		
		if(parseErrorMsg) {
			parseAndSetErrorMsg(dsName.dsName, e);
		}
	}
	
	public void parseExceptionMsgs() {
		if(exceps != null) {
			exceps.forEach(this::parseAndSetErrorMsg);
		}
	}
	
	private void parseAndSetErrorMsg(String dsName, Exception e) {
		if(excepMsgs == null) {
			excepMsgs = new HashMap<String, HashMap<String, String>>();
		}
		// Reuses any earlier map for this name, so keys that the new exception does not overwrite
		// stay in place; for example, CompatibleMessage stays "true" after a later plain
		// exception.
		HashMap<String, String> eachErrorMsg = excepMsgs.getOrDefault(dsName, new HashMap<>());
		eachErrorMsg.put("isFailure","true");
		if(e instanceof PopulateException) {
			PopulateException pex = (PopulateException)e;
			eachErrorMsg.put("error_msg", pex.getOnlyMessage());
			eachErrorMsg.put("line_no", ""+DSUtil.getLineColNO(pex));
		} else if(e instanceof ApplicationException) {
			ApplicationException apex = (ApplicationException)e;
			eachErrorMsg.put("error_msg", apex.getOnlyMessage());
			eachErrorMsg.put("line_no", ""+DSUtil.getLineColNO(apex));
		} else if(e instanceof DSCompatibilityMismatchException) {

            DSCompatibilityMismatchException dsExc = (DSCompatibilityMismatchException) e;

            JSONObject statusObj = dsExc.getExceptionMessage();
            // getString throws if a key is missing from the JSON, and the puts after it are
            // skipped; the partly filled map is still stored below.
            try {

                eachErrorMsg.put("error_msg", statusObj.getString(DSCompatibilityMismatchException.ERRORMSG_DESCRIPTION));
                eachErrorMsg.put("CompatibleMessage", "true");
                eachErrorMsg.put("profilesCompatibleMessage", statusObj.getString(DSCompatibilityMismatchException.COMPATIBLITY_DESCRIPTION));
                eachErrorMsg.put("line_no", ""+DSUtil.getLineColNO(e));
            } catch (JSONException e1) {
                logger.log(Level.SEVERE, "Exception" + e1.getMessage(), e1);
            }
		} else {
			// For unrecognised exception types, a generic message is stored and the line number is
			// set to -1.
			eachErrorMsg.put("error_msg", "Problem encountered ");
			eachErrorMsg.put("line_no", "-1");
		}
		
		// Needed because a new map from getOrDefault is not yet in excepMsgs.
		excepMsgs.put(dsName, eachErrorMsg);
	}
	

	public HashMap<String, Exception> getExceps() {
		return this.exceps;
	}
	
	public HashMap<String, HashMap<String, String>> getExcepMsgs() {
		return this.excepMsgs;
	}

	private static final long serialVersionUID = 1L;

}
