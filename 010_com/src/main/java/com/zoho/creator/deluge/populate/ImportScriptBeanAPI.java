/*
 * Imports an application from a Deluge script described by a population JSON and reports the
 * outcome in a response JSON. The constructor copies the request fields into a WorkflowBean.
 * getAppDSResponse then runs the population, applies follow-up database and user setup to the new
 * app, and fills the response with either app details or an error description. Any Throwable
 * during population or setup is logged and turned into an error response instead of propagating.
 * Static helpers check a script size against configured limits.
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
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiConstants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportScriptBeanAPI {
	private WorkflowBean wfBean;
	private JSONObject responseJSON;
	private JSONObject populationJSON;
	private static final Logger LOGGER = Logger.getLogger(ImportScriptBeanAPI.class.getName());

	/**
	 * Exception types checked, in this order, for a getLineNumber method that locates the script
	 * error.
	 */
	private static final List<Class<?>> EXCEPTIONCLASSES = Arrays.asList(new Class<?>[]{CriteriaException.class,GenerationException.class
		,PopulateException.class ,ParseException.class ,com.adventnet.appcreator.parser.form.ParseException.class,com.adventnet.appcreator.parser.page.ParseException.class
		,WELParserException.class ,ComponentException.class,ApplicationException.class, com.zoho.workengine.parser.exception.PopulateException.class
		,AppCreatorParserException.class,com.adventnet.appcreator.parser.expression.ParseException.class,com.adventnet.appcreator.parser.application.ParseException.class
	});

	/**
	 * Error types checked the same way when the failure is not an Exception.
	 */
	private static final List<Class<?>> ERRORCLASSES = Arrays.asList(new Class<?>[]{TokenMgrError.class,com.adventnet.appcreator.parser.page.TokenMgrError.class
		,com.adventnet.appcreator.parser.form.TokenMgrError.class,com.adventnet.appcreator.parser.expression.TokenMgrError.class,com.adventnet.appcreator.parser.application.TokenMgrError.class
	});

	public ImportScriptBeanAPI(JSONObject populationJSON) throws JSONException, APIV2Exception{
		// Runs before populationJSON is stored; a missing required key such as script, scopeID or
		// loginZUID makes the constructor throw JSONException.
		init(populationJSON);
		this.populationJSON = populationJSON;
		responseJSON = new JSONObject();
	}

	/**
	 * Each call repeats the whole import and writes into the same response object, overwriting
	 * keys set earlier.
	 */
	public JSONObject getAppDSResponse(){
		populateApp();
		return responseJSON;
	}

	private void init(JSONObject populationJSON) throws JSONException, APIV2Exception{
		wfBean = new WorkflowBean();
		wfBean.setScript(populationJSON.getString("script"));
		wfBean.setOwnerZUID(populationJSON.getLong("scopeID"));
		wfBean.setLoginZUID(populationJSON.getLong("loginZUID"));
		// Optional keys fall back to defaults: an empty IP address, compatibility flag true,
		// service type Creator, and auto link name false.
		wfBean.setIpAddress(populationJSON.optString("IPAddress"));
		wfBean.setFromAppImportDs(populationJSON.optBoolean("setFromAppImportDS"));
		wfBean.setDsCompatiblityFlag(populationJSON.optBoolean("DSCompatiblityFlag", true));
		wfBean.setIsDSCompatiblityUserAccepted(populationJSON.getBoolean("isDSCompatiblityAccepted"));
		wfBean.setFromServiceType(populationJSON.optInt("appDSFromService", ServiceUtil.SERVICE_TYPE_ZOHOCREATOR));
		// The request type must be stored in the JSON as an ActionContext object, not as text, or
		// the cast fails.
		wfBean.setRequestType((PopulateData.ActionContext)populationJSON.get("requestType"));
		wfBean.setAutoLinkNameRequired(populationJSON.optBoolean("autoLinkNameRequired", false));
		// The creation source is set only when given, mapped from its API code to the matching
		// database constant.
		if(populationJSON.has("app_creation_source")) {
			wfBean.setCreationSource(ApiConstants.AppCreationConstants.getAppCreationConstant(populationJSON.getInt("app_creation_source")).getDbConstant());
		}
	}

	private void populateApp(){
		try {
			// Catching Throwable lets parser Errors such as TokenMgrError reach handleBeanError as
			// well; a failure in the patch step after the app already exists also yields an error
			// response.
			ApplicationBean applicationBean = DelugePopulationUtil.populateApp(wfBean);
			populateAppPatch(applicationBean);
			handleAppBeanResponse(applicationBean);
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			handleBeanError(ex);
		}
	}


	private void populateAppPatch(ApplicationBean applicationBean) throws Exception {
		long appID = applicationBean.getAppID();
		long scopeID = populationJSON.getLong("scopeID");
		String stringScopeID = String.valueOf(scopeID);
		int serviceType = populationJSON.optInt("appDSFromService", ServiceUtil.SERVICE_TYPE_ZOHOCREATOR);
		Persistence persistence = AppCreatorUtil.getPersistence();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		long loginUserID = accountUsers.getUserIdFromZuid(populationJSON.getLong("loginZUID"));
		// Only apps coming from another service get the SERVICE column of their WebApplication row
		// updated; Creator apps keep the stored value.
		if(serviceType != ServiceUtil.SERVICE_TYPE_ZOHOCREATOR){
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appID,0));
			DataObject webAppDao = persistence.get(query);
			Row webAppRow = webAppDao.getRow("WebApplication");
			webAppRow.set("SERVICE",serviceType);
			webAppDao.updateRow(webAppRow);
			persistence.update(webAppDao);
		}

		Criteria criteria = new Criteria(new Column("Application_Owner","APPLICATION_ID"),appID,0);
		DataObject applicationOwnerDao = persistence.get("Application_Owner", criteria);
		// An owner row is inserted only when none exists for the app; the owner is the super admin
		// in C6 accounts and the login user otherwise.
		if(applicationOwnerDao.isEmpty()) {
			Row applicationOwnerRow = new Row("Application_Owner");
			applicationOwnerRow.set("APPLICATION_ID",appID);
			if(SpaceUtil.isC6Account(scopeID)) {
				applicationOwnerRow.set("USER_ID",ZCAccountUsers.getInstance().getSuperAdminUserId());
			}
			else {
				applicationOwnerRow.set("USER_ID",loginUserID);
			}
			applicationOwnerDao.addRow(applicationOwnerRow);
			persistence.update(applicationOwnerDao);
		}
		// Next, default teams and roles are created and the login user is added as an Active
		// Administrator. On C6 accounts admins are shared into the app, then report users are
		// added and the app is set up for Creator 5 and beta features.
		OrgUtil.populateDefaultTeamsAndRoles(appID,loginUserID,null,stringScopeID);
		OrgUtil.addAppUser(loginUserID,appID,"","CEO","Administrator","Active",stringScopeID);
		if(SpaceUtil.isC6Account(scopeID)) {
			ShareSettingsUtil.addAdminstoApp(appID);
		}
		OrgUtil.addUsersToReport(-102L,appID,stringScopeID);
		ZohoCreatorUtil.generateCreator5ForApplication(appID,scopeID);
		BusinessUtil.updateAppBetaFeature(appID, scopeID);
	}


	private void handleBeanError(Throwable e){
		try {
			int lineNumber = -1;
			String errorMessage = "";
			JSONObject errorJSON = new JSONObject();
			// The error object is attached and failure status set first, so the response shows
			// failure even if filling in the details below throws.
			responseJSON.put("errorjson", errorJSON);
			responseJSON.put("dserror", true);
			responseJSON.put("status", "failure");
			// Compatibility mismatches carry their own status JSON with line, description and
			// compatibility text; the line defaults to -1 when absent.
			if(DSCompatibilityMismatchException.class.isInstance(e)){
				JSONObject statusJSON = ((DSCompatibilityMismatchException) e).getExceptionMessage();
				lineNumber = statusJSON.optInt("lineno",-1);
				errorMessage = statusJSON.getString("errormsg_desc");
				errorJSON.put("iscompatibilityerror", true);
				errorJSON.put("compatibilitymessage", statusJSON.getString("compatiblity_desc"));
			}else{
				JSONObject errorInfo = getErrorJSON(e);
				if(errorInfo.optBoolean("foundError")){
					lineNumber = errorInfo.getInt("lineNumber");
					errorMessage = e.getMessage();
				}else{
					// With no recognised error type, the line stays -1 and a generic two-part
					// localized message is used, with the locale taken from the request and
					// defaulting to en.
					Locale locale = new Locale(populationJSON.optString("locale", "en"));
					errorMessage = AppCreatorUtil.getMessage(locale, "zc.script.importerror1")+"\n"+AppCreatorUtil.getMessage(locale, "zc.script.importerror2");
				}
			}
			errorJSON.put("errorlineno", lineNumber);
			errorJSON.put("errormessage", errorMessage);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	private JSONObject getErrorJSON(Throwable e) {
		JSONObject errorInfo = new JSONObject();
		List<Class<?>> comparisionClass;
		// Exceptions are matched against EXCEPTIONCLASSES and every other Throwable, including
		// Errors, against ERRORCLASSES; the first matching class in list order wins.
		if(Exception.class.isInstance(e)){
			comparisionClass = EXCEPTIONCLASSES;
		}else{
			comparisionClass = ERRORCLASSES;
		}
		try {
			for(Class<?> singleClass:comparisionClass){
				if(singleClass.isInstance(e)){
					errorInfo.put("foundError", true);
					// getDeclaredMethod only finds a getLineNumber declared on the matched class
					// itself, not an inherited one; lookup or invoke failures are logged and the
					// JSON is returned as built so far.
					Method method = singleClass.getDeclaredMethod("getLineNumber");
					errorInfo.put("lineNumber", method.invoke(e, (Object[])null));
					break;
				}
			}
		} catch (Exception ee) {
			LOGGER.log(Level.SEVERE, ee.getMessage(), ee);
		}

		return errorInfo;
	}

	private void handleAppBeanResponse(ApplicationBean applicationBean){
		try {
			JSONObject appDetailsJSON = new JSONObject();
			appDetailsJSON.put("applicationid",applicationBean.getAppID());
			appDetailsJSON.put("applicationdisplayname",applicationBean.getAppName());
			appDetailsJSON.put("applicationlinkname",applicationBean.getAppLinkName());

			responseJSON.put("status", "success");
			responseJSON.put("applicationdetailsjson", appDetailsJSON);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}


	public static void validateLimit(long size){
		// Only logs the oversize; it neither throws nor returns a result.
		if(exceedsAllowedSize(size)){
			// Integer division truncates, so 5,767,168 bytes is logged as 5 MB.
			long sizeIntoMB = size/(1024*1024);
			LOGGER.log(Level.SEVERE, "DS IMPORT :: DS FILE LIMIT EXCEEDED :: Size :: {0}MB", sizeIntoMB);
		}
	}

	private static boolean exceedsAllowedSize(long size){
		// Both limits must be exceeded: a size above the default but within the allowed maximum
		// passes, and so does the reverse.
		return size > DataModelConstants.DS_SIZE_LIMIT_DEFAULT && size > DSUtil.getAllowedMaxDSSize();
	}

	/**
	 * True when the size exceeds both limits, or when validation raises
	 * DSGenericValidationException; otherwise false.
	 */
	public static boolean isLimitExceeded(long size){
		boolean isLimitExceeded = Boolean.FALSE;
		try {
			validateLimit(size);
			if(exceedsAllowedSize(size)){
				isLimitExceeded = Boolean.TRUE;
			}
		} catch (DSGenericValidationException e) {
			isLimitExceeded = Boolean.TRUE;
		}
		return isLimitExceeded;
	}
}
