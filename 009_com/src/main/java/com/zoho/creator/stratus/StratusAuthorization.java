/*
 * Decides whether a download may proceed based on the "module" entry in the request parameters.
 * Without that entry, and for "pages" or "dashboard", it returns true. "forms" and "reports" are
 * passed to helpers, which return true. Any other module name gives false, as does any exception.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.user.CreatorUser;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusAuthorization {
	private static final Logger LOGGER=Logger.getLogger(StratusAuthorization.class.getName());
	public static final String MODULE = "module";
	public static final String FORMS = "forms";
	public static final String REPORTS = "reports";
	public static final String PAGES = "pages";
	public static final String DASHBOARD = "dashboard";
	
	public static boolean isDownloadAuthorised(CreatorUser creatorUser,JSONObject params){
		try{
			if(!params.has(MODULE)){
				return true;
			}
			// getString may throw for a value that is not a string. The switch compares
			// case-sensitively, so "Forms" falls to default and returns false.
			String module = params.getString(MODULE);
			switch (module) {
			case FORMS:{
				return authoriseForms(creatorUser, params);
			}
			case REPORTS:{
				return authoriseReports(creatorUser,params);
			}
			case PAGES:{
				return true;
			}
			case DASHBOARD:{
				return true;
			}
			default:
				return false;
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while authroising download ::: " + e.getMessage(),e);
		}
		
		// Reached only after an exception has been caught and logged.
		return false;
	}

	private static boolean authoriseReports(CreatorUser creatorUser, JSONObject params) throws Exception {
		return true;
	}

	private static boolean authoriseForms(CreatorUser creatorUser, JSONObject params) throws Exception {
		return true;
	}

}
