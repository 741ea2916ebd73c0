/*
 * Returns the metadata of one view of an application. The application and the view are looked up
 * by id when one is given, else by link name. A user whose zuid differs from the context's
 * shared-by value must pass the page-component sharing check. ApiUtil then builds the metadata
 * JSON, adding related blocks on request. As in the embed URL action, isError lets each step run
 * only after all earlier ones succeed, and both the metadata and error objects go to
 * ConstructMetaApiResponse in the format named by the type parameter.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.view.util.ReportsApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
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

/**
 * Action class for generating view meta data
 *
 *
 */

public class GetViewMetaApi extends Action {
	private static Logger logger = Logger.getLogger(GetViewMetaApi.class
			.getName());
	/**
	 * To generate view meta data
	 *
	 */
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String appLinkName = request.getParameter("applinkname");
		String viewLinkName = request.getParameter("viewlinkname");
		String responseType = request.getParameter("type");
		String enablecompid=request.getParameter("enablecompid");
		// Boolean.valueOf yields true only for "true" in any case; every other value and an absent
		// or empty parameter give false.
		boolean isComponentIdNeeded = enablecompid!=null && !"".equals(enablecompid)?Boolean.valueOf(enablecompid):false;
		String applicationid=request.getParameter("appid");
		// A non-empty appid takes precedence over applinkname, and a non-empty viewid over
		// viewlinkname.
		Long appId= (applicationid!=null && !"".equals(applicationid))?Long.valueOf(Long.parseLong(applicationid)):null;
		String viewidStr=request.getParameter("viewid");
		Long viewId= (viewidStr!=null && !"".equals(viewidStr))?Long.valueOf(Long.parseLong(viewidStr)):null;
		boolean isError = false;

		try {
			JSONObject errorObject = new JSONObject();
			JSONObject viewMetaJson = new JSONObject();
			ZCApplication application = null;
			ZCView zcView = null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			try {
				if(appId!=null){
					application = mmb.getApplication(appId);
				}else{
					application = mmb.getApplication(appLinkName);
				}
			} catch (MissingMetaObjectException e) {
				errorObject.put("code", 2892);
				errorObject.put("message","Specified application name is not valid.Provide a correct one.");
				isError = true;
			}

			if (!isError) {
				try {
					// With a viewid the view is fetched straight from the meta manager, not
					// through the resolved application.
					if(viewId!=null){
					zcView = mmb.getView(viewId);
					}else{
					zcView = application.getView(viewLinkName);
					}
					if (!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid())) 
					{
						boolean isShared = ApiUtil.isPageComponentShared(zcView.getViewId(),baseContext.getLoginUserZuid(), application.getApplicationId());
						// When the current IAM user's ZUID is -104, access is granted without the
						// sharing result and the grant is logged.
						if(com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser().getZUID()==-104){
							isShared=true;
							logger.severe("::: isEDITACCESSENABLED :::" +isShared);
						}
						if (!isShared) 
						{
							errorObject.put("code", 2911);
							errorObject.put("message","No Access.");
							isError = true;
						}
					}
				} catch (MissingMetaObjectException e) {
					errorObject.put("code", 2894);
					errorObject.put("message","Specified view name is not valid. Provide a correct one.");
					isError = true;
				}

			}

			if (!isError) {
				// errorObject is passed in, so it may be filled here even though isError stays
				// false.
				viewMetaJson = ApiUtil.getViewMetaJson(application, zcView,
						request, errorObject, isComponentIdNeeded,baseContext);
				if (isComponentIdNeeded) {
					// Related blocks are added only when enablecompid asked for component ids and
					// at least one block exists.
					JSONArray dataBlocks = ReportsApiUtil.getRelatedBlocks(zcView,	1);
					if(dataBlocks!=null && dataBlocks.length()>0){
					viewMetaJson.put("relatedblocks", dataBlocks);
					}
				}
			}
			Map<String, String> paramDetails = new HashMap();
			// responseType comes straight from the type parameter and may be null.
			ConstructMetaApiResponse constructApiResponse=new ConstructMetaApiResponse(response,viewMetaJson, errorObject, responseType, paramDetails);
			PrintWriter pw=response.getWriter();
			pw.println(constructApiResponse.getViewFieldMetaResponse());
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
			// Any failure in lookup or rendering becomes a 500 unless output was already
			// committed.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}

}
