/*
 * Handles a POST request that shares one application with a list of users, then writes the result
 * as XML or JSON. Control passes through a chain of checks that add coded messages to the shared
 * errList table: request method, caller access, application existence, application id lookup,
 * recipient parsing, and the ApiUtil user check. Sharing through ZohoCreatorBean runs only when
 * errList is still empty after every check. The same errList and the recipient list then go to
 * ApiUtil to build the response body.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class name   :  AppSharingForFB
 * Description  :  Implementation of APP Owner Sharing APIs
 */

public class AppSharingForFB extends Action {
	private static final Logger LOGGER = Logger.getLogger(AppSharingForFB.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Maps Integer error codes to messages; a later put with the same code replaces the
		// earlier message, so repeated failures of one kind, such as 2930, leave a single entry.
		Hashtable errList = new Hashtable();
		String appOwner = MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString();
		String loginUser = null;
		String appLinkName = request.getParameter("applinkname");
		String type = request.getParameter("type");
		String viewedByEmail = "";
		String apiKey = null;
		apiKey = (String) request.getParameter("apikey");
		String mailids = null;
		mailids = (String) request.getParameter("mailids");
		String userNames = null ;
		userNames = request.getParameter("usernames");
		boolean isValidApp = false ;
		boolean isValidKey = false ;
		boolean isValidOperation = false;
		String method = "";
		Long appId = null;
		method = request.getMethod();
		ApiBean apiBean = null;
		String finalOutput = "";
		List mailidList= new ArrayList();
		List userNameList= new ArrayList();

		// Only POST does any work; any other method records 2909 and still produces a response.
		if (method.equalsIgnoreCase("post")) {
			isValidOperation = true;
		}
		if (isValidOperation) {
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			loginUser = baseContext.getLoginUserZuid();
			// With no owner known, the caller becomes the owner, so the access check below passes
			// for the caller.
			if(appOwner == null) {
				appOwner = loginUser;
			}

			// Access goes to the owner or to a caller in role "2"; otherwise 2911 is set and
			// isValidApp stays false, which skips the lookups below.
			if(!(appOwner.equals(loginUser)) && (!request.isUserInRole("2"))) {
				errList.put(2911, "No Access.");     
			}
			else {
				if(appLinkName == null ) {
					errList.put(2833, "[application name] parameter is not available in the request" );
				} else {
					apiBean = ApiUtil.getApiBean();
					try{
						if(!apiBean.isAppPresent(appLinkName)) {
							errList.put(2892,"Specified application name is not valid.Provide a correct one.");
							isValidApp = false;
						}
						else {
							isValidApp = true;
						}
					} catch (Exception appNameExp) {
						isValidApp = false;
						LOGGER.log(Level.SEVERE, "Exception", appNameExp);
						errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
					}
				}
			}
			if(isValidApp) {
				try{
					DataObject dob = apiBean.getFormViewDetails(appLinkName, null);
					// Finds the WebApplication row whose LINK_NAME matches the requested name; its
					// APPLICATION_ID is the id later passed to shareToUsers.
					Criteria appCri = new Criteria( new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
					Row appRow = dob.getRow( "WebApplication", appCri);
					if(appRow != null) {
						appId = (Long) appRow.get( "APPLICATION_ID");
					} else {
						errList.put(2892,"Specified application name is not valid.Provide a correct one.");
					}
				}
				catch(Exception formNameExp) {
					LOGGER.log(Level.SEVERE, "Exception", formNameExp);         
					errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
				}
			}
			if(errList.size() <= 0) {
				StringTokenizer st = null;
				String mid = "";
				// mailids takes precedence: when both are sent, usernames is ignored for parsing
				// and for the response list. With neither, the tokenizer runs over an empty string
				// and yields no tokens.
				if(mailids != null) {
					st = new StringTokenizer(mailids,",");
				} else {
					st = new StringTokenizer(userNames == null ? "" : userNames,",");
				}
				List<String> usersList = new ArrayList();
				HashMap<String,CreatorUser> usersMap = new HashMap();
				String ids;
				while (st.hasMoreTokens()) {
					ids = st.nextToken();
					if(mailids != null) {
						// A token passes only when "@" appears after its first character, so
						// "@x.com" and "abc" both fail. Each bad id is appended to one 2910
						// message, yet the token is still added to mailidList.
						if (!(ids.indexOf("@") > 0))
						{
							String prevErr = (String) errList.get(2910);
							errList.put(2910,(prevErr != null ? prevErr + " " : "") + "Invalid emailid  " + ids + " specified." );
						}
						mailidList.add(ids);
					} else {
						usersList.add(ids);
					}
				}
				// Usernames are resolved to email addresses: users from the IAM lookup are keyed
				// by screen name, and each requested name that matches a key adds that user's
				// primary email to mailidList.
				if(userNames != null) {
					CreatorUser user = null;
					try {
						List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(AppCreatorUtil.getPrimitiveStringArray(usersList));
						for ( int i = 0 ; i < users.size() ; i++) {
							user = (CreatorUser)(users.get(i));
							String screenName = CreatorIAMUtil.getScreenName(user.getZuid());
							usersMap.put(screenName, user);
						}
					} catch (Exception e1) {
						LOGGER.log(Level.SEVERE, "Exception",e1);
						errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
					}

					for (int i = 0 ; i < usersList.size() ; i++) {
						String id = (String)(usersList.get(i));
						if(usersMap.containsKey(id)) {
							userNameList.add(id);
							mailidList.add(((CreatorUser)(usersMap.get(id))).getPrimaryEmail());    
						} else if (!errList.containsKey(2930)) {
							String prevUserErr = (String) errList.get(2912);
							errList.put(2912,(prevUserErr != null ? prevUserErr + " " : "") + "No Such User . " + id);
						}
					}
				}

				// Runs even when 2910 or 2912 is set; only "inActive" and "limitExceed" become
				// errors, and any other non-success result adds nothing.
				String chkErr = ApiUtil.userCheck(appOwner, mailidList);
				if(!chkErr.equals("success")) {
					if(chkErr.equals("inActive")) {
						errList.put(2894 ,"Application Cannot be shared to InActive user.");
					}
					else if(chkErr.equals("limitExceed")) {
						errList.put(2918 ,"To share more users Upgrade your user plan");
					}
				}

				// Checked again because parsing and userCheck may have added errors since the
				// check above.
				if(errList.size() <= 0) {
					try {
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
						zcBean.shareToUsers(mailidList,appOwner,null,null,appId,"","", "", "app", null);
					} catch(Exception ee) {
						LOGGER.log(Level.SEVERE, "Exception",ee);
						errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
					}
				}
			}
		} else {
			errList.put(2909,"GET Request not supported .");
		}
		// The type parameter picks XML or JSON; any other value, or none, leaves the body empty.
		// The download file name comes from applinkname.
		PrintWriter out = response.getWriter();
		if("xml".equalsIgnoreCase(type) ) {
			finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
			finalOutput += "<response>\n";
			// A usernames request reports only the names that resolved, not the emails derived
			// from them.
			if(mailids != null) {
				finalOutput += ApiUtil.getXMLResponseForAppSharing(errList , mailidList , null, appLinkName , true) ;
			}else {
				finalOutput += ApiUtil.getXMLResponseForAppSharing(errList , null , userNameList , appLinkName , true) ;
			}
			finalOutput += "</response>\n";
			response.setHeader("Content-disposition","attachment;filename=\"" +appLinkName +".xml\"");
			out.println(finalOutput);
		} else if ("json".equalsIgnoreCase(type)) {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			if(mailids != null) {
				finalOutput = ApiUtil.getJSONResponseForAppSharing(errList , mailidList , null, appLinkName , true) ;
			}else {
				finalOutput = ApiUtil.getJSONResponseForAppSharing(errList , null , userNameList , appLinkName , true) ;
			}
			response.setHeader("Content-disposition","attachment;filename=\"" +appLinkName +".json\"");
			out.println(finalOutput);
		}
		// Returning null tells Struts the response is already written and no forward follows.
		return null;

	}
}
