/*
 * Handles a request to delete an application, or a form or view from a page, and answers with a
 * short XML or text body instead of forwarding. execute first stops if the owner is flagged as a
 * service client account. It then decides permission from a role check or, for organisation
 * requests, from whether the login user owns the app. The del parameter then picks a branch: form
 * and view removals go through the owner's bean, while the default branch checks the link name
 * against the id, uninstalls one package and hands the rest to CleanupManager. Every return is
 * null, so the written body is the whole answer.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class DeleteAppAction extends DispatchAction {
	
    private static Logger logger=Logger.getLogger(DeleteAppAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, 
						  HttpServletRequest request, HttpServletResponse response)
														throws ServletException, IOException
	{

        Logger jcgLogger = Logger.getLogger("JCG");

        // A missing del parameter means an application delete, and any value other than page, form
        // or view also falls through to that branch.
        String delType=request.getParameter("del");
        boolean isImportData=Boolean.parseBoolean(request.getParameter("isImportData"));
        if(delType==null)
            delType="application";
        String loginZuid = AppCreatorUtil.getLoginUserZuid(request);
        // The owner ZUID from the sharedBy attribute is used both for the service-account check
        // and to pick the bean that performs form, view and package deletions.
        String appOwnerZuid = (String)request.getAttribute("sharedBy");
        String appid = request.getParameter("appid");
        String linkName=request.getParameter("linkname");
        // A failed lookup, such as a missing or non-numeric sharedBy, is only logged and the
        // request goes on to the permission check; only a found service client account stops it,
        // and then no response body is written.
        try {
            ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(appOwnerZuid));
            if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
                logger.log(Level.SEVERE, "returning since service account cant be deleted 11: ownerZuid : {0}", appOwnerZuid);
                return null;

            }
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE, "Error while checking service customer ", ex);
        }

		// Role "2" grants permission by default; for organisation requests this result is replaced
		// by the ownership comparison below.
		boolean isAllowed=request.isUserInRole("2");
		// A missing isOrg attribute counts as false.
		boolean isOrg = (request.getAttribute("isOrg")==null)?Boolean.FALSE:(Boolean)request.getAttribute("isOrg");
        if(isOrg) {
			try{
				MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
				Long appOwnerUserId = mmb.getResource(Long.parseLong(appid)).getApplicationOwner().getUserId();
				Long loginUserID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(loginZuid));
				// Permission here needs the app owner's user id to equal the id mapped from the
				// login ZUID; any failure in these lookups, such as a non-numeric appid, denies
				// the request.
				isAllowed = appOwnerUserId.equals(loginUserID);
				logger.log(Level.INFO, "Delete Application - appOwnerUserId - "+appOwnerUserId+" & loginUserID - "+loginUserID+" & isAllowed - "+isAllowed);
			} catch(Exception ex){
				isAllowed = false;
				logger.log(Level.INFO, "Exception during delete application permission check! Exception - "+ex.getMessage());
			}
		}
        if(!isAllowed)
        {
			try{
                PrintWriter out =response.getWriter();
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                // delType is HTML-encoded because it echoes a request parameter into the body.
                out.print("<errorMsg>You do not have permission to delete this "+com.adventnet.iam.xss.IAMEncoder.encodeHTML(delType)+"</errorMsg>");
			} catch(IOException ioe)
			{
				logger.log(Level.SEVERE,"Exception",ioe);
			}
                return null;

        }
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
        String successMsg=null;
        String errorMsg=null;
        String serverPrefix = AppCreatorUtil.getServerPrefix(request);
        if(delType.equals("page"))
        {
            errorMsg="";
            String pageid=request.getParameter("pageid");
            String xmlString=null;
			try
			{
				PrintWriter out=response.getWriter();
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");
				if(xmlString==null)
					out.print("<errorMsg>"+errorMsg+"</errorMsg>");
				else
					out.print(xmlString);
			} catch(IOException ioe)
			{
				this.logger.log(Level.SEVERE,"Exception",ioe);
			}
		
			return null;
		} else if(delType.equals("form"))
        {
            String formid=request.getParameter("formid");
            String pageid=request.getParameter("pageid");
            try {
                // deletePageComponent takes the component id first and the page id second; only
                // DataAccessException becomes an error message, so a non-numeric formid or pageid
                // throws NumberFormatException out of execute.
                zohoBean.deletePageComponent(new Long(formid),new Long(pageid));
            } catch(DataAccessException dae) {
                errorMsg="Unable to delete the form.";
                logger.log(Level.SEVERE,"Exception",dae);
            }
            try {
                PrintWriter out=response.getWriter();
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                // errorMsg stays null only when the delete succeeded, which selects the success
                // element.
                if(errorMsg!=null)
                   out.print("<errorMsg>"+errorMsg+"</errorMsg>");
                else
                   out.print("<successMsg>Form deleted successfully</successMsg>");
            } catch(IOException ioe)
            {
                this.logger.log(Level.SEVERE,"Exception",ioe);
            }
            return null;
		}
        else if(delType.equals("view"))
        {
            String pageid=request.getParameter("pageid");
            String viewid=request.getParameter("viewid");
            try {
                // Same flow as the form branch, with viewid as the component id.
                zohoBean.deletePageComponent(new Long(viewid),new Long(pageid));
            } catch(DataAccessException dae) {
                errorMsg="Unable to delete the view.";
                logger.log(Level.SEVERE,"Exception",dae);
            }
            try {
                PrintWriter out=response.getWriter();
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if(errorMsg!=null)
                   out.print("<errorMsg>"+errorMsg+"</errorMsg>");
                else
                   out.print("<successMsg>View deleted successfully</successMsg>");
            } catch(IOException ioe)
            {
                this.logger.log(Level.SEVERE,"Exception",ioe);
            }
            return null;
		} else {
            // A null result, from a failed lookup or an unknown link name, fails the id check
            // below and ends with status false.
            ZCApplication zcapp=getCurrentAppInstance(linkName);            
            boolean status=false;
            try {
                // Both ids are compared as decimal strings after appid is parsed, so appid "042"
                // for an app with id 42 passes, while a link name that resolves to a different app
                // throws and nothing is deleted.
                if (zcapp == null || !String.valueOf(zcapp.getApplicationId()).equals(String.valueOf(Long.parseLong(appid)))) {
                    throw new IllegalArgumentException("Application " + linkName + " does not match application id " + appid);
                }
                // uninstall package associated with the app
                ZCClientApplication zcClientApp = zohoBean.getZCClientApplication(zcapp.getApplicationId());
                // Only the first installed package the iterator returns is uninstalled, and this
                // happens before the app data is removed.
                if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
                    Installed_Packages installedPackage = ((Installed_Packages) zcClientApp.getInstalledPackages().next());
                    PackageUtil.handleInstallPkgDeletion(installedPackage, zcapp, appOwnerZuid, loginZuid, request);
                }
                
                DeleteAppParams params = new DeleteAppParams();
                params.setAppId(new Long(appid));
                params.setLinkName(linkName);
                params.setAppOwnerZuid(appOwnerZuid);
                params.setLoginZuid(loginZuid);
                params.setUpdateRecordCount(Boolean.TRUE);
                CleanupManager.doAppDeletion(params);
                // status becomes true only if the package removal and the cleanup both finish
                // without throwing; any exception is printed and leaves it false.
                status = true;
                
            } catch(Exception dae) {                
                dae.printStackTrace();
            }
                // This branch answers with the plain text true or false rather than XML.
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out =response.getWriter();
                out.print(status);                
                return null;    
        }
    }
	

    /**
     * Resolves the app by link name through MetaManagerBean, returning null instead of throwing
     * when the lookup fails.
     */
    private ZCApplication getCurrentAppInstance(String appLinkName){
        ZCApplication app=null;
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            app=mmb.getApplication(appLinkName);
        }catch(Exception ex){
            logger.log(Level.SEVERE,"GETTING APP INSTANCE :: ERROR ",ex);
        }
        return app;
    }
}
