/*
 * Streams an application's generated script to the browser as a UTF-8 file download. It cleans the
 * requested file suffix and the application name to build the download file name, then reads the
 * application's link name from its database row. Managed apps produce no output; otherwise an
 * automation migration is triggered before the restriction checks. Demo accounts and premium or
 * source-restricted installed apps also produce no output, except for the support user. Every path
 * returns null, so the response body is only what this method writes; failures are logged and
 * leave the body empty.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.platform.util.Util;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportScript extends CommonAction {

    private static final Logger LOGGER = Logger.getLogger(ExportScript.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String appLinkname = "";
        LOGGER.log(Level.INFO, "ExportScript old pop SHARED BY :::" + request.getParameter("sharedBy"));

        try {
            String fileType = request.getParameter("fileType");
            if (fileType != null) {
                // Control characters, double quotes and backslashes are removed because the suffix
                // is placed inside a quoted Content-Disposition value.
                fileType = fileType.replaceAll("[\\p{Cntrl}\"\\\\]", "");
            } else {
                fileType = "";
            }

            String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());

            // A missing or non-numeric appid throws here, and the catch below only logs it, so the
            // client gets an empty response.
            Long appid = Long.valueOf(request.getParameter("appid"));
            String appname = AppCreatorUtil.getAppName(appid);
            String appScript = "";
            String fname = "exported_Script";
            if (!appname.equals("")) {
                fname = appname;
            }
            // The commas inside the character class are literal, so commas are replaced too; for
            // example "My App(v2)" becomes "My_App_v2_".
            String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,|,?,:,;,/,\\\\,\\],\\[,\",']";

            fname = fname.replaceAll(pattern, "_");
            // Collapses runs of underscores left by adjacent replacements, so "a&&b" becomes
            // "a__b" and then "a_b".
            fname = fname.replaceAll("(_)+", "_");

            DataObject dobj = AppCreatorUtil.getAppDetailsForAppId(appid);
            // The value at position 7 of the WebApplication row is used as the link name for every
            // later lookup and for the error log.
            appLinkname = (String) dobj.getRow("WebApplication").get(7);

            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkname);
            if (zcapp != null && zcapp.isManagedApp()) {
                return null;
            }
            // Runs before the restriction checks, so it is triggered even when the export is then
            // refused.
            CommonUtil.triggerAutomationMigration(request, sharedBy, appLinkname, "EXPORTSCRIPT");

            // Export restrictions are skipped for the support user
            if (!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(request.getAttribute("loginUserDisp")))
            {
                ApplicationDao dao = ApplicationDao.getInstance();
                if (Util.isDemoAccount(sharedBy)) {
                    return null;
                }
                if (dao.isInstalledAppIsPremiumLicensed(appLinkname, null)) {
                    return null;
                }
                if (dao.isInstalledAppIsSourceRestricted(null, appLinkname)) {
                    return null;
                }
            }

            HashMap returnMap = GenerateApplication.getApplicationString(appid, false, sharedBy, false);
            appScript = (String) returnMap.get("genAppScript");

            // An early return above leaves the response with no content type or body.
            response.setContentType("text/Deluge-script");

            String userAgent = request.getHeader("user-agent");
            // Firefox versions other than 8.0 get the filename* form of the header; all other
            // agents get the plain filename form.
            if ((userAgent != null) && (userAgent.indexOf("Firefox") != -1) && ((userAgent.indexOf("Firefox/8.0") == -1))) {
                response.setHeader("Content-Disposition", "attachment;filename*=\"" + ViewUtil.encodeExportFileName(fname) + fileType + "\"");
            } else {
                response.setHeader("Content-Disposition", "attachment;filename=\"" + ViewUtil.encodeExportFileName(fname) + fileType + "\"");
            }
            response.setCharacterEncoding("UTF-8");
            OutputStream outStream = response.getOutputStream();
            outStream.write(appScript.getBytes("UTF-8"));

        } catch (Exception exception) {
            // The owner is taken from the raw sharedBy parameter, not the space id used for the
            // export.
            String errorMessage = "AppOwner: ";
            errorMessage += request.getParameter("sharedBy");
            errorMessage += " \n ApplicationID: " + request.getParameter("appid");
            errorMessage += " \n Application linkName : " + appLinkname;
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXPORTING_APPLICATION.toString() + " DB: Error while exporting application" + errorMessage, exception);
            exception.printStackTrace();
        }
        return null;
    }
}
