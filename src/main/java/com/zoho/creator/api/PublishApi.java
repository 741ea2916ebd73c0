/*
 * Handles a request to get, publish or unpublish the permalink of a form or report in an
 * application, and writes the outcome as a downloadable JSON file. Each check fills errorObject
 * with a code and message and sets isError, which skips every later stage. The stages run in
 * order: admin check and application lookup, then component lookup, then the action. Any other
 * exception is logged and no body is written.
 */
package com.zoho.creator.api;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PublishApi extends Action {

	
	private static Logger logger = Logger.getLogger(PublishApi.class.getName());
	/**
   * App link Name : String (Application_Link_Name)
   * Component Type : form or report
   * Component link Name : String (Component_Link_Name)
   * Action :getpermalink or publish or unpublish
   */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
		String appLinkName=request.getParameter("applinkname");
		String componentType=request.getParameter("componenttype");
		String componentLinkName=request.getParameter("componentlinkname");
		String action=request.getParameter("action");
		ZCView view=null;
		ZCAnalyticsReport zcAnalyticsReport=null;
		ZCForm zcForm=null;
		boolean isError=false; String permaLink=null;
		JSONObject errorObject=new JSONObject();JSONObject responseJson=new JSONObject();
		try{
			ZCApplication application=null;
			MetaManagerBean mmb=null;
			try{
				// A non-numeric login ZUID makes parseLong throw here; only the outer catch
				// handles it, so the request ends with a log entry and no body.
				mmb = MetaManagerBeanImpl.getInstance();mmb.getAccount();Long loginuserzuid=Long.parseLong(baseContext.getLoginUserZuid());
				// Only super admins get an application resolved; others get error 2911 and stop
				// here.
				if(ZCAccountUsers.getInstance().isSuperAdmin(loginuserzuid,false)){
					application=mmb.getApplication(appLinkName);
				}else{errorObject.put("code",2911);errorObject.put("message","No Access.");isError=true;}
			}catch(MissingMetaObjectException metaobjectexception){errorObject.put("code",2892);errorObject.put("message","Specified application name is not valid.Provide a correct one.");isError=true;}
			
			if(!isError){
				// Any componentType other than form or report leaves every component reference and
				// permaLink null.
				if("form".equals(componentType)){
					try{
						// A null private link is read below as "not published".
						zcForm=application.getForm(componentLinkName);permaLink=zcForm.getPrivateLink();
					}catch(MissingMetaObjectException mme){errorObject.put("code",2893);errorObject.put("message","Specified form name is not valid. Provide a correct one.");isError=true;}
				}else if("report".equals(componentType)){
					try{
						// A report name is tried first as a view, then as an analytics report;
						// error 2894 is set only when both lookups fail.
						view=application.getView(componentLinkName);permaLink=view.getPrivateLink();
					}catch(MissingMetaObjectException mme){
						try{
							zcAnalyticsReport=application.getReport(componentLinkName);permaLink=zcAnalyticsReport.getPrivateLink();
						}catch(MissingMetaObjectException ex){errorObject.put("code",2894);errorObject.put("message","Specified view name is not valid. Provide a correct one.");isError=true;}
					}
				}
			}
			
			if(!isError){
				ApiBean apiBean=Api.getInstance();
				String status="success";
				// For getpermalink, an existing link is returned as is, and a null link gives a
				// "not published" status with the HTML-encoded type and name.
				if("getpermalink".equals(action) || "publish".equals(action)){
					// Publishing runs only when no link exists yet; an already published component
					// returns its current link without calling the bean.
					if(permaLink==null && "publish".equals(action)){permaLink=apiBean.publishOrUpnblish(componentType,zcForm,action,view,zcAnalyticsReport);
						// A refusal comes back as the string "2947", which is still sent as the
						// permalink alongside the failure status.
						if(permaLink.equals("2947")){status="You are not allowed to publish or your publish limit has exceeded.";}
					}else if(permaLink==null){status ="The "+IAMEncoder.encodeHTML(String.valueOf(componentType).toUpperCase())+" \""+IAMEncoder.encodeHTML(componentLinkName)+"\" "+" is not published.";}
				}else if("unpublish".equals(action)){
					// Unpublish always calls the bean and sends whatever it returns as the
					// permalink.
					permaLink=apiBean.publishOrUpnblish(componentType,zcForm,action,view,zcAnalyticsReport);
				}
				// Status stays "success" for unpublish and for unknown actions, which only echo
				// any existing link.
				responseJson.put("status",status);
				if(permaLink!=null){responseJson.put("permalink",permaLink);}
			}
			
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setHeader("Content-disposition","attachment;filename=\"apiresponse.json\"");
			PrintWriter pw = response.getWriter();
			// errorObject has keys only when an error was recorded, so it decides which JSON is
			// written.
			if(errorObject.length()>0){
				pw.println(errorObject.toString());
			}else{
				pw.println(responseJson.toString());
			}
		}catch(Exception ex){logger.log(Level.SEVERE,ex.getMessage(),ex);}
		// A null forward tells Struts the response is already complete.
		return null;
	}
}
