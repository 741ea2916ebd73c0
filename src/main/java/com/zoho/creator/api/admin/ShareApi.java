/*
 * Handles a share or unshare request for an application's components. It reads the application,
 * component type, component names, email ids and operation from request parameters, and checks
 * that the caller is the sharing user or holds role "1" or "2". It then resolves the component
 * names to ids and passes the lists to the ApiBean share or unshare call. Problems go into
 * errorObject and results into responseObject; each later step runs only while errorObject is
 * still empty. Both objects are handed to ConstructMetaApiResponse, whose share response is
 * written to the servlet writer.
 */
package com.zoho.creator.api.admin;

import com.zoho.creator.api.ConstructMetaApiResponse;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareApi extends Action {
	private static Logger logger = Logger.getLogger(ShareApi.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		BaseContext baseContext =  CommonUtil.getBaseContextFromRequest(request);
		String sharecomptype = request.getParameter("sharecomptype");
		String applinkname = request.getParameter("applinkname");
		String formlinkname = request.getParameter("formlinkname");
		String viewlinkname = request.getParameter("viewlinkname");
		String operation = request.getParameter("operation");
		String type = request.getParameter("type");
		String[] componentArr = request.getParameterValues("components");
		// A missing emailids parameter becomes an empty array, so the loop below and the share
		// call get an empty list rather than null.
		String[] emailidArr = request.getParameterValues("emailids")!=null ? request.getParameterValues("emailids") : new String[0];

		JSONObject errorObject = new JSONObject();
		JSONObject responseObject = new JSONObject();
		JSONArray emailJsonArr = new JSONArray();
		JSONArray compJsonArr = new JSONArray();

		try {
			// Access passes when the login user's zuid equals the context's sharedBy value or when
			// the user holds either role; otherwise only the error is set, and a response is still
			// written below.
			if (!(baseContext.getLoginUserZuid().equals(baseContext.getSharedBy()))
					&& !(request.isUserInRole("1") || request.isUserInRole("2"))) {
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
			} else {
				List<String> emailList = new ArrayList<String>();
				for (int i = 0; i < emailidArr.length; i++) {
					String email = emailidArr[i];
					emailList.add(email);
					emailJsonArr.put(email);
				}

				// For FORM and REPORT the components parameter is ignored and replaced by the
				// single form or view link name; for any other type the components values are kept
				// as sent.
				if ("FORM".equals(sharecomptype)) {
					componentArr = new String[1];
					componentArr[0] = formlinkname;
				} else if ("REPORT".equals(sharecomptype)) {
					componentArr = new String[1];
					componentArr[0] = viewlinkname;
				}

				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication application = null;
				try {
					application = mmb.getApplication(applinkname);
				} catch (MissingMetaObjectException e) {
					errorObject.put("code", 2892);
					errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
				}

				List<Long> componentList = new ArrayList<Long>();

				if (errorObject.length() == 0) {
					// For APP every page component of the application is added, so no names are
					// needed. Other types look up each name, and the first unknown name records an
					// error and stops the loop. For example, with names "a" and "b" where "b" is
					// unknown, compJsonArr holds both names and the message reads "b invalid
					// component name."
					if (!"APP".equals(sharecomptype)) {
						if (componentArr == null) {
							errorObject.put("code", "12345");
							errorObject.put("message", "Component names are not specified.");
						}
						for (int i = 0; componentArr != null && i < componentArr.length; i++) {
							Long componentId = application.getComponentId(componentArr[i]);
							compJsonArr.put(componentArr[i]);
							if (componentId == null) {
								errorObject.put("code", "12345");
								errorObject.put("message", componentArr[i] + " invalid component name.");
								break;
							}
							componentList.add(componentId);
						}
					} else {
						Iterator<Page_Component> pageCompItr = application.getPageComponents();
						while (pageCompItr.hasNext()) {
							Page_Component pageComp = pageCompItr.next();
							componentList.add(pageComp.getPageComponentId());
						}
					}
				}

				if (errorObject.length() == 0) {
					ApiBean apiBean = Api.getInstance();
					String status = "";
					// An operation other than "share" or "unshare" makes no call, so status stays
					// empty, yet a response is still built.
					if ("share".equals(operation)) {
						status = apiBean.shareToUsers(baseContext, emailList, applinkname, componentList);
					} else if ("unshare".equals(operation)) {
						status = apiBean.removeShareToUsers(baseContext, emailList, applinkname, componentList, sharecomptype);
					}

					JSONObject shareObject = new JSONObject();
					// putOpt adds nothing when operation is null, so shareObject is then filled
					// but never reaches the response.
					responseObject.putOpt(operation, shareObject);
					JSONObject appObject = new JSONObject();
					appObject.put("name", applinkname);
					if (compJsonArr.length() > 0) {
						appObject.put("components", compJsonArr);
					}
					appObject.put("mailids", emailJsonArr);
					appObject.put("status", status);
					shareObject.put("application", appObject);
				}
			}

			Map<String, String> paramDetails = new HashMap<String, String>();
			ConstructMetaApiResponse constr = new ConstructMetaApiResponse(response, responseObject, errorObject, type,paramDetails);
			PrintWriter pw = response.getWriter();
			pw.println(constr.getShareResponse());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}

		return null;
	}

}
