/*
 * Prepares the page for creating a new form in an application. It first applies the installed-app
 * source restriction, which may redirect to the share-edit page or set hide flags. It then sets
 * the edit-page attributes, the page title and payment upgrade details before forwarding to
 * "success". A failure in the restriction or payment step forwards to "nopage" instead.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.zoho.platform.dao.ApplicationDao;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class NewForm extends DispatchAction{

	private static final Logger LOGGER = Logger.getLogger(NewForm.class.getName());

	public ActionForward execute(ActionMapping mapping , ActionForm form ,HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException{
		String sharedBy=(String)request.getAttribute("sharedBy");
		String sharedByDisp=(String)request.getAttribute("sharedByDisp");
		boolean allowed=false;
		String loginUser=AppCreatorUtil.getLoginUserZuid(request);
		String loginUserDisp=AppCreatorUtil.getLoginUserName(request);
		if(request.isUserInRole("2")){
			allowed=true;
		}

		// The app link name is filtered before it reaches the DAO and the redirect URL.
		String applinkname = AppCreatorUtil.detectAndFilterXSS(request,request.getParameter("applink")); 

		try{

			// The restriction check is skipped when the login display name equals the configured
			// support user name.
			if(!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)){
				ApplicationDao dao = ApplicationDao.getInstance();
				int status = dao.getInstalledAppSourceRestrictionStatus(sharedBy, loginUser,applinkname);
				// Status -1 sets no flags. Status 1 hides the script and lets the page load, and
				// any other status hides the source and redirects.
				if(status != -1){
					request.setAttribute("installedApp_hideSource", true);
					if(status == 1){
						request.setAttribute("installedApp_hideScriptOnly", true);
					}else{
						return new ActionForward("/showShareEditNew.do?applink="+applinkname+"&sharedBy="+sharedByDisp);
					}
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);			
			return mapping.findForward("nopage");
		}

		request.setAttribute("type", "form");
		request.setAttribute("loginUser",loginUser);

		// Failures in this step are only logged, so the page still renders, possibly without edit
		// attributes or a title.
		try{
			DataObject editPageDO = AppCreatorUtil.getFormAndViewDetailsDataObject(applinkname,false,true);
			AppCreatorUtil.setEditPageAttributes(editPageDO, request);
			String appname = (String)request.getAttribute("appname");
			// Reads appname, which setEditPageAttributes sets, so this line has to come after that
			// call.
			request.setAttribute("pagetitle", BusinessUtil.getRebrandValForKey("companyDispName")+": "+appname+" - '"+"New Form'");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);	
		}

		try {
			// A non-null message switches the page into an upgrade prompt built from localized
			// texts.
			String msg = PaymentFeatureUtil.checkPaymentFeatureAvailability(request, sharedBy, sharedByDisp);
			if (msg != null) {
				request.setAttribute("isPaymentUpgrade", true);
				request.setAttribute("heading", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.pricing.form"));
				request.setAttribute("maincontent", msg);
				request.setAttribute("subcontent", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.upgradeto.createpaymentform"));
			}
			request.setAttribute("paymentConfig", PaymentFeatureUtil.getPaymentSettings(-1l));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);			
			return mapping.findForward("nopage");
		}
		return mapping.findForward("success");
	}
}
