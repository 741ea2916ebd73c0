/*
 * Parses the request's xmlString parameter into an application id, an operation and a form id,
 * checks the login user's rights on that application, and writes back XML that lists the form's
 * views, leaving reports out. Any step can set a numeric error code instead of adding to the
 * success buffer. One block at the end then writes either the buffer or an error document built
 * from that code. For the "sharedview" operation the rights check is relaxed, only views shared
 * with the login user are listed, and the empty Users element is left out.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Checks whether the login user may see the views of the given form
 * and, if so, returns the view details as XML.
 */
public class TPIView extends Action
	{
	private static final Logger LOGGER = Logger.getLogger(TPIView.class.getName());
	/**
	 * Always returns null, so Struts does not forward; the XML body is written straight to the
	 * response as an attachment named response.xml.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
		response.getWriter();
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String loginUser=baseContext.getLoginUserZuid();
		String appOwner=request.getParameter("sharedBy");
		String responseXMLString="",liveurl=null,compType=null;
		Long linkId=null;
		String isc=request.getParameter("isc");
		String xmlString=request.getParameter("xmlString");
		// -1 means success. Any other value makes the end block discard the buffer and write an
		// error document for that code.
		int errorCode = -1;
		// Gets its closing tag only on the path where views were listed; on every error path the
		// buffer is ignored.
		StringBuffer buffer=new StringBuffer("<Response error=\"no\">");
		try
			{
			// A parse failure comes back in the same map under errordetails/errorcode. It is
			// echoed directly and the method returns early, so the shared error block below is
			// skipped.
			HashMap<String,String> infoList=ZohoIntegrationUtil.getAppDetailFromXML(xmlString);
			if(infoList.containsKey("errordetails"))
			{
				responseXMLString="<Response error=\"yes\">";
				responseXMLString=responseXMLString+"<Error><Code>"+infoList.get("errorcode")+"</Code>";
				responseXMLString=responseXMLString+"<Message>"+infoList.get("errordetails")+"</Message></Error>";
				responseXMLString=responseXMLString+"</Response>";
				PrintWriter out = response.getWriter();
				response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
				out.println(responseXMLString);
				return null;
			}	
			// A missing or non-numeric appid, or a non-numeric login zuid below, throws and ends
			// in the catch with code 1007.
			Long appid=Long.parseLong(infoList.get("appid"));
			String operation=infoList.get("operation");
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			ZCApplication app = metaManager.getApplication(appid);
			ZCAppResource resource = app.getResource();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long userId = zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUser));
			// A developer is either the owner, as judged against the sharedBy parameter, or a user
			// the application resource marks as developer.
			Boolean isDeveloper = BusinessUtil.isAppOwner(appid, loginUser, appOwner) || resource.isDeveloper(userId);
			Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
			boolean isAdmin = resource.isAdministrator(userId);
			// Access is denied only when all four tests fail. For example, an administrator asking
			// for "view" passes even without being a developer. The super admin test compares the
			// zuid as a string.
			if(!isDeveloper && !operation.equalsIgnoreCase("sharedview") && !loginUser.equals(""+superAdminZUID) && !isAdmin)
				{
				errorCode = 1020;
				}
			else
				{
				Long pageCompId=Long.parseLong(infoList.get("compid"));//id of the form whose views are listed
				// Narrows the lookup to this application id, removes excludable apps, and adds a
				// further APP_TYPE condition on the values 4 and 6. If no row matches, the code is
				// set to 1005.
				Criteria appCR = new Criteria(new Column("WebApplication","APPLICATION_ID"), appid, 0);
				appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				Column type= new Column("WebApplication","APP_TYPE");
                                appCR = appCR.and(new Criteria(type,new int[]{4,6},9));
				DataObject appDO=AppCreatorUtil.getCachedPer().get("WebApplication",appCR);
				if(appDO.containsTable("WebApplication"))
					{
					Row appRow=appDO.getRow("WebApplication");
					String appName=(String)appRow.get("LINK_NAME");
					MetaManagerBean mmi = MetaManagerBeanImpl.getInstance();
					app = mmi.getApplication(appid);
					Collection<Page_Component> views = null;
					// Returns the form's views and reports together; a null result is reported as
					// code 100.
					views = app.getViewsAndReports(pageCompId);//fetching views as well as reports of this form
					if(views!= null)
						{
						buffer.append("<App type=\"ZOHOCRM\" operation=\"view\"/>");
						buffer.append("<ViewDetails formid=\""+pageCompId+"\">");
						for(Page_Component view :views)
							{
						//for each view fetch its details
							if(app.getAppComponentsDetails().isReport(view.getPageComponentId()))
								{
								continue;//We dont need reports
								}
							else if(operation.equalsIgnoreCase("sharedview"))//checking whether view is shared
								{
								boolean isPageComponentShared = ApiUtil.isPageComponentShared(view.getPageComponentId(), loginUser, appid);
								if(!isPageComponentShared)
									{
									continue;//Printing only shared views when operation is sharedview
									}
								}
							buffer.append("<View id=\""+view.getPageComponentId()+"\" "); 
							buffer.append(" ");//Spaces are needed to separate attributes
							buffer.append("name=\""+view.getComponentName()+"\"");
							String viewDispName = view.getDisplayName();
							// The ampersand is replaced first so that the entities added by the
							// later replacements are not escaped again. For example, "A<B" becomes
							// "A&lt;B", not "A&amp;lt;B".
							viewDispName = viewDispName.replaceAll("&","&amp;");
							viewDispName = viewDispName.replaceAll("<","&lt;");
							viewDispName = viewDispName.replaceAll(">","&gt;");
							viewDispName = viewDispName.replaceAll("\"","&quot;");
							buffer.append(" ");
							buffer.append("displayname=\""+viewDispName+"\"");
							buffer.append(" ");
							String serverPrefix = AppCreatorUtil.getServerPrefix(request);
							// Builds prefix/ownerScreenName/appLinkName/view-perma/viewName, with
							// the owner taken from the sharedBy zuid. If sharedBy is absent,
							// parsing throws and the whole response becomes error 1007.
							String url = serverPrefix+"/"+AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(appOwner)))+"/"+appName+"/view-perma/"+view.getComponentName();
							buffer.append("url=\""+url+"\">");
							//An empty users node is added unless the operation is sharedview
							if(!operation.equalsIgnoreCase("sharedview"))
								{
								buffer.append("<Users></Users>");
								}
							buffer.append("</View>");
							}
						buffer.append("</ViewDetails>");
						buffer.append("</Response>");
						}
					else
						{
						errorCode = 100;//Invalid page component id given
						}
					}
				else
					{
					errorCode = 1005;
					}
				}
			}
			catch(Exception ex)
			{
				// Any failure in the block, including a missing map entry or lookup error, is
				// logged and mapped to code 1007; its message comes from ZohoIntegrationError.
				LOGGER.log(Level.SEVERE,"Exception",ex);
				errorCode = 1007;
			}
		if(errorCode != -1)
		{
			responseXMLString = "<Response error=\"yes\">";
			responseXMLString = responseXMLString+"<Error><Code>"+errorCode+"</Code>";
			responseXMLString = responseXMLString+"<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>";
			responseXMLString = responseXMLString+"</Response>";
		}
		else
		{
			responseXMLString = buffer.toString();
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
		PrintWriter out = response.getWriter();
		response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
		out.println(responseXMLString);
		return null;
	}
}
