/*
 * Turns Deluge execution errors and debug logs into display text and builds JSON error records. A
 * static initializer loads two FreeMarker templates: errorMsgTemplate.ftl from the conf directory
 * and infoMsgTemplate.ftl from its templates folder. getErrorMessage works out whether the user
 * may see admin detail and hands off to generateErrorMessage, which lays out the root-cause chain
 * via getListOfException and renders it. generateMessage and getLoggerString both render a
 * Resultant's debug log messages, the first through the template and the second as encoded HTML
 * joined in code.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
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
         * Both templates stay null if static loading fails; process is then called on null inside
         * the try blocks of generateErrorMessage and generateMessage, so the NullPointerException
         * is caught and printed and an empty string is returned.
         */
        private static Template errorTemplate = null;
        private static Template msgTemplate = null;
        private static final Logger LOGGER = Logger.getLogger(ErrorUtil.class.getName());

        private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

        private static String treeImg =StaticResourceUtil.getResolvedFilePath("images/web/tree.gif","/creator");
        private static String spacerImg = StaticResourceUtil.getResolvedFilePath("images/common/spacer.gif","/creator");

        static {
                try 
                {
                		// One Configuration serves both loads. errorTemplate is fetched before the
                		// directory is switched to templates/, and a Template already fetched
                		// keeps its content, so the later switch does not affect it. If the first
                		// load throws, msgTemplate is never loaded.
                		File dir=new File(ConfigUtil.getCreatorConfDir() + File.separator);
    					Configuration config = new Configuration();
    					config.setDirectoryForTemplateLoading(dir);
    					errorTemplate =  config.getTemplate("errorMsgTemplate.ftl");
                        dir = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates/");
                        config.setDirectoryForTemplateLoading(dir);
                        msgTemplate = config.getTemplate("infoMsgTemplate.ftl"); 
                } 
                catch (Exception ex) 
                {
                         ex.printStackTrace();
                }
        }

        public static String generateErrorMessage(ExecutionException ex,boolean isAdminUser,String headerMsg)
        {
        		// The list puts the deepest cause first: for A caused by B caused by C it is [C,
        		// B, A].
        		Stack<ExecutionException> errList = getListOfException(ex);
        		StringWriter sw = new StringWriter();
        	    HashMap values=new HashMap();
        	    values.put("errorList", errList);
        	    values.put("isAdminUser",isAdminUser);
        	    values.put("headerMsg", headerMsg);
        	    values.put("treeImg",treeImg);
        	    values.put("spacerImg",spacerImg);
        	    try 
        	    {
        			errorTemplate.process(values, sw);
        		}
        		catch(Exception e) 
        		{
        			e.printStackTrace();
        		}
        	    String errorMsg = sw.getBuffer().toString();
        	    // Strips every \n so the markup comes back on one line; \r characters are kept.
        	    return errorMsg.replaceAll("\n","");
        }
        public static List generateErrorLogMessage(ExecutionException ex) {
        	List errorList=new ArrayList();
            String message=ex.getLine()>0?ex.getMessage()+" Line:("+ex.getLine()+")":ex.getMessage();
			errorList.add(message);
			ExecutionException root;
			while(ex.getRootExcep()!=null) {
				root=ex.getRootExcep();
				message=root.getLine()>0?root.getMessage()+" Line:("+root.getLine()+")":root.getMessage();
				errorList.add(message);
				ex=root;
			}
			Collections.reverse(errorList);
			return errorList;
		}
        public static Stack<ExecutionException> getListOfException(ExecutionException ex)
        {
        	Stack<ExecutionException> exceptionStack = new Stack<>();
        	while(ex!=null)
        	{
        	  exceptionStack.push(ex);
        	  ex = ex.getRootExcep();
        	}
        	Collections.reverse(exceptionStack);
        	return exceptionStack;
        }
        public static String generateMessage(Resultant resultant,String headerMsg)
        {
        	List<DebugLogger> loggers = resultant.getDebugLoggers();
        	// Returns "" without rendering when there are no debug loggers.
        	if(loggers==null||loggers.isEmpty()) return "";
        	StringWriter sw = new StringWriter();
    	    HashMap values=new HashMap();
    	    values.put("loggers", loggers);
    	    values.put("headerMsg", headerMsg);
    	    try 
    	    {
    			msgTemplate.process(values, sw);
    		}
    		catch(Exception e) 
    		{
    			e.printStackTrace();
    		}
    	    String infoMsg = sw.getBuffer().toString();
    	    return infoMsg.replaceAll("\n","");
        }
        /**
         * Each message is HTML-encoded, a null message becomes the text "null", and messages are
         * joined with "</br>". The separator is skipped while the result is still empty, so
         * messages "" then "b" give just "b".
         */
        public static String getLoggerString(Resultant resultant) {
        	String responseString = "";
        	List<DebugLogger> loggers = resultant.getDebugLoggers();
        	if(loggers != null && !loggers.isEmpty()){
        		for(DebugLogger log : loggers){
        			Object logMessage=log.getMessage();
        			String logMessageStr=logMessage==null?"null":IAMEncoder.encodeHTML(logMessage+"");
        			responseString = (!responseString.equals("")) ? responseString + "</br>" + logMessageStr : logMessageStr;
        		}
        	}
        	return responseString;
        }
        
        /**
         * Grants the admin view to super admins, app maintainers and users with edit-mode
         * permission on the app. loginZUID must parse as a long. Any exception, including one from
         * the permission checks, is logged at INFO and yields an empty string.
         */
        public static String getErrorMessage(ExecutionException eex,String adminZUID,String loginZUID,Long appId,int actionType){
        	String headerMsg=DelugeCommonUtil.getHeaderMsg(actionType,Boolean.FALSE);
        	
        	try {
        		
    		
            	Long adminID=AppCreatorAuthUtil.getUserID(loginZUID);
                boolean isAppMaintainer = appUserHelper.isAppMaintainer(appId, adminID, AppUser.APP_MAINTAINER);
        		
        		boolean isAdminUser = ZCAccountUsers.getInstance().isSuperAdmin(Long.parseLong(loginZUID), true);
        		
        		boolean editFlag = AppCreatorUtil.checkEditModePermission(loginZUID, appId, true);
        		boolean adminFlag = isAdminUser || isAppMaintainer || editFlag;
        		
        		String msg=ErrorUtil.generateErrorMessage(eex,adminFlag, headerMsg);
        		return msg;
				

			} catch (Exception e) {
				LOGGER.log(Level.INFO,"Exception while getting error message "+e.getMessage(),e);
				return "";
			}
        	
        }

    /**
     * Key names for the JSON that errorHandler builds.
     */
    public static enum ErrorConstants
    {
        COMPONENT_NAME("Component_Name"),
        COMPONENT_ID("Component_ID"),
        COMPONENT_TYPE("Component_Type"),
        ERROR_DETAILS("ErrorDetails"),
        POPUP_DATA("PopUp_Data");

        private String keyName;

        private ErrorConstants(String keyName)
        {
            this.keyName = keyName;
        }

        public String getKeyName()
        {
            return this.keyName;
        }
    }
    /**
     * Each argument goes under its ErrorConstants key; org.json's put removes the key when the
     * value is null, so a null argument leaves that key out.
     */
    public static JSONObject errorHandler(String compLinkName, Long compID, String compType, String errDet, StackTraceElement[] popUpData)
    {
        JSONObject defJSON = new JSONObject();
        defJSON.put(ErrorUtil.ErrorConstants.COMPONENT_NAME.getKeyName(), compLinkName);
        defJSON.put(ErrorUtil.ErrorConstants.COMPONENT_ID.getKeyName(), compID);
        defJSON.put(ErrorUtil.ErrorConstants.COMPONENT_TYPE.getKeyName(), compType);
        defJSON.put(ErrorUtil.ErrorConstants.ERROR_DETAILS.getKeyName(), errDet);
        defJSON.put(ErrorUtil.ErrorConstants.POPUP_DATA.getKeyName(), popUpData);        
        return defJSON;
    }

}
