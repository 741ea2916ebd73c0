/*
 * Turns chains of Deluge execution exceptions and debug-log output into displayable text. A static
 * initializer loads two FreeMarker templates from the creator configuration directory once per
 * class load. generateErrorMessage renders the exception chain through the error template, and
 * generateMessage renders debug loggers through the info template; both flatten the result onto
 * one line. getErrorMessage works out from the login user's account and app permissions whether
 * the detailed admin view is wanted, then hands off to generateErrorMessage. Smaller helpers list
 * the chain as plain strings, join logger messages as HTML, and pack component error details into
 * a JSON object.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ErrorUtil {
	/**
	 * Both templates are shared by all callers and set only in the static block; they stay null if
	 * loading fails.
	 */
	private static Template errorTemplate = null;
	private static Template msgTemplate = null;

	private static final Logger LOGGER = Logger.getLogger(ErrorUtil.class.getName());

	static{
		// The error template comes from the configuration directory itself and the info template
		// from its templates subfolder, so the loading directory is switched between the two
		// getTemplate calls.
		try {
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator);
			Configuration configuration = new Configuration();
			configuration.setDirectoryForTemplateLoading(f);
			errorTemplate = configuration.getTemplate("errorMsgTemplate.ftl");
			f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates/");
			configuration.setDirectoryForTemplateLoading(f);
			msgTemplate = configuration.getTemplate("infoMsgTemplate.ftl");

		}catch(Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	public static String generateErrorMessage(ExecutionException ex,boolean isAdminUser,String headerMsg)
	{
		// The list runs from the deepest root cause outward: for A wrapping B wrapping C it is C,
		// B, A.
		Stack<ExecutionException> errList=getListOfException(ex);
		StringWriter sw = new StringWriter();
		HashMap values = new HashMap();
		values.put("errorList", errList);
		values.put("isAdminUser", isAdminUser);
		values.put("headerMsg", headerMsg);
		// If errorTemplate is null or rendering fails, the exception is printed and whatever was
		// written so far, possibly nothing, is returned.
		try {
			errorTemplate.process(values, sw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String errorMsg = sw.getBuffer().toString();
		// Newlines are stripped so the rendered markup comes back as a single line.
		return errorMsg.replaceAll("\n","");
	}
	
	public static List generateErrorLogMessage(ExecutionException ex)
	{
		List errorList=new ArrayList();
		String message = ex.getLine()>0 ? (ex.getMessage()+" Line:("+ex.getLine()+")") : ex.getMessage();
		errorList.add(message);
		ExecutionException root;
	    while(ex.getRootExcep() != null){
	    	root = ex.getRootExcep();
	    	message = root.getLine()>0 ? (root.getMessage()+" Line:("+root.getLine()+")") : root.getMessage();
	    	errorList.add(message);
	    	ex = root;
	    }
	    Collections.reverse(errorList);
	    return errorList;
	}
	
	/**
	 * Pushes the passed exception first and each root after it, then reverses, so index order runs
	 * from the root cause outward and the top of the stack is the exception passed in. A null
	 * argument gives an empty stack.
	 */
	public static Stack<ExecutionException> getListOfException(ExecutionException ex)
	{
		Stack<ExecutionException> exceptionStack = new Stack<ExecutionException>();
	    while(ex != null){
	    	exceptionStack.push(ex);
	    	ex = ex.getRootExcep();
	    }
	    Collections.reverse(exceptionStack);
	    return exceptionStack;
	}


	public static String generateMessage(Resultant resultant, String headerMsg)
	{
		List<DebugLogger> loggers = resultant.getDebugLoggers();
		// No loggers means no template rendering and an empty string.
		if (loggers == null || loggers.isEmpty()) {
			return "";
		}
		StringWriter sw = new StringWriter();
		HashMap values = new HashMap();
		values.put("loggers", loggers);
		values.put("headerMsg", headerMsg);
		try {
			msgTemplate.process(values, sw);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		String infoMsg = sw.getBuffer().toString();
		return infoMsg.replaceAll("\n", "");
	}

	public static String getLoggerString(Resultant resultant) {
		String responseString = "";
		List<DebugLogger> loggers = resultant.getDebugLoggers();
		if (loggers != null && !loggers.isEmpty()) {
			for (DebugLogger log : loggers) {
				Object logMessage = log.getMessage();
				// Each message is HTML-encoded before joining with "</br>", so two messages a and
				// b give "a</br>b"; a null message appears as the literal text null.
				String logMessageStr = (logMessage == null) ? "null" : IAMEncoder.encodeHTML("" + logMessage);
				responseString = (!responseString.equals("")) ? responseString+"</br>"+logMessageStr : logMessageStr;
			}
		}
		return responseString;
	}

	public static String getErrorMessage(ExecutionException eex,String adminZUID,String loginZUID,Long appId,int actionType)	{
		String headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, Boolean.FALSE);
		try {
			// loginZUID must parse as a long. A failure anywhere in this outer block is logged and
			// yields an empty string, while headerMsg is computed before it.
			boolean isAdminUser =ZCAccountUsers.getInstance().isSuperAdmin(Long.parseLong(loginZUID), true);
			boolean isDeveloper=AppCreatorUtil.isAllowedToEditApp(loginZUID, appId,true);
			boolean editPermission=AppCreatorUtil.checkEditModePermission(loginZUID, appId, true);
			if(!isDeveloper) {
				// For non-developers, when the space owner is an organization, the app's resource
				// is checked for administrator or developer rights. Any failure there is logged
				// and leaves isDeveloper false.
				try {
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(adminZUID));
					if(zcuser!=null && zcuser.getIsOrg()){
						Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginZUID));
						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
						isDeveloper = zcresource.isAdministrator(loginUserId)||zcresource.isDeveloper(loginUserId);
					}
				}catch (Exception ex){
					LOGGER.log(Level.INFO, "Exception while getting error messages "+ex.getMessage(),ex);
				}
			}
			// Any one of super admin, developer or edit-mode permission is enough to request the
			// detailed admin view.
			boolean showError = isAdminUser || isDeveloper || editPermission;
			return ErrorUtil.generateErrorMessage(eex, showError, headerMsg);

		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception while getting error message "+e.getMessage(),e);
			return "";
		}
	}

	public enum ErrorConstants {
		COMPONENT_NAME("Component_Name"), COMPONENT_ID("Component_ID"), COMPONENT_TYPE("Component_Type"), ERROR_DETAILS("ErrorDetails"), POPUP_DATA("PopUp_Data");

		private String keyName;

		ErrorConstants(String keyName) {
			this.keyName = keyName;
		}

		public String getKeyName() {
			return this.keyName;
		}
	}

	/**
	 * org.json's put drops a key whose value is null, so null arguments leave their key out of the
	 * result.
	 */
	public static JSONObject errorHandler(String compLinkName, Long compID, String compType, String errDet, StackTraceElement[] popUpData) {
		JSONObject defJSON = new JSONObject();
		defJSON.put(ErrorConstants.COMPONENT_NAME.getKeyName(), compLinkName);
		defJSON.put(ErrorConstants.COMPONENT_ID.getKeyName(), compID);
		defJSON.put(ErrorConstants.COMPONENT_TYPE.getKeyName(), compType);
		defJSON.put(ErrorConstants.ERROR_DETAILS.getKeyName(), errDet);
		defJSON.put(ErrorConstants.POPUP_DATA.getKeyName(), popUpData);
		return defJSON;
	}

}
