/*
 * Sets up a starter app in the workspace named by the sharedBy request attribute and redirects the
 * browser to its form editor. If the user is logged in and the workspace already exists and holds
 * at least one app, the method returns null and does nothing. Otherwise it creates an app named
 * "Untitled App" with one empty form, then looks up the app's ID by that name. It then adds four
 * Deluge functions to the app, which send add, update, close and delete request operations to a
 * target URL. The redirect goes to the workspace owner's path or to the user's own path. Any
 * exception is logged and gives a null return with no redirect.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCFunctions;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SDPSignup extends DispatchAction
{

	private static final Logger LOGGER = Logger
			.getLogger(SDPSignup.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			String serverPrefix = AppCreatorUtil.getServerPrefix(request);
			String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
			String sharedBy = (String) request.getAttribute("sharedBy");

			String workSpaceOwner = sharedBy;
			ZohoCreatorBean zohoBean = AppCreatorUtil
					.getZohoCreatorBean(sharedBy);
			// Skip setup when the workspace already has applications
			if (loginUserZuid != null && !loginUserZuid.equals("")
					&& SpaceUtil.isWorkspaceCreated(Long.valueOf(sharedBy)).equals(1))
			{
				int appCount = AppCreatorUtil.getTotalAppCount(sharedBy);
				if (appCount > 0)
				{
					// Returning null gives Struts no forward, so an existing workspace with apps
					// is left untouched.
					return null;
				}
			}

			String appName = "Untitled App";
			String formOption = "scratch";
			// The text has no percent or plus signs, so decoding yields the same string.
			String formName = URLDecoder.decode("Untitled Form", "UTF-8");
			boolean isPublic = false;
			int layoutType = -1;
			String timeZone = DataModelConstants.DEFAULTTIMEZONE;
			String formTemplateID = null;
			String appAccess = "private";
			Locale locale = AppCreatorUtil.getLocale(request);
			// The flag is set on the same request object that is passed to
			// createAppFromFormAddition on the next line.
			request.setAttribute("SDPService",true);
			HashMap returnHash = zohoBean
					.createAppFromFormAddition(request, loginUserZuid, appName,
							isPublic, formName, formTemplateID, formOption,
							appAccess, layoutType, locale, workSpaceOwner,
							timeZone);
			// The ID is found by the app name rather than taken from returnHash, which supplies
			// only the app and form link names.
			Long appId = AppCreatorUtil.getAppId(appName, Boolean.valueOf(false));
			String appLinkName = (String) returnHash.get("appLinkName");

			String formLinkName = (String) returnHash.get("formLinkName");
			
			// One CreatorRequest, built from the client address, the loginUser attribute and the
			// workspace owner, is reused for every function added below.
			CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(),(String)request.getAttribute("loginUser"),sharedBy);

			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCFunctions zcfunction = mmbi.getFunctionByAppID(appId);
			// Deluge functions for adding, updating, closing and deleting ServiceDesk Plus requests
			List<String> scriptList = new ArrayList<String>();
			// addRequestSDP puts the operation name, credentials and request fields in a map. UDF
			// and the two domain values are added only when they are non-null and non-empty. It
			// posts the map to targetUrl and reads the status, message and work order ID from the
			// XML reply with XPath. It returns the work order ID as a long on "Success", and -1
			// otherwise.
			String delugeScript = "int addRequestSDP(string targetUrl, string reqTemplate, string subject, string description, string resolution, string requester, string requesterEmail, string priority, string level, string status, string mode, string urgency, string impact, string impactDetails, string requesttype, string site, string category, string subcategory, string item, string group, string technician, string technicianEmail, string UDF, string username, string password, string domainName, string logonDomainName){ requestMap = map(); requestMap.put(\"operation\", \"AddRequest\"); requestMap.put(\"username\", input.username); requestMap.put(\"password\", input.password); requestMap.put(\"reqTemplate\", input.reqTemplate); requestMap.put(\"subject\", input.subject); requestMap.put(\"description\", input.description); requestMap.put(\"resolution\", input.resolution); requestMap.put(\"requester\", input.requester); requestMap.put(\"requesterEmail\", input.requesterEmail); requestMap.put(\"priority\", input.priority); requestMap.put(\"level\", input.level); requestMap.put(\"status\", input.status); requestMap.put(\"mode\", input.mode); requestMap.put(\"urgency\", input.urgency); requestMap.put(\"impact\", input.impact); requestMap.put(\"impactDetails\", input.impactDetails); requestMap.put(\"requesttype\", input.requesttype); requestMap.put(\"site\", input.site); requestMap.put(\"group\", input.group); requestMap.put(\"technician\", input.technician); requestMap.put(\"technicianEmail\", input.technicianEmail); requestMap.put(\"category\", input.category); requestMap.put(\"subcategory\", input.subcategory); requestMap.put(\"item\", input.item); if ((input.UDF  !=  null)  &&  (input.UDF  !=  \"\")) { requestMap.put(\"UDF Alias Name\", input.UDF); } if ((input.domainName  !=  null)  &&  (input.domainName  !=  \"\")) { requestMap.put(\"DOMAIN_NAME\", input.domainName); } if ((input.logonDomainName  !=  null)  &&  (input.logonDomainName  !=  \"\")) { requestMap.put(\"logonDomainName\", input.logonDomainName); } response = postUrl(input.targetUrl, requestMap); operationstatus = response.executeXPath(\"/operation/operationstatus/text()\"); msg = response.executeXPath(\"/operation/message/text()\"); workorderid = response.executeXPath(\"/operation/workorderid/text()\"); if (operationstatus  ==  \"Success\") { return workorderid.toLong(); } else { return -1; } }";
			scriptList.add(delugeScript);
			
			// updateRequestSDP sends the same fields as the add function plus workOrderID and
			// returns the status text itself, so callers compare it with "Success".
			delugeScript = "string updateRequestSDP(string targetUrl, string workOrderId, string reqTemplate, string subject, string description, string resolution, string requester, string requesterEmail, string priority, string level, string duebytime, string status, string mode, string urgency, string impact, string impactDetails, string requesttype, string site, string category, string subcategory, string item, string group, string technician, string technicianEmail, string UDF, string username, string password, string domainName, string logonDomainName) { requestMap = map(); requestMap.put(\"operation\", \"UpdateRequest\"); requestMap.put(\"username\", input.username); requestMap.put(\"password\", input.password); requestMap.put(\"workOrderID\", input.workOrderId); requestMap.put(\"reqTemplate\", input.reqTemplate); requestMap.put(\"subject\", input.subject); requestMap.put(\"description\", input.description); requestMap.put(\"resolution\", input.resolution); requestMap.put(\"requester\", input.requester); requestMap.put(\"requesterEmail\", input.requesterEmail); requestMap.put(\"priority\", input.priority); requestMap.put(\"level\", input.level); requestMap.put(\"status\", input.status); requestMap.put(\"mode\", input.mode); requestMap.put(\"urgency\", input.urgency); requestMap.put(\"impact\", input.impact); requestMap.put(\"impactDetails\", input.impactDetails); requestMap.put(\"requesttype\", input.requesttype); requestMap.put(\"site\", input.site); requestMap.put(\"group\", input.group); requestMap.put(\"technician\", input.technician); requestMap.put(\"technicianEmail\", input.technicianEmail); requestMap.put(\"category\", input.category); requestMap.put(\"subcategory\", input.subcategory); requestMap.put(\"item\", input.item); if ((input.UDF  !=  null)  &&  (input.UDF  !=  \"\")) { requestMap.put(\"UDF Alias Name\", input.UDF); } if ((input.domainName  !=  null)  &&  (input.domainName  !=  \"\")) { requestMap.put(\"DOMAIN_NAME\", input.domainName); } if ((input.logonDomainName  !=  null)  &&  (input.logonDomainName  !=  \"\")) { requestMap.put(\"logonDomainName\", input.logonDomainName); } response = postUrl(input.targetUrl, requestMap); operationstatus = response.executeXPath(\"/operation/operationstatus/text()\"); msg = response.executeXPath(\"/operation/message/text()\"); return operationstatus; }";
			scriptList.add(delugeScript);
			
			// closeRequestSDP sends only the work order ID, a close comment, the credentials and
			// the optional domain values, and returns the status text.
			delugeScript = "string closeRequestSDP(string targetUrl, string workOrderId, string closeComment, string username, string password, string domainName, string logonDomainName) { requestMap = map(); requestMap.put(\"operation\", \"CloseRequest\"); requestMap.put(\"username\", input.username); requestMap.put(\"password\", input.password); requestMap.put(\"workOrderID\", input.workOrderId); requestMap.put(\"closeComment\", input.closeComment); if ((input.domainName  !=  null)  &&  (input.domainName  !=  \"\")) { requestMap.put(\"DOMAIN_NAME\", input.domainName); } if ((input.logonDomainName  !=  null)  &&  (input.logonDomainName  !=  \"\")) { requestMap.put(\"logonDomainName\", input.logonDomainName); } response = postUrl(input.targetUrl, requestMap); operationstatus = response.executeXPath(\"/operation/operationstatus/text()\"); return operationstatus; }";
			scriptList.add(delugeScript);
			
			// deleteRequestSDP is the close function without the comment and returns the status
			// text.
			delugeScript = "string deleteRequestSDP(string targetUrl, string workOrderId, string username, string password, string domainName, string logonDomainName) { requestMap = map(); requestMap.put(\"operation\", \"DeleteRequest\"); requestMap.put(\"username\", input.username); requestMap.put(\"password\", input.password); requestMap.put(\"workOrderID\", input.workOrderId); if ((input.domainName  !=  null)  &&  (input.domainName  !=  \"\")) { requestMap.put(\"DOMAIN_NAME\", input.domainName); } if ((input.logonDomainName  !=  null)  &&  (input.logonDomainName  !=  \"\")) { requestMap.put(\"logonDomainName\", input.logonDomainName); } response = postUrl(input.targetUrl, requestMap); operationstatus = response.executeXPath(\"/operation/operationstatus/text()\"); return operationstatus; }";
			scriptList.add(delugeScript);
			
			String description = "";
			// Functions are added in list order; a null ID is not treated as a failure, the loop
			// just moves on to the next script, and only a thrown exception stops it.
			for (int i = 0; i < scriptList.size(); i++)
			{
				Long workflowLinkID = zcfunction.addNewFunction(scriptList.get(i), description, populateRequest);
				if (workflowLinkID != null)
				{
					LOGGER.log(Level.SEVERE, "Function creation success");
				}

			}

			String forwardURL = "";
			// The comparison ignores case. When the owner differs from the user, the path uses the
			// owner's screen name, found from the owner's zuid. For example, with owner "123",
			// user "456", app link name "a" and form link name "f", it is /appbuilder/sdp/<screen
			// name of 123>/a/form/f/edit.
			if (workSpaceOwner != null
					&& !loginUserZuid.equalsIgnoreCase(workSpaceOwner))
			{
				forwardURL = "/appbuilder/sdp/"
						+ AppCreatorUtil
								.getScreenNameFromZuid(Long.valueOf(Long
										.parseLong(workSpaceOwner)))
						+ "/"
						+ appLinkName
						+ "/form/"
						+ formLinkName
						+ "/edit";
			}
			else
			{
				// Same-owner case: the user's display name from getLoginUserName is the path
				// segment.
				forwardURL = "/appbuilder/sdp/" + loginUserDisp + "/"
						+ appLinkName + "/form/" + formLinkName
						+ "/edit";
			}
			// true makes Struts redirect rather than forward, and the server prefix turns the path
			// into a full URL.
			return new ActionForward(serverPrefix + forwardURL, true);

		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SDP App Creation Error ", e);
			return null;
		}

	}

}
