/*
 * Turns Deluge execution errors and logger output into display strings. Two FreeMarker templates
 * are loaded once, in the static block, from the Creator config directory. generateErrorMessage
 * feeds the exception chain to the error template and generateMessage feeds logged messages to the
 * info template, both with newlines stripped. getErrorMessage decides whether the viewer counts as
 * an admin for the error template by combining account, developer and edit-mode checks.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;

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

public class ErrorUtil
{
    private static Template errorTemplate = null;
    private static Template msgTemplate = null;
    
    private static final Logger LOGGER = Logger.getLogger(ErrorUtil.class.getName());
    
    /**
     * If loading fails, the stack trace is printed and the template stays null. Later rendering
     * calls then fail inside their own try, leave the writer empty and return an empty string.
     */
    static
    {
        try
        {
            File f = new File(ConfigUtil.getCreatorConfDir() + File.separator);
            Configuration con_figuration = new Configuration();
            con_figuration.setDirectoryForTemplateLoading(f);
            errorTemplate = con_figuration.getTemplate("errorMsgTemplate.ftl");
            f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates/");
            con_figuration.setDirectoryForTemplateLoading(f);
            msgTemplate = con_figuration.getTemplate("infoMsgTemplate.ftl");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * The template receives the cause chain, the admin flag and the header text. A rendering
     * failure is only printed, so the return value may be partial or empty.
     */
    public static String generateErrorMessage(ExecutionException ex, boolean isAdminUser, String headerMsg)
    {
        Stack<ExecutionException> errList = getListOfException(ex);
        StringWriter sw = new StringWriter();
        HashMap values = new HashMap();
        values.put("errorList", errList);
        values.put("isAdminUser", isAdminUser);
        values.put("headerMsg", headerMsg);
        try
        {
            errorTemplate.process(values, sw);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String errorMsg = sw.getBuffer().toString();
        return errorMsg.replaceAll("\n", "");
    }


    /**
     * Follows getRootExcep to the end of the chain and appends " Line:(n)" when the line is
     * positive. It then reverses the list, so for A caused by B the list is [B, A], deepest cause
     * first.
     */
    public static List generateErrorLogMessage(ExecutionException ex)
    {
        List errorList = new ArrayList();
        String message = ex.getLine() > 0 ? ex.getMessage()+" Line:("+ex.getLine()+")" : ex.getMessage();
        errorList.add(message);
        while (ex.getRootExcep() != null)
        {
            ex = ex.getRootExcep();
            message = ex.getLine() > 0 ? ex.getMessage()+" Line:("+ex.getLine()+")" : ex.getMessage();
            errorList.add(message);
        }
        Collections.reverse(errorList);
        return errorList;
    }


    /**
     * The chain is pushed outermost first and then moved onto a second stack, which reverses it.
     * For A caused by B caused by C, index 0 holds C and pop returns A first.
     */
    public static Stack<ExecutionException> getListOfException(ExecutionException ex)
    {
        Stack<ExecutionException> errorStack = new Stack<ExecutionException>();
        errorStack.push(ex);
        while (ex.getRootExcep() != null)
        {
            ex = ex.getRootExcep();
            errorStack.push(ex);
        }
        Stack<ExecutionException> errorStackNew = new Stack<ExecutionException>();
        while (!errorStack.empty())
        {
            errorStackNew.push(errorStack.pop());
        }
        return errorStackNew;
    }


    public static String generateMessage(Resultant resultant, String headerMsg)
    {
        // No loggers, whether null or empty, gives an empty string without touching the template.
        List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
        if (loggers != null && loggers.size() > 0)
        {
            StringWriter sw = new StringWriter();
            HashMap values = new HashMap();
            values.put("loggers", loggers);
            values.put("headerMsg", headerMsg);
            try
            {
                msgTemplate.process(values, sw);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String infoMsg = sw.getBuffer().toString();
            return infoMsg.replaceAll("\n", "");
        }
        return "";
    }


    public static String getLoggerString(Resultant resultant)
    {
        String responseString = "";
        List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
        if (loggers != null && loggers.size() > 0)
        {
            for (int i = 0; i < loggers.size(); i++)
            {
                com.zoho.deluge.error.Logger log = loggers.get(i);
                Object logMessage = log.getMessage();
                String logMessageStr = logMessage == null ? "null" : IAMEncoder.encodeHTML(logMessage+"");
                // Messages are HTML-encoded and joined with a </br> separator; a null message
                // appears as the text null.
                responseString = !responseString.equals("") ? responseString + "</br>" + logMessageStr : logMessageStr;
            }
        }
        return responseString;
    }


    /**
     * Any failure in the permission checks makes the result an empty string rather than an error
     * rendered without admin details.
     */
    public static String getErrorMessage(ExecutionException eex, String adminZUID, String loginZUID, Long appId, int actionType)
    {
        boolean editPermission = false;
        String headerMsg = DelugeExecution.getHeaderMsg(actionType, Boolean.FALSE);
        try
        {
            boolean isAdminUser = ZCAccountUsers.getInstance().isSuperAdmin(Long.parseLong(loginZUID), true);
            boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginZUID, appId, true);
            editPermission = AppCreatorUtil.checkEditModePermission(loginZUID, appId, true);
            // Non-developers get a second chance only when the admin ZUID belongs to an
            // organization user; then being an administrator or developer of the app resource
            // counts. Failures here are logged and ignored.
            if (!isDeveloper)
            {
                try
                {
                    ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(adminZUID));
                    if (zcuser == null || !zcuser.getIsOrg())
                    {
                        ;
                    }
                    else
                    {
                        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginZUID));
                        ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
                        isDeveloper = zcresource.isAdministrator(loginUserId) || zcresource.isDeveloper(loginUserId);
                    }
                }
                catch (Exception ex)
                {
                    LOGGER.log(Level.INFO, "Exception while getting error messages " + ex.getMessage(), ex);
                }
            }
            // Any one of super admin, developer or edit-mode permission is enough to render the
            // error as an admin.
            isAdminUser = isAdminUser || isDeveloper || editPermission;
            return generateErrorMessage(eex, isAdminUser, headerMsg);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.INFO, "Exception while getting error message " + e.getMessage(), e);
        }
        return "";
    }
}
