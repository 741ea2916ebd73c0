/*
 * Handles a dashboard request to delete a whole application, or a form or view placed on a page,
 * and writes the reply straight to the response. The del parameter picks the target and defaults
 * to the application. The caller must hold role "2"; for organization requests, OrgUtil's
 * app-admin check decides instead. A refused caller gets an errorMsg element before anything is
 * deleted. Form and view removal go through the owner's ZohoCreatorBean, while application removal
 * hands DeleteAppParams to doDelete.
 */
package com.zoho.creator.developer.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteApplication extends DashboardBean {
    private static Logger logger = Logger.getLogger(DeleteApplication.class.getName());

    /**
     * Every branch returns null, so the client sees only what is printed to the response writer:
     * an errorMsg or successMsg element, or the bare text true.
     */
    public Object deleteApplication() {
        String delType = request.getParameter("del");
        if (delType == null) {
            delType = "application";
        }
        String loginZuid = AppCreatorUtil.getLoginUserZuid(request);
        // The owner comes from the request attribute sharedBy rather than the login, so the
        // ZohoCreatorBean and the delete parameters refer to the application's owner.
        String appOwnerZuid = (String)request.getAttribute("sharedBy");
        String linkName = request.getParameter("appLinkName");
        Long appid = null;
        // A failed lookup is only logged, and appid stays null; the id is read only in the
        // application branch.
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcapp = mmb.getApplication(linkName);
            appid = zcapp.getApplicationId();
        } catch (Exception e) {
            logger.severe("No application with the give linkName" + e);
        }
        boolean isAllowed = request.isUserInRole("2");
        // A missing isOrg attribute counts as false. When it is true, the role result is replaced,
        // not combined, by the app-admin check for this login and link name.
        boolean isOrg = request.getAttribute("isOrg") == null ? Boolean.FALSE : (Boolean) request.getAttribute("isOrg");
        if (isOrg) {
            isAllowed = OrgUtil.isAppAdmin(loginZuid, linkName);
        }
        if (!isAllowed) {
            try {
                PrintWriter out = response.getWriter();
                // delType comes from the request, so it is HTML-encoded before it is echoed into
                // the message.
                out.print("<errorMsg>You do not have permission to delete this "+IAMEncoder.encodeHTML(delType)+"</errorMsg>");
            } catch (IOException ioe) {
                logger.log(Level.SEVERE, "No permission for application deletion", ioe);
            }
            return null;
        }
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
        String errorMsg = null;
        if (delType.equals("page")) {
            errorMsg = "";
            String xmlString = null;
            try {
                PrintWriter out = response.getWriter();
                if (xmlString == null) {
                    out.print("<errorMsg>"+errorMsg+"</errorMsg>");
                }else{
                    out.print(xmlString);
                }
            } catch (IOException ioe) {
                logger.log(Level.SEVERE, "Exception ", ioe);
            }
            return null;
        }
        if (delType.equals("form")) {
            String formid = request.getParameter("formid");
            String pageid = request.getParameter("pageid");
            try {
                // Both ids are parsed from request parameters. For example, formid 12 and pageid 3
                // remove component 12 from page 3. Only DataAccessException is turned into an
                // error message here.
                zohoBean.deletePageComponent(new Long(formid), new Long(pageid));
            } catch(DataAccessException dae) {
                errorMsg = "Unable to delete the form.";
                logger.log(Level.SEVERE, "Unable to delete the form ", dae);
            }
            try {
                PrintWriter out = response.getWriter();
                // A null errorMsg means the delete call returned without a DataAccessException.
                if (errorMsg != null) {
                    out.print("<errorMsg>"+errorMsg+"</errorMsg>");
                } else {
                    out.print("<successMsg>Form deleted successfully</successMsg>");
                }
            } catch (IOException ioe) {
                  logger.log(Level.SEVERE, "Unable to delete the form ", ioe);
            }
            return null;
        }
        if (delType.equals("view")) {
            String pageid = request.getParameter("pageid");
            String viewid = request.getParameter("viewid");
            try {
                // Same call as the form branch, with the view id in the first argument.
                zohoBean.deletePageComponent(new Long(viewid), new Long(pageid));
            } catch(DataAccessException dae) {
                errorMsg = "Unable to delete the view.";
                logger.log(Level.SEVERE, "Unable to delete the view ", dae);
            }
            try {
                PrintWriter out = response.getWriter();
                if (errorMsg != null) {
                    out.print("<errorMsg>"+errorMsg+"</errorMsg>");
                } else {
                    out.print("<successMsg>View deleted successfully</successMsg>");
                }
            } catch (IOException ioe) {
                logger.log(Level.SEVERE, "Exception in deleting the view ", ioe);
            }
            return null;
        }
        boolean status = false;
        try {
        DeleteAppParams params = new DeleteAppParams();
        params.setAppId(new Long(appid.longValue()));
        params.setLinkName(linkName);            
        params.setAppOwnerZuid(appOwnerZuid);
        params.setLoginZuid(loginZuid);
        // Tells doDelete to update record counts as part of the application removal.
        params.setUpdateRecordCount(Boolean.TRUE);
        zohoBean.doDelete(params);
            status = true;
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            
            // status is only set after doDelete returns, so this always prints true.
            out.print(status);
        } catch (Exception dae) { 
            logger.log(Level.SEVERE, "Unable to delete the app ", dae);
            try {
                PrintWriter out = response.getWriter();
                out.print("<errorMsg>Unable to delete the "+IAMEncoder.encodeHTML(delType)+"</errorMsg>");
            } catch (IOException ioe) {
                logger.log(Level.SEVERE, "Unable to write the delete failure response ", ioe);
            }
        }
        return null;
    }
}
