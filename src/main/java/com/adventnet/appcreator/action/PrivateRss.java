/*
 * Struts action that turns a private link for a page component on or off and answers in plain
 * text. The component id comes from the "pageCompID" parameter. When "enable" is "true", plan,
 * quota and owner-confirmation checks run first, and each failing check writes its own status code
 * and stops. Otherwise a link is created, passed to the abuse check and returned as the body. Any
 * other "enable" value removes the link and returns an empty body. The modified time is updated
 * after either branch, and any exception turns the body into "ZC_ERROR".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class PrivateRss extends DispatchAction{

	private static final Logger LOGGER = Logger.getLogger(PrivateRss.class.getName());

	/**
	 * Execute method of Struts Framework
	 * @param ActionMapping mapping
	 *        ActionForm form
	 *        HttpServletRequest request
	 *        HttpServletResponse response
	 * @return ActionForward object
	 * @throws ServletException, IOException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		String returnStr = "";
		// Parsed outside the try, so a missing or non-numeric parameter throws
		// NumberFormatException out of execute instead of producing "ZC_ERROR".
		Long pageCompID =  new Long(request.getParameter("pageCompID"));

		try{
			if("true".equals(request.getParameter("enable"))){
				Integer zc_plan=ZCPlanMeta.getInstance().getCurrentPlanNo();
				boolean isPublicComponentEnabled = AccountProfile.isPublicComponentEnabled();
				boolean isPaidPlan = AccountProfile.isPaidPlan(zc_plan);
				// The writer is taken here so that the early exits below can print their status
				// codes and return without reaching the shared output at the end.
				PrintWriter out = response.getWriter();
				response.setCharacterEncoding("UTF-8");
				response.setContentType("text");
				// Without public components, a plan that is not paid is refused outright; a paid
				// plan under new pricing instead falls through to the quota check below.
				if(!isPublicComponentEnabled && !isPaidPlan){
					out.print("ZC_PUBLIC_REQUESTED");
					return null;
				}else if(!isPublicComponentEnabled && AccountProfile.isNewPricing(zc_plan.intValue())){
					long max = AccountProfile.getMaxWebComponentsAllowd();
					long used = AppCreatorUtil.getUsedWebComponents();

					// A max of -1 means no limit. For example, max 5 with used 5 gives 0 and is
					// refused, while max -1 with used 3 gives -4 but passes because max is -1.
					if((max - used) <= 0 && (max != -1)){
						out.print("ZC_DISABLE_PUBLIC");
						return null;
					}
				}
				// Checking unconfirmed users
				if(!AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())){
					out.print("ZC_UNCONFIRMEDUSERSHARE");
					return null;
				}
				// The new link is kept in returnStr and becomes the response body at the end.
				returnStr = AppCreatorUtil.setPageComponentLink(pageCompID);

				HashMap paramHash = new HashMap();
				paramHash.put("pagecompid", pageCompID);
				paramHash.put("privatelink", returnStr);
				AppCreatorUtil.checkAbuseContent(1,paramHash);

			}
			else
			{
				AppCreatorUtil.removePageComponentLink(pageCompID);
			}
			// Runs for both enabling and removal, but only when nothing above threw.
			TableUpdateManager.getInstance().updateModifiedTime(pageCompID.longValue());
		}
		catch(Exception e){
			// The error code replaces any link that was already produced.
			returnStr = "ZC_ERROR";
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		PrintWriter out = response.getWriter();
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text");
		out.print(returnStr);
		return null;
	}
}
