/*
 * Deletes an HTML-page view from an application page, first removing the workflow tied to that
 * view and then taking the view off the page. The caller needs role "2" or an allowtoedit
 * attribute of "true"; otherwise the request is redirected to the server root. The reply is plain
 * text, either "success" or an error message.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;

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

public class DeleteHtmlPage extends DispatchAction {

	private static final Logger LOGGER = Logger.getLogger(DeleteHtmlPage.class.getName());

    @Override
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {
		String errorMsg = null;

		// The bean works on the current space id, not on the logged-in user's id.
		String sharedBy = ""+AppCreatorUtil.getZohoSpaceId();

		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
		String appid = request.getParameter("appid");
		String workflowid = request.getParameter("workflowid");
		String viewid = request.getParameter("viewid");
		String pageid = request.getParameter("pageid");
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);

		try {
			boolean allowed = false;
			String loginZuid = AppCreatorUtil.getLoginUserZuid(request);

			if(request.isUserInRole("2")) {
				allowed = true;
			} else if (request.getAttribute("allowtoedit") != null) {
				String val = (String) request.getAttribute("allowtoedit");
				if(val.equalsIgnoreCase("true")) {
					allowed = true;
				}
			}
			if(!allowed) {
				// The redirect happens before any deletion or output is written.
				return new ActionForward(serverPrefix+"/", true);
			}

			// The workflow is deleted before the view leaves the page; if this call throws, the
			// page component is not removed.
			zohoBean.deleteHtmlPageWorkflow(new Long(viewid), new Long(workflowid));
			zohoBean.deletePageComponent(new Long(viewid), new Long(pageid));
		} catch (Exception dae) {
			// Any failure, including a missing or non-numeric id, gives the same message.
			errorMsg = "Unable to delete the View.";
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		response.setContentType("text");
		response.setCharacterEncoding("UTF-8");

		PrintWriter out = response.getWriter();
		if (errorMsg != null) {
			out.print(errorMsg);
		} else {
			out.print("success");
		}
		return null;
	}
}
