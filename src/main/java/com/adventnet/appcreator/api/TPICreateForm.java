/*
 * Serves as a Struts endpoint through which a calling service adds a form to an application,
 * creating the application first if none has the given link name. The handler reads the
 * fromService request parameter and takes one of two branches. The branch for the "ZohoIntranet"
 * value answers with a JSON attachment. The branch for the "SDPOnDemand" and "CRM" values answers
 * with an XML attachment. Both branches use getApplicationInfo to decide between creating a new
 * application and adding the form to an existing one.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class TPICreateForm extends DispatchAction {

	private static Logger logger = Logger.getLogger(TPICreateForm.class.getName());

	/**
	 * Overrides execute itself, so DispatchAction never dispatches by method parameter. It returns
	 * null, which tells Struts that the response has already been written here. A fromService
	 * value matching neither branch returns an empty body.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		response.setCharacterEncoding("UTF-8");
		response.setContentType("text");
		// Only the JSON and XML branches write through this writer. Their later setHeader calls
		// still take effect as long as nothing has been flushed before them.
		PrintWriter out = response.getWriter();

		String ipAddress=request.getRemoteAddr();
		String loginUser= (String) request.getAttribute("loginUser");

		CreatorRequest populateRequest = new CreatorRequest(ipAddress,loginUser);
		String fromService = request.getParameter("fromService");
		String sharedBy = request.getParameter("sharedBy") ;
		String timeZone =DataModelConstants.DEFAULTTIMEZONE;
		Locale locale = AppCreatorUtil.getLocale(request);
		String appName = request.getParameter("appName");
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		HashMap responseMap = new HashMap();
		// Only the XML branch fills this, and that branch overwrites it in both success and
		// failure.
		String responseXMLString = "";
		if(fromService.equals("ZohoIntranet"))
		{
			try 
			{
				String formScript = request.getParameter("formScript").trim();
				// Boolean.valueOf gives false for a missing parameter or for any text other than
				// "true" in any case.
				boolean isPublic = Boolean.valueOf(request.getParameter("isPublic"));
				String linkName = request.getParameter("linkName");
				// URLDecoder turns '+' into a space and %XX escapes into characters, so
				// "My+Form%26" becomes "My Form&".
				String formName = URLDecoder.decode(request.getParameter("formName"),"UTF-8");
				DataObject appInfo = getApplicationInfo(linkName);
				Row appRow =  appInfo.getRow("WebApplication");
				// No WebApplication row for the link name means that a new application is created
				// with this form as its first form. Otherwise the form is added to the page of the
				// existing application.
				if(appRow==null){
					String appAccess = "private";
					if(isPublic)appAccess = "public";
					responseMap = zohoBean.createAppFromFormDS(request, loginUser,appName,isPublic,false,false,formName,formScript,appAccess,locale,sharedBy,timeZone,populateRequest);
					LayoutUtil.setTheme((String)responseMap.get("appLinkName"), true, "4", 4);
					Long appID = (Long) responseMap.get("appId");
					if(fromService!=null && fromService.equalsIgnoreCase("zohointranet")){
						LayoutUtil.setLayout((String)responseMap.get("appLinkName"), 3);
						CustomThemeUtil.setTheme(Long.valueOf(sharedBy), appID,4,1);
					}	
					// Runs after the new application's id is known. A non-numeric sharedBy throws
					// here and ends in the error text below.
					ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appID, 99,fromService);
					Long loginUserId = AppCreatorAuthUtil.getUserID((String)loginUser);
					Criteria cri=new Criteria(new Column("Application_Owner","APPLICATION_ID"), appID, 0);
					DataObject dobj= AppCreatorUtil.getPersistence().get("Application_Owner",cri);
					Row row=dobj.getRow("Application_Owner");
					// An owner row is inserted only if none exists yet, so a row already written
					// during app creation is not duplicated.
					if(row==null){
						row=new Row("Application_Owner");
						row.set("APPLICATION_ID", appID);
						row.set("USER_ID", loginUserId);
						dobj.addRow(row);	
						AppCreatorUtil.getPersistence().update(dobj);
					}
					OrgUtil.populateDefaultTeamsAndRoles(appID,loginUserId);
					OrgUtil.addAppUser(loginUserId,appID,appName,"CEO","Administrator","Active");
				}
				else{
					Long appID = (Long) appRow.get("APPLICATION_ID");
					// Finds the Tab_Layout row linked to the application row in the joined result.
					// Its PAGE_ID is the page that receives the new form.
					Row layoutRow = appInfo.getRow("Tab_Layout",appRow);
					Long pageID = (Long) layoutRow.get("PAGE_ID");
					// Under the new-population mode, the script goes through a WorkflowBean
					// carrying the login and owner ids and is added as a form file. Otherwise the
					// form is added directly from the script and form name.
					if(BusinessUtil.isNewPopulation()){
						WorkflowBean wfBean=new WorkflowBean();
						wfBean.setLoginZUID(Long.valueOf(loginUser));
						wfBean.setOwnerZUID(Long.valueOf(sharedBy));
						wfBean.setAppLinkName(linkName);
						wfBean.setScript(formScript);
						wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
						responseMap=zohoBean.addNewFormFileFromDS(request,wfBean, true, 1, appID, pageID , isPublic, false, false);
					}
					else
						responseMap = zohoBean.addNewFormFromDS(request, appID, pageID , true, formName, isPublic, false, false, formScript,loginUser,1,populateRequest);
					// The add paths are not relied on to supply these keys, so they are copied
					// from the existing row. This lets the JSON below read them the same way as
					// after a create.
					responseMap.put("appLinkName", appRow.get("LINK_NAME"));
					responseMap.put("appId", appID);			
				}

				// Built from the sharedByDisp request attribute and the app and form link names.
				// With sharedByDisp "alex", app "crm_app" and form "lead", the result is
				// "appbuilder/alex/crm_app/form/lead/edit".
				String editURL = "appbuilder/"+ request.getAttribute("sharedByDisp") + "/" + responseMap.get("appLinkName")+"/form/"+(String)responseMap.get("formLinkName")+"/edit";
				JSONObject responseJson = new JSONObject();
				responseJson.put("viewLinkName",responseMap.get("viewLinkName"));
				responseJson.put("formLinkName",responseMap.get("formLinkName"));
				responseJson.put("appLinkName", responseMap.get("appLinkName"));
                                responseJson.put("appId", responseMap.get("appId"));
				responseJson.put("editURL",editURL);

				response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
				out.write(responseJson.toString());
			}catch(Exception excp){
				logger.log(Level.SEVERE,"Exception while creating application "+excp.getMessage(),excp);
				out.write("Error occurred while creating the Application\n.Please try again.");
			}
		}else if(fromService.equals("SDPOnDemand") || fromService.equals("CRM")) {
			try {
				String formName = request.getParameter("formName");
				String formtype = "scratch";
				String appAccess = "private";
				int layoutType = -1;
				String linkName = request.getParameter("linkName");
				DataObject appInfo = getApplicationInfo(linkName);
				Row appRow =  appInfo.getRow("WebApplication");
				Long appID = null;
				// When formScript is present, a new application is built from the script. When it
				// is absent, the application is created from the form name only.
				if(appRow==null){
					String formScript = request.getParameter("formScript");
					if(formScript != null){
						responseMap = zohoBean.createAppFromFormDS(request,loginUser,appName,false,false,false,formName,formScript,appAccess,locale,sharedBy,timeZone,populateRequest);
					}
					else responseMap = zohoBean.createZohoAppFromFormAddition(request, loginUser, appName,false , formName, null,formtype, appAccess, layoutType,locale,sharedBy,timeZone);
					// This branch reads the id under the lowercase key "appid", unlike the "appId"
					// key read in the JSON branch.
					appID = (Long)responseMap.get("appid");
					Criteria cr=new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0);
					DataObject appDO= AppCreatorUtil.getPersistence().get("WebApplication",cr);
					Row webRow=appDO.getRow("WebApplication");
					// The theme is set only when the new application's row can be read back, using
					// its stored link name.
					if(webRow!=null)
						LayoutUtil.setTheme((String)webRow.get("LINK_NAME"), true, "4", 4);
					ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy), appID, 99,fromService);
					Long loginUserId = AppCreatorAuthUtil.getUserID((String)loginUser);
					Criteria cri=new Criteria(new Column("Application_Owner","APPLICATION_ID"), appID, 0);
					DataObject dobj= AppCreatorUtil.getPersistence().get("Application_Owner",cri);
					Row row=dobj.getRow("Application_Owner");
					if(row==null){
						row=new Row("Application_Owner");
						row.set("APPLICATION_ID", appID);
						row.set("USER_ID", loginUserId);
						dobj.addRow(row);	
						AppCreatorUtil.getPersistence().update(dobj);
					}
					// For "CRM", two extra application properties are stored, the JSONString
					// parameter is passed on to team and role setup, and the user is added without
					// an application name.
					if(fromService.equals("CRM")){
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy),appID,1001, "true");
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(sharedBy),appID, 1003,"true");
						String dataJSON=request.getParameter("JSONString");
						OrgUtil.populateDefaultTeamsAndRoles(appID,loginUserId,dataJSON);
						OrgUtil.addAppUser(loginUserId, appID,null,"CEO","Administrator","Active");
					}
					else{
						OrgUtil.populateDefaultTeamsAndRoles(appID,loginUserId);
						OrgUtil.addAppUser(loginUserId,appID,appName,"CEO","Administrator","Active");	
					}
				}
				else{
					appID = (Long) appRow.get("APPLICATION_ID");
					// Here the access flag comes from the existing application row, not from the
					// request.
					Boolean isPublic = (Boolean) appRow.get("IS_PUBLIC");
					Row layoutRow = appInfo.getRow("Tab_Layout",appRow);
					Long pageID = (Long) layoutRow.get("PAGE_ID");
					boolean autoView = true;
					int dataStorage = 1;
					responseMap = zohoBean.addNewForm(request, formtype , appID , pageID , autoView ,formName , isPublic, null, loginUser, dataStorage, "");
					String tempUrl=request.getAttribute("sharedByDisp")+"/form/"+responseMap.get("successMsg")+"/edit";
					responseMap.put("formUrl",tempUrl);
					if(responseMap.containsKey("viewlinkid")){
						String viewUrl=request.getAttribute("sharedByDisp")+"/view/"+responseMap.get("viewlinkid")+"/";
						responseMap.put("viewUrl",viewUrl);
					}
				}			
				// When a link name was sent, it is used as given. Otherwise the one returned by
				// the create call is used.
				String appLinkName = linkName!=null?linkName:(String)responseMap.get("appLinkName");
				String editURL = "appbuilder/"+ request.getAttribute("sharedByDisp") + "/" + appLinkName+"/form/"+(String)responseMap.get("formLinkName")+"/edit";
				String liveURL = request.getAttribute("sharedByDisp") + "/" + appLinkName;
				String viewURL = null;
				if(responseMap.containsKey("viewUrl")){
					viewURL = (String) responseMap.get("viewUrl");
				}
				responseXMLString = "<Response error=\"no\">";
				// The ampersand is replaced first so the entities added afterwards are not escaped
				// twice. For example, A<B & "C" becomes A&lt;B &amp; &quot;C&quot;. A null appName
				// gives an empty name.
				String appDispName=appName!=null?appName.replaceAll("&", "&amp;"):"";
				appDispName=appDispName.replaceAll("\"", "&quot;");
				appDispName=appDispName.replaceAll(">", "&gt;");
				appDispName=appDispName.replaceAll("<", "&lt;");
				// The App element is written for every accepted value except "CRM".
				if(!fromService.equals("CRM")){
					responseXMLString += "<App type=\"SDPOnDemand\" operation=\"add\"/>";			
				}
				responseXMLString += "<Application name=\""+appDispName+"\" url=\"\" id=\""+appID+"\"/>";
				String pcDispName=formName.replaceAll("&", "&amp;");
				pcDispName=pcDispName.replaceAll("\"", "&quot;");
				pcDispName=pcDispName.replaceAll(">", "&gt;");
				pcDispName=pcDispName.replaceAll("<", "&lt;");
				responseXMLString +="<Form name=\""+pcDispName +"\" id=\""+responseMap.get("formid")+"\">";
				responseXMLString +="<EditURL>"+editURL+"</EditURL>";
				responseXMLString +="<LiveURL>"+liveURL+"</LiveURL>";
				if(viewURL!=null)
					responseXMLString +="<ViewURL>"+viewURL+"</ViewURL>";
				responseXMLString +="</Form>";
				// Only "CRM" callers receive the view link name.
				if(fromService.equals("CRM"))
				{
					responseXMLString +="<View>";
					responseXMLString += "<linkName>"+responseMap.get("viewLinkName")+"</linkName>";
					responseXMLString +="</View>";
				}
				responseXMLString += "</Response>";
			}catch (Exception e) {
				logger.log(Level.SEVERE,"Exception",e);

				// Every failure in this branch reports the same code, with its message looked up
				// from the integration error table.
				Integer errorCode = 1003;

				responseXMLString  = "<Response error=\"yes\">";
				responseXMLString += "<Error><Code>" + errorCode + "</Code>";
				responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
				responseXMLString += "</Response>";
			}
			// These headers are set after the try, so both success and error XML go out as
			// response.xml.
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
			out.write(responseXMLString);
		}
		return null;
	}


	/**
	 * Selects all columns from WebApplication joined to Tab_Layout on LAYOUT_ID and to
	 * Application_Page on PAGE_ID, filtered by LINK_NAME. Callers then pull the WebApplication row
	 * and its related Tab_Layout row from the returned DataObject. An empty result leaves the
	 * WebApplication row null, which is the create signal.
	 */
	private DataObject getApplicationInfo(String linkName) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join("WebApplication", "Tab_Layout",
				new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"}, 1));
		selectQuery.addJoin(new Join("Tab_Layout", "Application_Page",
				new String[]{"PAGE_ID"},new String[]{"PAGE_ID"}, 1));
		Criteria ctr = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName,0);
		selectQuery.setCriteria(ctr);
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
}
