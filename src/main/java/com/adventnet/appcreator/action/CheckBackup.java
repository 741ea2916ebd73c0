/*
 * Answers a backup eligibility check for one application with a small XML fragment written
 * straight to the response. It reads the app name and backup type from the request and queries the
 * one-time-job presence, the scheduled-backup status and the installed-app restriction status. A
 * single tag wrapping the app name is printed, and null is returned so Struts does not forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class CheckBackup extends DispatchAction{

 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException,Exception 
    {
                
        String appName = AppCreatorUtil.getDecodedString(request,"appname");
        String bktype = AppCreatorUtil.getDecodedString(request,"bktype");
        // Both checks run up front, whatever the backup type is.
        boolean checkOneTimeJob = BackupRestoreUtil.verifyOneTimeAppBackupJobPresence();
        boolean scBckupStatus = BusinessUtil.verifyScheduleBackupStatus(appName);
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/xml");
        // The name is escaped before it is embedded in the XML tags; the restriction lookup below
        // is also given this escaped value.
        appName = AppCreatorUtil.replaceSpecialCharsForXml(appName);
        PrintWriter out = response.getWriter();
        String loginUser = AppCreatorUtil.getLoginUserZuid();  
        ApplicationDao dao =   ApplicationDao.getInstance();
        int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),loginUser,appName);
        // Any status other than -1 means the app is restricted, which results in failure whatever
        // the backup type is.
        if(appStatus != -1){
              out.print("<failure>"+appName+"</failure>");
              return null;
       }
       // The type comparison ignores case, so "onetimejob" matches. A one-time job that is already
       // present yields foundonetimejob instead of success.
       if(bktype.equalsIgnoreCase("OneTimeJob")){
            if(checkOneTimeJob)
            {
             out.print("<foundonetimejob>"+appName+"</foundonetimejob>");
                return null;
            }

         }
       // For "Calendar", a false scheduled-backup status gives failure. Types other than the two
       // handled here fall through to success.
       if(bktype.equalsIgnoreCase("Calendar")){
            if(!scBckupStatus)
            {
                out.print("<failure>"+appName+"</failure>");
                return null;
            }

         }
    out.print("<success>"+appName+"</success>");
    return null;
    }

}
