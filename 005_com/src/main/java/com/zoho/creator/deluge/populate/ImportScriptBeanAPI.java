/*
 * Builds an application from a script carried in a JSON request, then writes the ownership, user
 * and access records the new application needs, and reports the outcome as a JSON response. The
 * constructor copies the request into a WorkflowBean. getAppDSResponse then runs population, the
 * post-population records and the success response in that order. Any Throwable on that path is
 * turned into a failure response, with the script line number when the thrown type exposes one.
 * The static helpers check a script size against the default and maximum allowed sizes.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.DSGenericValidationException;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportScriptBeanAPI {

	/**
	 * Built once by init from the request and reused by every population run.
	 */
	private WorkflowBean wfBean;
	/**
	 * Response built up by the success or error handlers and returned to the caller;
	 * getAppDSResponse returns this same object each time it is called.
	 */
	private JSONObject responseJSON;
	/**
	 * Kept so populateAppPatch and handleBeanError can read scopeID, loginZUID, appDSFromService
	 * and locale after construction.
	 */
	private JSONObject populationJSON;
	private static final Logger LOGGER = Logger.getLogger(ImportScriptBeanAPI.class.getName());
	/**
	 * Exception types whose getLineNumber is called by getErrorJSON to report where the script
	 * failed; matched with isInstance, so subclasses also match.
	 */
	private static final List<Class<?>> EXCEPTIONCLASSES  = Arrays.asList(new Class<?>[] {
	                                             CriteriaException.class,GenerationException.class,
	                                             PopulateException.class,ParseException.class,com.adventnet.appcreator.parser.form.ParseException.class,
	                                             com.adventnet.appcreator.parser.page.ParseException.class,
	                                             WELParserException.class,ComponentException.class,
	                                             ApplicationException.class,com.zoho.workengine.parser.exception.PopulateException.class,
	                                             AppCreatorParserException.class,com.adventnet.appcreator.parser.expression.ParseException.class,
	                                             com.adventnet.appcreator.parser.application.ParseException.class
	                                                             });
	
    /**
     * Error (non-Exception) throwables from the tokenizers that also carry a line number; only
     * consulted when the thrown object is not an Exception.
     */
    private static final List<Class<?>> ERRORCLASSES  = Arrays.asList(new Class<?>[] {
                                                TokenMgrError.class,
    											com.adventnet.appcreator.parser.page.TokenMgrError.class, 
												com.adventnet.appcreator.parser.form.TokenMgrError.class,
												com.adventnet.appcreator.parser.expression.TokenMgrError.class,
												com.adventnet.appcreator.parser.application.TokenMgrError.class
                                                                });

	/**
	 * init runs before the fields are assigned, so a request missing script, scopeID, loginZUID,
	 * isDSCompatiblityAccepted or requestType throws JSONException and no object is built.
	 */
	public ImportScriptBeanAPI(JSONObject populationJSON) throws JSONException {
		init(populationJSON);
		this.populationJSON=populationJSON;
		responseJSON=new JSONObject();
	}
	
	/**
	 * Each call runs the whole population again and writes into the same responseJSON.
	 */
	public JSONObject getAppDSResponse(){
		populateApp();
		return responseJSON;
	}
	
	private void init(JSONObject populationJSON) throws JSONException {

		wfBean = new WorkflowBean();
		// getString, getLong, getBoolean and get throw when the key is absent; the opt calls fall
		// back to their defaults instead, for example DSCompatiblityFlag defaults to true.
		wfBean.setScript(populationJSON.getString("script"));
		wfBean.setOwnerZUID(populationJSON.getLong("scopeID"));
		wfBean.setLoginZUID(populationJSON.getLong("loginZUID"));
		wfBean.setIpAddress(populationJSON.optString("IPAddress"));
		wfBean.setFromAppImportDs(populationJSON.optBoolean("setFromAppImportDS"));
		wfBean.setDsCompatiblityFlag(populationJSON.optBoolean("DSCompatiblityFlag",true));
		wfBean.setIsDSCompatiblityUserAccepted(populationJSON.getBoolean("isDSCompatiblityAccepted"));
		wfBean.setFromServiceType(populationJSON.optInt("appDSFromService",ServiceUtil.SERVICE_TYPE_ZOHOCREATOR));
		// The stored value must already be a PopulateData.ActionContext object, not its name; any
		// other type fails the cast with ClassCastException.
		wfBean.setRequestType((PopulateData.ActionContext)populationJSON.get("requestType"));
		wfBean.setAutoLinkNameRequired(populationJSON.optBoolean("autoLinkNameRequired",false));
	}
	
	/**
	 * Throwable is caught rather than Exception so that tokenizer Errors also produce a failure
	 * response instead of escaping to the caller.
	 */
	private void populateApp() {
		try {
			ApplicationBean applicationBean = DelugePopulationUtil.populateApp(wfBean);
			// The patch runs before the success response is written, so a failure in it leaves
			// status as failure even though the application itself was populated.
			populateAppPatch(applicationBean);
			handleAppBeanResponse(applicationBean);
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			handleBeanError(ex);
		}
	}
	
	private void populateAppPatch(ApplicationBean applicationBean) throws Exception {
		long appID =applicationBean.getAppID();
		long scopeID=populationJSON.getLong("scopeID");
    	String stringScopeID=String.valueOf(scopeID);
    	// Uses the same default as init, so the application's service matches what was set on the
    	// WorkflowBean.
    	int serviceType=populationJSON.optInt("appDSFromService",ServiceUtil.SERVICE_TYPE_ZOHOCREATOR);
    	
		Persistence persistence = AppCreatorUtil.getPersistence();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		long loginUserID = accountUsers.getUserIdFromZuid(populationJSON.getLong("loginZUID"));
		
		// The SERVICE column is only rewritten for a non-default service type; the default service
		// leaves the WebApplication row untouched.
		if(serviceType!=ServiceUtil.SERVICE_TYPE_ZOHOCREATOR) {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			DataObject webAppDao = persistence.get(query);
			Row webAppRow = webAppDao.getRow("WebApplication");
			webAppRow.set("SERVICE", serviceType);
			webAppDao.updateRow(webAppRow);
			persistence.update(webAppDao);
		}

		Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appID,
				0);
		DataObject applicationOwnerDao = persistence.get("Application_Owner", criteria);
		// An owner row is only added when none exists, so a rerun for the same application does
		// not add a second owner.
		if (applicationOwnerDao.isEmpty()) {
			Row applicationOwnerRow = new Row("Application_Owner");
			applicationOwnerRow.set("APPLICATION_ID", appID);
			// For accounts where SpaceUtil.isC6Account is true the owner is the organisation's
			// super admin, otherwise the logged-in user.
			if (SpaceUtil.isC6Account(scopeID)) {
				applicationOwnerRow.set("USER_ID", OrgUtil.getSuperAdminUserId());
			} else {
				applicationOwnerRow.set("USER_ID", loginUserID);
			}
			applicationOwnerDao.addRow(applicationOwnerRow);
			persistence.update(applicationOwnerDao);
		}

		OrgUtil.populateDefaultTeamsAndRoles(appID, loginUserID, null,stringScopeID);
		OrgUtil.addAppUser(loginUserID, appID, "", "CEO", "Administrator", "Active",stringScopeID);
		if (SpaceUtil.isC6Account(scopeID)) {
			ShareSettingsUtil.addAdminstoApp(appID);
		}
		OrgUtil.addUsersToReport(-102L, appID,stringScopeID);
		ZohoCreatorUtil.generateCreator5ForApplication(appID, scopeID);
		BusinessUtil.updateAppBetaFeature(appID, scopeID);
	}
	
	/**
	 * errorJSON is attached to the response before it is filled, so the failure status and flags
	 * are present even if a later step throws and is only logged here.
	 */
	private void handleBeanError(Throwable e) {
		try {
			// Stays -1 when the error type carries no line number.
			int lineNumber = -1;
			String errorMessage = "";
			JSONObject errorJSON=new JSONObject();
			responseJSON.put("errorjson",errorJSON);
			responseJSON.put("dserror",true);
			responseJSON.put("status","failure");
			if (DSCompatibilityMismatchException.class.isInstance(e)) {
				JSONObject statusJSON = ((DSCompatibilityMismatchException) e).getExceptionMessage();
				lineNumber = statusJSON.optInt("lineno", -1);
				errorMessage = statusJSON.getString("errormsg_desc");
				errorJSON.put("iscompatibilityerror",true);
				errorJSON.put("compatibilitymessage",statusJSON.getString("compatiblity_desc"));
			} else {
				JSONObject errorInfo = getErrorJSON(e);
				if (errorInfo.optBoolean("foundError")) {
					lineNumber = errorInfo.getInt("lineNumber");
					errorMessage = e.getMessage();
				} else {
					// Falls back to English when the request has no locale; the two localized
					// lines are joined with a newline.
					Locale locale = new Locale(populationJSON.optString("locale", "en"));
					errorMessage = AppCreatorUtil.getMessage(locale, "zc.script.importerror1") + "\n" + AppCreatorUtil.getMessage(locale, "zc.script.importerror2");
				}
			}
			errorJSON.put("errorlineno",lineNumber);
			errorJSON.put("errormessage",errorMessage);
		
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns an empty object when no listed type matches; otherwise foundError is true and
	 * lineNumber holds the value of that type's own declared getLineNumber method.
	 */
	private JSONObject getErrorJSON(Throwable e) {
		JSONObject errorInfo = new JSONObject();
		List<Class<?>> comparisionClass;
		if(Exception.class.isInstance(e)) {
	       comparisionClass = EXCEPTIONCLASSES;
		} else {
		   comparisionClass = ERRORCLASSES;
		}
		try {
			for(Class<?> singleClass : comparisionClass) {
				if(singleClass.isInstance(e)) {
					errorInfo.put("foundError", true);
					errorInfo.put("lineNumber", singleClass.getDeclaredMethod("getLineNumber").invoke(e, null));
					break;	
				}
			}
		}catch(Exception ee) {
			LOGGER.log(Level.SEVERE, ee.getMessage(), ee);
		}
		return errorInfo;
	}
	private void handleAppBeanResponse(ApplicationBean applicationBean) {
		try {
			JSONObject appDetailsJSON = new JSONObject();
			appDetailsJSON.put("applicationid",applicationBean.getAppID());
			appDetailsJSON.put("applicationdisplayname",applicationBean.getAppName());
			appDetailsJSON.put("applicationlinkname",applicationBean.getAppLinkName());
			responseJSON.put("status","success");
			responseJSON.put("applicationdetailsjson",appDetailsJSON);
			 
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Sizes up to DS_SIZE_LIMIT_DEFAULT pass without looking up the allowed maximum; a larger size
	 * throws only if it also exceeds DSUtil.getAllowedMaxDSSize.
	 */
	public static void validateLimit(long size) {
		if (size > DataModelConstants.DS_SIZE_LIMIT_DEFAULT) {
			if (size > DSUtil.getAllowedMaxDSSize()) {
				throw new DSGenericValidationException();
			}
		}
	}
	
	/**
	 * Turns the validation exception into a boolean: true only when validateLimit rejects the
	 * size.
	 */
	public static boolean isLimitExceeded(long size) {
		boolean isLimitExceeded = Boolean.FALSE;
		try {
			validateLimit(size);
		}catch (DSGenericValidationException e) {
			isLimitExceeded = Boolean.TRUE;
		}
		return isLimitExceeded;
	}

}
