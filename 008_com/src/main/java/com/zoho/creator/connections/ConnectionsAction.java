/*
 * Backs a Struts action that finds, creates, authorizes and revokes per-user service connections
 * and writes the outcomes as JSON or as a redirect. createFromTemplate builds a connection link
 * name from a service prefix and a user or admin id, looks it up with getConnectionForService, and
 * calls createConnection when none exists. authenticateConnections parses the connection id from
 * the state value in the authorize_url that getConnectionDetails emits, then redirects to the
 * OAuth authorization URL. revokeConnection revokes stored refresh tokens and deletes connection
 * rows. The framework must inject the servlet request and response first, since the action methods
 * read request parameters and write to the response directly, and the static scope map is shared
 * by the creation and authorization paths.
 */
package com.zoho.creator.connections;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.services.connection.ConnectionOperations;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.deluge.execute.Resultant;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.Predicate;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionsAction  extends ActionSupport implements ServletRequestAware, ServletResponseAware{
	
	private static final Logger LOGGER=Logger.getLogger(ConnectionsAction.class.getName());
	
	/**
	 * authenticateConnections sets sharedBy on this instance, but it builds the authorization URL
	 * from a local ConnectionInfo of the same name that shadows this field.
	 */
	ConnectionInfo connectionInfo = new ConnectionInfo();
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the target of the "redirect" result returned by authenticateConnections;
	 * appendParameter extends it in place.
	 */
	public String urlString;
	/**
	 * Bound from the request; authenticateConnections splits it on "__" and reads the connection
	 * id from the third segment.
	 */
	public String state;
	public String appLinkName;
	public String connectionLinkName;
	public String message;
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Deluge function template with <CALENDAR>, <USER> and <CONNECTION_LINK_NAME> placeholders
	 * that must be replaced before it is valid script; POST and PUT pass paramstr as parameters,
	 * DELETE sends only url and headers, and any other type falls back to a GET with url and
	 * headers.
	 */
	private static String invokeURLFunction = "string Connection.Connect<CALENDAR>_<USER>(map details)\n"
			+ "{\n"
			+ " response = Map();\n"
			+ "type = details.get(\"type\");\n"
			+ "if(type == \"POST\")\n"
			+ "{\n"
			+ "response = invokeurl\n"
			+ "[\n"
			+ "url :details.get(\"url\")\n"
			+ "type :POST\n"
			+ "parameters:details.get(\"paramstr\")\n"
			+ "headers:details.get(\"headers\")\n"
			+ "connection:<CONNECTION_LINK_NAME>\n"
			+ "];\n"
			+ "}\n"
			+ "else if(type == \"PUT\")\n"
			+ "{\n"
			+ "response = invokeurl\n"
			+ "[\n"
			+ "url :details.get(\"url\")\n"
			+ "type :PUT\n"
			+ "parameters:details.get(\"paramstr\")\n"
			+ "headers:details.get(\"headers\")\n"
			+ "connection:<CONNECTION_LINK_NAME>\n"
			+ "];\n"
			+ "}\n"
			+ "else if(type == \"DELETE\")\n"
			+ "{\n"
			+ "response = invokeurl\n"
			+ "[\n"
			+ "url :details.get(\"url\")\n"
			+ "type :DELETE\n"
			+ "headers:details.get(\"headers\")\n"
			+ "connection:<CONNECTION_LINK_NAME>\n"
			+ "];\n"
			+ "}\n"
			+ "else\n"
			+ "{\n"
			+ "response = invokeurl\n"
			+ "[\n"
			+ "url :details.get(\"url\")\n"
			+ "type :GET\n"
			+ "headers:details.get(\"headers\")\n"
			+ "connection:<CONNECTION_LINK_NAME>\n"
			+ "];\n"
			+ " }\n"
			+ "return response.toString();\n"
			+ "}";

	/**
	 * Scope used when the request has no servicename parameter, both when authorizing and when
	 * creating or backfilling a connection.
	 */
	public static String googleScope = "https://www.googleapis.com/auth/calendar";
	/**
	 * Maps each of six servicename values to its OAuth scope array; values are stored as Object,
	 * so callers cast back to String[], and any other key yields null.
	 */
	private static HashMap<String, Object> zohoOAuthScopes = new HashMap<>();

	static {
		String[] calendarScopes = {"ZohoCalendar.calendar.ALL","ZohoCalendar.event.CREATE","ZohoCalendar.event.UPDATE","ZohoCalendar.event.DELETE","ZohoCalendar.event.READ","ZohoCalendar.freebusy.READ","ZohoCalendar.settings.ALL"};
		String[] crmCalendarScopes = {"ZohoCRM.modules.ALL", "ZohoCRM.users.ALL", "ZohoCRM.org.ALL","ZohoCRM.settings.ALL","ZohoCRM.notifications.ALL","ZohoSearch.securesearch.READ"};
		String[] meetingScopes = {"ZohoMeeting.fullaccess.all"};
		String[] booksScopes = {"ZohoBooks.fullaccess.all"};
		String[] assistScopes = {"ZohoAssist.sessionapi.CREATE","ZohoAssist.sessionapi.UPDATE","ZohoAssist.sessionapi.DELETE","ZohoAssist.userapi.READ"};
		String[] bugbountyScopes = {"BugBounty.service.READ"};
		zohoOAuthScopes.put("zohocalendar", calendarScopes);
		zohoOAuthScopes.put("zohocrm", crmCalendarScopes);
		zohoOAuthScopes.put("zohomeeting", meetingScopes);
		zohoOAuthScopes.put("zohobooks", booksScopes);
		zohoOAuthScopes.put("zohoassist", assistScopes);
		zohoOAuthScopes.put("bugbounty", bugbountyScopes);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public void setUrlString(String psUrlString) {
		this.urlString = psUrlString;
	}

	public String getUrlString() {
		return urlString;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String psMessage) {
		message = psMessage;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String linkName) {
		this.appLinkName = linkName;
	}
	
	public void setConnectionLinkName(String connectionLinkName) {
		this.connectionLinkName = connectionLinkName;
	}

	public String getConnectionLinkName() {
		return connectionLinkName;
	}
	
	/**
	 * Picks the separator from whether a query string already exists: starting from "a/b",
	 * ("x","1") gives "a/b?x=1" and then ("y","2") gives "a/b?x=1&y=2"; the value is appended
	 * exactly as passed, and a null urlString throws NullPointerException.
	 */
	public void appendParameter(String pssParamName, String pssParamValue) {
		if (getUrlString().contains("?")) {
			setUrlString(getUrlString() + "&" + pssParamName + "=" + pssParamValue);
		}
		else {
			setUrlString(getUrlString() + "?" + pssParamName + "=" + pssParamValue);
		}
	}
	
	/**
	 * Returns "redirect" only when an OAuth 2 authorization URL was built; every other path writes
	 * a plain message to the response itself and returns null so no view is rendered.
	 */
	public String authenticateConnections() throws java.io.IOException {	
		String returnType = null;
		try {
			String state = getState();
			this.connectionInfo.setSharedBy(AuthUtil.getScopeId().toString());
			if(state != null && !state.isEmpty()){
				// state has the form sharedBy__zuid__connectionId
				String[] stateStr = state.split("__");
				// With state "100__100__7" the split yields three parts and id 7; fewer parts or a
				// non-numeric id throws, and the catch below writes the exception text to the
				// response.
				Long connectionId = Long.parseLong(stateStr[2]);
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
				ZCConnector connector = zcConnection.getConnector();
				// Only connectors whose authentication value equals OAuth 2 get an authorization
				// URL; any other type is answered with "service does not exists".
				if(connector.getAuthentication().getValue() == AuthType.External.OAUTH_2.getValue()) {
					LOGGER.log(Level.SEVERE, "[ZCP] AUTHENTICATE CONNECTION - authmeta size - {0}",connector.getAuthMeta().length());
					String[] scopes = null;
					// A missing servicename selects the single default scope, one of the six
					// mapped names selects its array, and any other name leaves scopes null so no
					// explicit scopes are set below.
					String serviceName = request.getParameter("servicename");   
					if(serviceName == null)
					{
					  scopes = new String[] {googleScope}; 
					}	
					else if(serviceName.equals("zohocalendar") || serviceName.equals("zohocrm")  || serviceName.equals("zohomeeting") || serviceName.equals("zohobooks") || serviceName.equals("zohoassist") || serviceName.equals("bugbounty") ){
					   scopes=(String[]) zohoOAuthScopes.get(serviceName);
					}
					String authURL = null;
					ConnectionInfo connectionInfo	=	new ConnectionInfo();
					IEClientInfo clientInfo		=  IEClientFactory.getInstance().getClientInfo();
					List<Long> envIds       =   new ArrayList<Long>();
					connectionInfo.setConnectionId(connectionId);
					connectionInfo.setConnector(connector);
					connectionInfo.setOwner(clientInfo.getLoginUserId());
					connectionInfo.setSharedBy(clientInfo.getScopeInfo());
					// Both the primary authorization and the single environment id come from the
					// production environment, not the current one.
					connectionInfo.setConnectionAuthInfo(zcConnection.getPrimaryConnectedAuthorization(EnvironmentUtil.getProductionEnvironmentId()));
					envIds.add(EnvironmentUtil.getProductionEnvironmentId());
					connectionInfo.setEnvironmentIds(envIds);
					// Explicit scopes are applied only when the connection has no stored scope
					// JSON and a scope set was chosen above; otherwise connectedScopesArr is left
					// unset.
					if( ( zcConnection.getConnectedScopeJson() == null || zcConnection.getConnectedScopeJson().length() == 0 ) && scopes != null ){
						LOGGER.log(Level.SEVERE,"#ConnectionsAction:: old scope flow tracking :: {0}",connector.getLinkName());
						connectionInfo.setConnectedScopesArr(scopes);
					}
					authURL = AuthorizationUtil.getAuthUrl(zcConnection,connectionInfo,clientInfo.getScopeInfo());
					// Extra parameters are qualified with the connector's API link name, so
					// apiLinkName "abc" and soid "42" append "&soid=abc.42"; env is handled the
					// same way.
					if(request.getParameter("soid")!=null)
					{
						authURL = authURL+ "&soid=" +connector.getApiLinkName()+"."+request.getParameter("soid");	
					}
					 if(request.getParameter("env")!=null){
						 authURL = authURL+ "&env=" +connector.getApiLinkName()+"."+request.getParameter("env");
					 }
					setUrlString(authURL);
					returnType = "redirect";
				} else {
					ConnectionUtil.flushResponse(getServletResponse(), "service does not exists");
				}
			} else {
				ConnectionUtil.flushResponse(getServletResponse(), "invalid resume url");  
			}
		}
		catch (Exception ex) {
			// Any failure while parsing state, loading the connection or building the URL ends
			// here, so the caller sees the exception text instead of a redirect.
			LOGGER.log(Level.SEVERE, ex.toString(), ex);
			ConnectionUtil.flushResponse(getServletResponse(), ex.toString());
		}
		return returnType;  
	}
	
	
	public String handleCallback() throws Exception {
		// Delegates to the ConnectionUtil in the ipaas util package, not the same-package
		// ConnectionUtil used for flushResponse, and returns its result name unchanged.
		return com.zoho.creator.ipaas.util.ConnectionUtil.handleOauthCallback(getServletRequest());
	}
	
	/**
	 * Deletes the connection named by the bound connectionLinkName, writes the returned JSON, and
	 * returns null because the response body is already written.
	 */
	public String deleteConnectionDetails() throws Exception{
		JSONObject service = new JSONObject();
		service = ConnectionOperations.deleteConnection(connectionLinkName);
		ConnectionUtil.flushResponse(response,service.toString());
		return null;
	}

	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.response = httpServletResponse;
	}

	@Override
	public void withServletRequest(HttpServletRequest httprequest) {
		this.request = httprequest;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	/**
	 * Writes one JSON object: the found or newly created connection, or an error object with
	 * status "error" and the exception message.
	 */
	public void createFromTemplate() throws IOException, JSONException{
		PrintWriter out  = null;
		JSONObject connection = new JSONObject();
		JSONObject errorResp = new JSONObject();
		try{
		    out = this.response.getWriter();
		    this.response.setContentType("application/json");
		   String adminScope = AuthUtil.getScopeId().toString();
		   String loginzuid = null;
		   String loginEmail = null;
		   String connectionKey = "";
		   // The key is prefixed with "_" so it can be joined to the admin id, e.g. key "sales"
		   // with admin id 100 later gives "100_sales".
		   if(request.getParameter("connectionKey") != null){
		     connectionKey = "_"+request.getParameter("connectionKey");
		   }
		   // An explicit loginEmail selects another user by email; if the lookup fails the error
		   // object is written and nothing else happens.
		   if(request.getParameter("loginEmail") != null){
	    	  try{
	    			loginEmail = request.getParameter("loginEmail");
	    			CreatorUser user = CreatorIAMUtil.getUserByEmailId(loginEmail);
	    			loginzuid = ""+user.getZuid();
	    			LOGGER.log(Level.SEVERE, "loginEmail === {0,e}", loginEmail);
	    			LOGGER.log(Level.SEVERE, "loginzuid === {0}", loginzuid);
	    			}catch (Exception ex) { 
	    				errorResp.put("status","error");
	    				errorResp.put("message",ex.getMessage());
	    				out.print(errorResp);
	    				LOGGER.log(Level.SEVERE,"Error in getLoginUser - " + ex.getMessage(),ex);
	    				return; 
	    		} 
		     }else{
			       // Without loginEmail the connection belongs to the current login user.
			       loginzuid = "" + AuthUtil.variables.get().getLogin().getLoginZuid();
			       loginEmail = AuthUtil.variables.get().getLogin().getLoginEmail();
		     }
		   // The super admin id is needed only for keyed connections, which are shared under the
		   // admin instead of the login user.
		   ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", adminScope);
		   String adminzuid = ""+zcBeanClient.getSuperAdminZuid();
		   
		   String serviceName = request.getParameter("servicename");
		  
		   // Example: servicename zohocrm with no key and login id 555 gives "zcrm_555"; with key
		   // "x" and admin id 100 it gives "zcrm_100_x"; bugbounty always uses the fixed name
		   // "bugbounty", and unlisted service names keep the name without a prefix.
		   String connetionUniqueName = null;
		   if(connectionKey.equals("")){
		      connetionUniqueName = loginzuid;
		   }else{
		      connetionUniqueName = adminzuid+connectionKey;
		   }
		   if(serviceName == null){
		       connetionUniqueName = "gcal_"+connetionUniqueName;
		   }else if(serviceName.equals("zohocalendar")){
		       connetionUniqueName = "zcal_"+connetionUniqueName;
		   }else if(serviceName.equals("zohocrm")){
		       connetionUniqueName = "zcrm_"+connetionUniqueName;
		   }else if(serviceName.equals("zohomeeting")){
		       connetionUniqueName = "zmeeting_"+connetionUniqueName;
		   }
		   else if(serviceName.equals("zohobooks")){
		       connetionUniqueName = "zbooks_"+connetionUniqueName;
		   }
		   else if(serviceName.equals("zoom")){
		       connetionUniqueName = "zoom_"+connetionUniqueName;
		   }else if(serviceName.equals("zohoassist")){
		       connetionUniqueName = "zassist_"+connetionUniqueName;
		   }else if(serviceName.equals("bugbounty")){
			  connetionUniqueName = "bugbounty";
		   }else if(serviceName.equals("zohobigin")){
			  connetionUniqueName = "zbigin_"+connetionUniqueName;
		   }
		   // Lookup runs in the admin scope; a false status means the connection does not exist
		   // yet, so it is created with the same name.
		   connection = getConnectionForService(""+adminScope,connetionUniqueName);
		   if(!(Boolean)connection.get("status"))
		   {
		        connection = createConnection(""+adminScope,serviceName,connetionUniqueName);
		   }
		   else if(connection.get("connectionId") != null)
		   {
		        // For an existing connection, only scoped connectors with no stored scopes are
		        // backfilled; everything else returns the found connection as is.
		        Long connectionId = connection.getLong("connectionId");
				LOGGER.log(Level.SEVERE,"#ConnectionsAction:: edit connection starts :: {0}",connectionId);
		        ZCConnection cxn = ZCConnection.getInstance(connectionId);
		        ZCConnector connector = cxn.getConnector();
		        JSONArray scopeArr = cxn.getConnectedScopeJson();
		        if(connector.getIsScoped() && ( scopeArr == null || scopeArr.isEmpty() ))
		        {
				   LOGGER.log(Level.SEVERE,"#ConnectionsAction:: scope population starts :: {0}",connectionId);
		           ConnectionInfo connectionInfo = new ConnectionInfo();
		           connectionInfo.setConnectionId(cxn.getConnectionId());
		           connectionInfo.setConnectorConfigId(cxn.getConnectorConfigId());
		           connectionInfo.setConnector(connector);
		           // Scope choice mirrors authenticateConnections, except that other services on a
		           // scoped connector take every service scope the connector declares.
		           if(serviceName == null)
		           {
		             populateScopes(connectionInfo,new String[] {googleScope});
		           }	
		           else if(serviceName.equals("zohocalendar") || serviceName.equals("zohocrm")  || serviceName.equals("zohomeeting") || serviceName.equals("zohobooks") || serviceName.equals("zohoassist") || serviceName.equals("bugbounty"))
				   {
					  populateScopes(connectionInfo,(String[]) zohoOAuthScopes.get(serviceName));
				   }
		           else if(connector.getIsScoped())
		           {
		              List<ServiceScopeInfo> serviceScopeInfoList  =   connector.getScopePermissions().getServiceScopes();
					  connectionInfo.setConnectedScopes(serviceScopeInfoList);
				   }
		           
		          // The scopes gathered above go to migratePermissions together with the
		          // connection's connected service id.
		          ZCUserConnectionProcessor.getInstance().migratePermissions(connectionInfo,cxn.getConnectedServiceId());
		        }
		   }
		}catch (Exception ex) { 
			// Failures from user lookup, bean lookup, creation or scope backfill all end here with
			// the error object and no connection JSON.
			errorResp.put("status","error");
			errorResp.put("message",ex.getMessage());
			out.print(errorResp);
			LOGGER.log(Level.SEVERE,"Error in getConnection - " + ex.getMessage(),ex);
			return; 
		} 
		
	   // createConnection failures reach this line as a JSON object with status "failure" rather
	   // than through the catch.
	   out.print(connection);
	}
	
	/**
	 * Handles two request forms: with no connectionName it revokes the old "_staff_" and current
	 * per-user connections for a service, and with a connectionName it first asks an app function
	 * whether revoking is allowed.
	 */
	public void revokeConnection() throws Exception{
		PrintWriter out = this.response.getWriter();
		JSONObject oldconnection = new JSONObject();
		JSONObject newconnection = new JSONObject();
		JSONObject resp = new JSONObject();
		 try{
		   this.response.setContentType("application/json");
		   String adminScope = AuthUtil.getScopeId().toString();
		   Long appId = AuthUtil.variables.get().getApplication().getAppId();
		   String loginzuid = ""+AuthUtil.variables.get().getLogin().getLoginZuid();
		   String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		   String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
		   String serviceName = request.getParameter("serviceName");
		   String connectionName = request.getParameter("connectionName");
		   ArrayList<JSONObject> connectionList = new ArrayList<JSONObject>();
		   // Example: serviceName zohocrm and login id 555 look up "zcrm_staff_555" and
		   // "zcrm_555"; an unlisted serviceName leaves both objects empty, and the loop below
		   // skips them because they have no status.
		   if(connectionName == null)
		   {
			   if(serviceName == null)
			   {
				  oldconnection = getConnectionForService(""+adminScope,"gcal_staff_"+loginzuid);
			      newconnection = getConnectionForService(""+adminScope,"gcal_"+loginzuid);
			   }
			   else if(serviceName.equals("zohocalendar"))
			   {
				  oldconnection = getConnectionForService(""+adminScope,"zcal_staff_"+loginzuid);
			      newconnection = getConnectionForService(""+adminScope,"zcal_"+loginzuid);
			   }else if(serviceName.equals("zohocrm"))
			   {
				  oldconnection = getConnectionForService(""+adminScope,"zcrm_staff_"+loginzuid);
			      newconnection = getConnectionForService(""+adminScope,"zcrm_"+loginzuid);
			   }
			   else if(serviceName.equals("zohomeeting"))
			   {
				  oldconnection = getConnectionForService(""+adminScope,"zmeeting_staff_"+loginzuid);
			      newconnection = getConnectionForService(""+adminScope,"zmeeting_"+loginzuid);
			   }
			   connectionList.add(oldconnection);
			   connectionList.add(newconnection);
		   }
		   else
		   {
			   // The application's checkRevokeAllowed function, looked up with "Common", receives
			   // a details map whose linkName is the connection name.
			   Custom_Workflow checkRevokePermissionFunction = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("checkRevokeAllowed","Common");
			   JSONObject jsonObj = new JSONObject();
			   HashMap<String, Object> paramMap  =  new HashMap<String, Object>();
			   jsonObj.put("linkName",connectionName);
			   paramMap.put("args-details",jsonObj);
				
			   // The function runs as the login user, with the super admin and login emails passed
			   // alongside; its Resultant must hold a Boolean.
			   HashMap<String, Object> checkRevokePermissionExecution = PlatformUtil.executeScript(request, appId,
						checkRevokePermissionFunction.getFunctionId(), adminScope, Long.parseLong(loginzuid), adminMailId, loginMailId,
						paramMap,false,false);
			   Resultant returnValue = (Resultant)checkRevokePermissionExecution.get("Resultant");
			   boolean allowedRevokePermission = (Boolean)returnValue.getResult();
			   // A false result stops here with "Permission Denied" and no connection is touched.
			   if(!allowedRevokePermission)
			   {
				  resp.put("status", "failure");
				  resp.put("message", "Permission Denied");
				  out.print(resp);
				  return;
			   }
			   else
			   {
				   newconnection = getConnectionForService(""+adminScope,connectionName);
				   connectionList.add(newconnection);
			   }
		   }
		   
		   // zohobigin connections are unlinked for the login user in the production environment
		   // and reported as revoked, bypassing the token revocation and row deletion below.
		   if("zohobigin".equals(serviceName)){
			   ZCConnection zcConnection = ZCConnection.getInstance(connectionName);
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setConnector(zcConnection.getConnector());
			connectionInfo.setEnvironmentId((EnvironmentUtil.getProductionEnvironmentId()));
			connectionInfo.setUserId(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
			ZCAuthorizationProcessor.getInstance(connectionInfo).unlink();
			LOGGER.log(Level.SEVERE,"ConnectionsAction :: revokeConnection success for :: {0}",connectionName);
			resp.put("status", "success");
			resp.put("message", "Connection revoked successfully");
			out.print(resp);
			return;
		   }
		   LOGGER.log(Level.SEVERE,"Revoke connectionList ::  {0}",connectionList);
		   // Only entries whose status is true are processed; optBoolean treats a missing status
		   // or the string "failure" as false.
		   for(JSONObject connection : connectionList)
		   {
		     if(connection.optBoolean("status"))
		     {
		       SelectQuery query = new SelectQueryImpl(Table.getTable("Connection_Details"));
			   query.addSelectColumn(new Column(null, "*"));
			   Criteria critera = new Criteria(Column.getColumn("Connection_Details", "CONNECTION_ID"), connection.get("connectionId"), 0);
			   query.setCriteria(critera);
			   Persistence pers = AppCreatorUtil.getPersistence();
			   DataObject connectionObj = pers.get(query);
			   // The connection must still have a row in Connection_Details before its token is
			   // revoked and the row deleted.
			   if(connectionObj.containsTable("Connection_Details"))
			   {
				  String connectionLinkName = (String) connection.getString("connectionLinkName");
				  ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
				  String serviceLinkName = zcConnection.getConnector().getLinkName();
				  JSONObject authInfo = zcConnection.getAuthDetails();
				  // Only these two connector link names have a revoke endpoint in
				  // deleteRefreshToken, and a null auth detail object skips revocation.
				  if((serviceLinkName.equals("zoho_platform_oauth") || serviceLinkName.equals("google")) && authInfo != null)
				  {
					  String refreshToken = null;
					  // Token keys are tried in order tempRefreshToken, refreshToken,
					  // refresh_token; if none exists refreshToken stays null and
					  // deleteRefreshToken returns false without a request.
					  if(authInfo.has("tempRefreshToken"))
					  {
						  refreshToken = authInfo.getString("tempRefreshToken");
					  }
					  else if(authInfo.has("refreshToken"))
					  {
						  LOGGER.log(Level.SEVERE,"ConnectionsAction :: RefreshToken Not Encrypted");
						  refreshToken = authInfo.getString("refreshToken");
					  }
					  else
					  {
						 LOGGER.log(Level.SEVERE,"ConnectionsAction :: Refresh_Token :: RefreshToken Not Encrypted");
						 refreshToken = authInfo.optString("refresh_token", null);
					  }
					  deleteRefreshToken(refreshToken,serviceLinkName);
				  }
				  
				  // The row is deleted whatever deleteRefreshToken returned, since its result is
				  // ignored.
				  DeleteQuery connectionDetailsDelQry = new DeleteQueryImpl("Connection_Details");
				  Criteria connectionDetailsDelCri = ZCCriteria.get(new Column("Connection_Details","CONNECTION_ID"),zcConnection.getConnectionId(),0);
				  connectionDetailsDelQry.setCriteria(connectionDetailsDelCri);
				  pers.delete(connectionDetailsDelQry);
			   }
		     }
		   }
		   // Success is reported even when no listed connection existed.
		   resp.put("status", "success");
		   resp.put("message", "Connection revoked successfully");
		 }catch(Exception ex)
		 {
			// Any exception becomes a generic failure message; the details go only to the log.
			resp.put("status", "failure");
			resp.put("message", "Error while revoking the connection");
			LOGGER.log(Level.SEVERE,"Error while revoking the connection ::  "+ex);
		 }
		out.print(resp);
	}
	
	/**
	 * Passes sharedBy as both the sharedBy and the zuid argument, so authorize_url carries the
	 * same id twice: sharedBy "100" and connection id 7 give a path ending in "100__100__7".
	 */
	public static JSONObject getConnectionForService(String sharedBy,String connectionLinkName) throws JSONException
	{ 
		JSONObject connection = new JSONObject();
		try{
			connection = getConnectionDetails(sharedBy,connectionLinkName,sharedBy);
			LOGGER.log(Level.SEVERE,"Connection:::::::::::: "+connection);
			return connection;
		}catch(Exception e)
		{
			// Reached only if getConnectionDetails throws; status is then the string "failure",
			// not a boolean.
			LOGGER.log(Level.SEVERE,"Exception::::::::::::: ", e);
			connection.put("status", "failure");
			return connection;
		}
	}
	
	/**
	 * Each scope string becomes both the display name and the value of a ServiceScopeInfo; null
	 * scopes leave the ConnectionInfo's scopes untouched.
	 */
	private static void populateScopes(ConnectionInfo connectionInfo, String[] scopes) throws Exception {
		if (scopes != null) {
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
			for (String scope : scopes) {
				ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
				scopeInfo.setDisplayName(scope);
				scopeInfo.setValue(scope);
				scopeInfoList.add(scopeInfo);
			}
			connectionInfo.setConnectedScopes(scopeInfoList);
		}
	}
	
	/**
	 * Maps servicename to a public connector link name, creates the connection under that name,
	 * and returns the same JSON that getConnectionForService gives for an existing one.
	 */
	public static JSONObject createConnection(String sharedBy,String serviceName,String connectionLinkName) throws JSONException{
		JSONObject connection = new JSONObject();
		 try{
			    String serviceLinkName = null;
			    String[] scopes  = null;
			    // A missing servicename selects "google", the six mapped names select
			    // "zoho_platform_oauth" with their scope arrays, and any other name is used as the
			    // connector link name itself.
			    if(serviceName == null)
			    {
				    serviceLinkName = "google";
			    }
			    else if(!serviceName.equals("zohocalendar") && !serviceName.equals("zohocrm") && !serviceName.equals("zohomeeting") && !serviceName.equals("zohobooks") && !serviceName.equals("zohoassist") && !serviceName.equals("bugbounty"))
			    {
					LOGGER.log(Level.SEVERE,"#ConnectionsAction:: servicename :: {0}",serviceName);
				    serviceLinkName = serviceName;
			    }
			    else
			    {
				    serviceLinkName = "zoho_platform_oauth";
					scopes = (String[])zohoOAuthScopes.get(serviceName);
			    }
			    if(serviceLinkName != null)
			    {
				    ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceLinkName);
					// Deprecated connectors are refused with a localized message; hard deprecation
					// chooses its key by whether a replacement connector exists, and soft
					// deprecation uses its own key.
					if(connector.isDeprecated()){
						IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
						String key = null;
						if( connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION){
							key = connector.hasReplacementConnector() ? "zc.admin.harddeprecation.createconnection.error" : "zc.admin.retired.createconnection.error";
						}else{
							key = "zc.admin.softdeprecation.createconnection.error";
						}
						String message = clientInterface.getClientInfo().getMessage("AppMessageResources", key, new String[]{connector.getDisplayName(), null, connector.getDeprecationTime()});
						throw new Exception(message);
					}
					// The login user is recorded as creator, owner and modifier of the new
					// connection.
					Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				    ConnectionInfo connectionInfo = new ConnectionInfo();
				    
				    connectionInfo.setDisplayName(connectionLinkName);
				    connectionInfo.setLinkName(connectionLinkName);
				    connectionInfo.setConnector(connector);
				    connectionInfo.setCreatedBy(createdBy);
				    connectionInfo.setOwner(createdBy);
				    connectionInfo.setModifiedBy(createdBy);
				    connectionInfo.setSharedBy(sharedBy);
				    // Creation uses the current environment, while authenticateConnections and
				    // revokeConnection use the production environment.
				    connectionInfo.setEnvironmentId((CommonUtil.getCurrentEnvironmentId(null)));
				    // Platform OAuth connections get the mapped scope array; other scoped
				    // connectors get every service scope they declare, and unscoped ones get none.
				    if(serviceLinkName.equals("zoho_platform_oauth"))
				    {
					    populateScopes(connectionInfo,scopes);
				    }
					else if(connector.getIsScoped()){
					   List<ServiceScopeInfo> serviceScopeInfoList  =   connector.getScopePermissions().getServiceScopes();
					   connectionInfo.setConnectedScopes(serviceScopeInfoList);
					}
				    ZCUserConnectionProcessor.getInstance().create(connectionInfo);
					// Reading the connection back after creation gives the caller the same fields
					// and URLs as the lookup path.
					connection = getConnectionForService(sharedBy,connectionLinkName);
			      }
			    else
			    {
				    throw new Exception();
			    }
				  return connection;
			}
			catch(Exception e){
			     LOGGER.log(Level.SEVERE,"Exception", e);
				 // Any failure, including a deprecation refusal, returns only status "failure" and
				 // no message.
				 connection.put("status", "failure");
				 return connection;
		    }
	}
	
	   @Deprecated
	   public boolean deleteRefreshToken(String refreshToken, String serviceLinkName) {
		try {
			if (refreshToken == null) {
				return false;
			}
			if (serviceLinkName.equals("zoho_platform_oauth")) {
				HttpClientFactory requestObj = HttpClientFactory.getInstance(IAMProxy.getIAMServerURL()+"/oauth/v2/token/revoke?token=" + refreshToken, HttpClientFactory.HttpMethod.POST);
				requestObj.execute();
			} else if (serviceLinkName.equals("google")) {
				HttpClientFactory requestObj = HttpClientFactory.getInstance("https://accounts.google.com/o/oauth2/revoke?token=" + refreshToken, HttpClientFactory.HttpMethod.POST);
				requestObj.execute();
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[Connections] [deleteRefreshToken] Error While Deleting Refresh Token " + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Always returns a JSON object: status true with connector and connection fields, or status
	 * false with a message for an empty sharedBy, an unknown link name, or any exception.
	 */
	private static JSONObject getConnectionDetails(String sharedBy, String linkName, String zuid) throws JSONException {
		JSONObject connectionJson = new JSONObject();
		try {
			if ((sharedBy != null) && !sharedBy.isEmpty()) {
				LOGGER.log(Level.SEVERE, "[Connections] {0}", connectionJson);
				if (com.zoho.creator.ipaas.util.ConnectionUtil.isConnectionAvailable(linkName)) {
					ZCConnection zcConnection = ZCConnection.getInstance(linkName);
					connectionJson = getConnectorJson(zcConnection.getConnector());
					connectionJson.put("serviceName",zcConnection.getConnector().getDisplayName());
					connectionJson.put("connectionId",zcConnection.getConnectionId());
					connectionJson.put("connectionName",zcConnection.getDisplayName());
					connectionJson.put("connectionLinkName",zcConnection.getConnectionLinkName());
					connectionJson.put("isEnabled",zcConnection.isEnabled());
					// authorize_url uses the sharedBy__zuid__connectionId form that
					// authenticateConnections parses, reading the id from the third segment.
					connectionJson.put("authorize_url","/delugeauth/authenticateConnections/" + sharedBy + "__" + zuid + "__" + zcConnection.getConnectionId());
					// revoke_url carries the same sharedBy and link name that were used for the
					// lookup.
					connectionJson.put("revoke_url","/delugeauth/revokeConnection?sharedBy="+sharedBy+"&connectionLinkName="+linkName+"&isUserDefined=false");
					connectionJson.put("status", true);
				} else {
					connectionJson.put("status", false);
					connectionJson.put("message", "Connection does not exist");
				}
			} else {
				connectionJson.put("status", false);
				connectionJson.put("message", "SharedBy is Invalid");
			}
		} catch (Exception e) {
			connectionJson.put("status", false);
			connectionJson.put("message", e.toString());
		}
		return connectionJson;
	}
	
	  /**
	   * Exceptions are logged and swallowed, so a failure partway through returns the fields added
	   * so far; keys whose value is null, such as a missing category, are absent because org.json
	   * removes a key put with null.
	   */
	  private static JSONObject getConnectorJson(ZCConnector connector) {
	    JSONObject serviceJson  = new JSONObject();
	    try {
	      serviceJson.put("connectorId", "" + connector.getVersionId());
	      serviceJson.put("serviceId", "" + connector.getServiceId());
	      serviceJson.put("linkName", connector.getLinkName());
	      serviceJson.put("serviceLinkName", connector.getServiceLinkName());
	      serviceJson.put("displayName", connector.getDisplayName());
	      serviceJson.put("logoUrl", connector.getLogoUrl());
	      serviceJson.put("category", (connector.getCategory() != null) ? Integer.valueOf(connector.getCategory().getCategoryId()) :null);
	      serviceJson.put("categoryName",(connector.getCategory() != null) ? connector.getCategory().getName() : null);
	      serviceJson.put("deploymentType", connector.getDeploymentType().getType());
	      serviceJson.put("isInternal", connector.isInternalService());
	      serviceJson.put("description", connector.getDescription());
	      serviceJson.put("isProxied", connector.isProxied());
	      serviceJson.put("apiLinkName", connector.getApiLinkName());
	      serviceJson.put("authType", (connector.getAuthentication() != null) ? Integer.valueOf(connector.getAuthentication().getValue()) : null);
	      serviceJson.put("isDeprecated", connector.isDeprecated());
	      serviceJson.put("isPublic", connector.isPublic());
	      serviceJson.put("isDefault", connector.isDefault());
	      serviceJson.put("versionName", connector.getVersionName());
	      // proxyService is added only for proxied connectors.
	      if (connector.isProxied()) {
	        serviceJson.put("proxyService", connector.getProxyService(false));
	      }
		  serviceJson.put("isDatasource", connector.getIsDataSource());
		  serviceJson.put("hasActions", connector.getHasActions());
		  serviceJson.put("isScoped", connector.getIsScoped());
		  ZCIntegService zcIntegService = ZCIntegService.getInstance(connector.getProvisionType(),connector.getServiceId());
		  // The null check leaves the service key absent when no integration service is found.
		  serviceJson.put("service", ( zcIntegService != null ) ? (Object) zcIntegService.getJSON() : (Object) zcIntegService);
		  serviceJson.put("authorizationBlock", getAuthParams(connector));
	    } catch (Exception e) {
	      LOGGER.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e);
	    } 
	    return serviceJson;
	  }
	  
	  
	    @Deprecated
	    private static JSONArray getAuthParams(ZCConnector connector) throws Exception
		{
			JSONArray authParams=new JSONArray();
			Predicate predicate = null;
			List<ServiceAuthParam> paramList=new ArrayList<ServiceAuthParam>();
			if(connector != null)
			{
				predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Integration_Service_Auth_Params.isVisibleEqual(true),Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code")});
				paramList=connector.getAuthParamList(predicate);
				for(ServiceAuthParam authParam:paramList)
				{
					JSONObject authParamJson=new JSONObject();
					authParamJson.put("apiLinkName",authParam.getApiLinkName());
					authParamJson.put("displayName",authParam.getDisplayName());
					// A missing data type maps to null, so dataType is omitted for that parameter.
					authParamJson.put("dataType",(authParam.getDataType()!=null)?Integer.valueOf(authParam.getDataType().getValue()):null);
					authParamJson.put("isMandatory",authParam.isMandatory());
					authParamJson.put("isPrimary",authParam.isPrimary());
					authParamJson.put("isVisible",authParam.isVisible());
					authParamJson.put("linkName",authParam.getLinkName());
					authParamJson.put("picklist",authParam.getPicklist());
					authParamJson.put("paramId",authParam.getParamId().toString());
					authParamJson.put("paramType",authParam.getParamType());
					authParamJson.put("sequenceNumber",authParam.getSequenceNumber());
					authParamJson.put("helpText",authParam.getHelpText());
					authParamJson.put("value",authParam.getValue());
					authParams.put(authParamJson);
				}
			}
			return authParams;
		}
	
}
