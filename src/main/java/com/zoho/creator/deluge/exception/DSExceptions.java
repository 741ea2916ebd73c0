/*
 * Collects, per data-script part name, the exception each part threw, and turns each one into a
 * map of display fields: a failure flag, an error message and a line number. These maps are built
 * as each exception is added when parseErrorMsg is true, or all at once later through
 * parseExceptionMsgs.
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

public class DSExceptions extends RuntimeException{
	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(ApplicationException.class.getName());
	private HashMap<String,Error> errs;
	private HashMap<String,Exception> exceps;
	private HashMap<String,HashMap<String,String>> errMsgs;
	private HashMap<String,HashMap<String,String>> excepMsgs;
	public boolean parseErrorMsg = false;
	
	public static DSExceptions getInstance() {
		return new DSExceptions();
	}
	
	/**
	 * The maps are created on first use, so both getters return null before anything is added; a
	 * second exception for the same part replaces the first.
	 */
	public void addToExceptions(AppDSOperations.DSNames dsName,Exception e) {
        if(exceps == null) {
               this.exceps = new HashMap<String,Exception>();
        }
        this.exceps.put(dsName.dsName, e);
        if(parseErrorMsg) {
        		parseAndSetErrorMsg(dsName.dsName, e);
        }
	}
	
	public void parseExceptionMsgs() {
		if(this.exceps != null ) {
			this.exceps.forEach(this::parseAndSetErrorMsg);
		}
	}
	
	private void parseAndSetErrorMsg(String dsName, Exception e) {
		if(this.excepMsgs == null) {
			this.excepMsgs = new HashMap<String, HashMap<String, String>>();
        }
		// getOrDefault keeps fields already stored for this part, so a later parse overwrites
		// matching fields and leaves the others in place.
		HashMap<String, String> eachErrorMsg = this.excepMsgs.getOrDefault(dsName, new HashMap<String, String>());
		eachErrorMsg.put("isFailure", "true");
		// Script errors supply their own message and line-and-column number; a compatibility
		// mismatch supplies the texts from its JSON and sets CompatibleMessage; any other
		// exception gets a generic message and line -1.
		if(e instanceof PopulateException) {
        	PopulateException pex = (PopulateException) e;
            eachErrorMsg.put("error_msg", pex.getOnlyMessage());
            eachErrorMsg.put("line_no", DSUtil.getLineColNO(pex)+"");
        }
        else if (e instanceof ApplicationException) {
        	ApplicationException apex = (ApplicationException) e;
            eachErrorMsg.put("error_msg", apex.getOnlyMessage());
            eachErrorMsg.put("line_no", DSUtil.getLineColNO(apex)+"");

        	
        }
        else if (e instanceof DSCompatibilityMismatchException) {
        	DSCompatibilityMismatchException dsExc = (DSCompatibilityMismatchException) e;
        	JSONObject statusObj = dsExc.getExceptionMessage();
				try {
					eachErrorMsg.put("error_msg", statusObj.getString("errormsg_desc"));
					eachErrorMsg.put("CompatibleMessage", "true");
					eachErrorMsg.put("profilesCompatibleMessage", statusObj.getString("compatiblity_desc"));
					eachErrorMsg.put("line_no", DSUtil.getLineColNO(e)+"");
				} catch (JSONException e1) {
					logger.log(Level.SEVERE, "Exception"+ e1.getMessage(), e1);
				}
        }
        else {
            eachErrorMsg.put("error_msg", "Problem encountered "); 
            eachErrorMsg.put("line_no", "-1");

        }
		this.excepMsgs.put(dsName, eachErrorMsg);

	}
	
	public HashMap<String, Exception> getExceps() {
		return exceps;
	}
	
	public HashMap<String, HashMap<String, String>> getExcepMsgs() {
		return excepMsgs;
	}	
}
