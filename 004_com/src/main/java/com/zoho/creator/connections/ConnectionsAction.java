/*
 * Runs the OAuth connection lifecycle for a small set of external services behind a Struts action.
 * createFromTemplate finds or creates a connection named after the service and the user or admin,
 * and returns JSON whose authorize_url carries a "scope__zuid__connectionId" token.
 * authenticateConnections reads that token as state, builds the provider's authorize URL by
 * repeated appendParameter calls and redirects. The provider returns to callback, which exchanges
 * the code for tokens, stores them through ZCUserConnectionProcessor and redirects to a
 * postMessage page. revokeConnection empties stored connection details and revokes platform
 * refresh tokens, and each request uses the injected servlet request and response plus the
 * per-request urlString.
 */
package com.zoho.creator.connections;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.integration.OAuth20;
import com.zoho.creator.deluge.integration.OAuthMetaParams;
import com.zoho.creator.deluge.services.connection.ConnectionOperations;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each action method either returns "redirect" after putting the target in urlString, or writes
 * the body itself and returns null so no result is rendered.
 */
public class ConnectionsAction extends ActionSupport
    implements ServletRequestAware, ServletResponseAware {

  private static final Logger LOGGER = Logger.getLogger(ConnectionsAction.class.getName());
  /**
   * Only its sharedBy value is used, set to the scope id at the start of callback and
   * authenticateConnections and read back when building URLs.
   */
  ConnectionInfo connectionInfo = new ConnectionInfo();
  private static final long serialVersionUID = 1L;
  /**
   * Built up across one action call: it is set to a base URL first and then extended by
   * appendParameter, so it must not be null when appendParameter runs.
   */
  public String urlString;
  /**
   * Expected as "scope__zuid__connectionId"; authenticateConnections reads index 2 of the "__"
   * split as the connection id.
   */
  public String state;
  public String appLinkName;
  public String connectionLinkName;
  public String message;
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  /**
   * Deluge function template with placeholders <CALENDAR>, <USER> and <CONNECTION_LINK_NAME>; it
   * branches on details.type, sends paramstr only for POST and PUT, treats any other type as GET,
   * and returns the response as text.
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
      + "];\n "
      + "}\n"
      + "return response.toString();\n"
      + "}";
  /**
   * Maps a service key to a String[] of scopes; createConnection casts the value back to String[],
   * so every entry must be an array and every key must match a name accepted there.
   */
  private static HashMap<String, Object> zohoOAuthScopes = new HashMap<>();

  static {
    String[] calendarScopes = {"ZohoCalendar.calendar.ALL", "ZohoCalendar.event.CREATE", "ZohoCalendar.event.UPDATE", "ZohoCalendar.event.DELETE",
      "ZohoCalendar.event.READ", "ZohoCalendar.freebusy.READ,ZohoCalendar.settings.ALL"};
    String[] crmCalendarScopes = {"ZohoCRM.modules.ALL", "ZohoCRM.users.ALL", "ZohoCRM.org.ALL"};
    String[] meetingScopes = {"ZohoMeeting.fullaccess.all"};
    String[] booksScopes = {"ZohoBooks.fullaccess.all"};
    String[] assistScopes = {"ZohoAssist.sessionapi.CREATE", "ZohoAssist.sessionapi.UPDATE", "ZohoAssist.sessionapi.DELETE", "ZohoAssist.userapi.READ"};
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

  public void setUrlString(String urlString) {
    this.urlString = urlString;
  }

  public String getUrlString() {
    return urlString;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getAppLinkName() {
    return appLinkName;
  }

  public void setAppLinkName(String appLinkName) {
    this.appLinkName = appLinkName;
  }


  public void setConnectionLinkName(String connectionLinkName) {
    this.connectionLinkName = connectionLinkName;
  }

  public String getConnectionLinkName() {
    return connectionLinkName;
  }

  public void appendParameter(String key, String value) {
    if (getUrlString().contains("?")) {
      setUrlString(getUrlString() + "&" + key + "=" + value);
    } else {
      setUrlString(getUrlString() + "?" + key + "=" + value);
    }
  }

  /**
   * OAuth redirect target: it turns the provider's code into tokens for the connection named in
   * state, saves them for the login user in the current environment, then redirects to a
   * postMessage page or writes JSON on error.
   */
  public String callback() throws Exception {
    JSONObject responseObject = new JSONObject();
    try {
      connectionInfo.setSharedBy(AuthUtil.getScopeId().toString());
      String denied = getServletRequest().getParameter("denied");
      String stateString = getServletRequest().getParameter("state");
      String error = getServletRequest().getParameter("error");
      // A "denied" parameter, or error equal to access_denied, ends the flow with status false;
      // any other error value still goes on to the token exchange.
      if (denied != null || (error != null && error.equals("access_denied"))) {
        responseObject.put("status", false);
        setUrlString(ConnectionUtil.getServerName(getServletRequest()) + "/delugeauth/postMessage");
        appendParameter("message", URLEncoder.encode(responseObject.toString(), "UTF-8"));
        return "redirect";
      }
      String[] stateStrArr = stateString.split("__");
      String zuId = stateStrArr[1];
      Long connectionId = Long.parseLong(stateStrArr[2]);
      ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
      JSONObject authInfo = zcConnection.getAuthDetails();
      // This local shadows the field; the local is the one filled and saved, while the field still
      // holds the sharedBy set above.
      ConnectionInfo connectionInfo = new ConnectionInfo();
      ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
      Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
      Long currentEnvironmentId = CommonUtil.getCurrentEnvironmentId(null);
      // The auth id is looked up per environment and per login user, so the same connection keeps
      // separate tokens for each user and environment.
      Long authId = zcConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
      if (authInfo != null) {
        JSONObject connectionInfoDetails = new JSONObject();
        ZCConnector connector = zcConnection.getConnector();
        // Only OAuth 2 connectors without the client_credentials grant do a code exchange;
        // otherwise connectionInfoDetails stays an empty object and is stored with only the flag
        // added below.
        if (connector.getAuthentication().getValue() == AuthType.External.OAUTH_2.getValue()) {
          JSONObject authMeta = connector.getAuthMeta();
            if (!authMeta.has("grant_type") || !(authMeta.optString("grant_type").equals("client_credentials")))
            {
                JSONObject oAuthParams = new JSONObject();
                OAuthMetaParams OAuth = new OAuthMetaParams(connector.getDisplayName(), authMeta);
                oAuthParams.put("code", getServletRequest().getParameter("code"));
                // OAuth 2.0 requires the token request to repeat the redirect_uri of the authorize
                // request, so this must stay equal to the one authenticateConnections sends.
                oAuthParams.put("redirect_uri", PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDreUrl") + "/delugeauth/callback");
                connectionInfoDetails = new OAuth20(OAuth).getAccessToken(oAuthParams);
                // A provider value in expires_in_sec is copied into expires_in as a string, so
                // later reads find it under one key.
                if (connectionInfoDetails.has("expires_in_sec")) {
                    connectionInfoDetails.put("expires_in", connectionInfoDetails.get("expires_in_sec").toString());
                }
                // Stamped with the local clock in milliseconds, so expiry can later be measured
                // from issued_at plus expires_in.
                connectionInfoDetails.put("issued_at", System.currentTimeMillis());
                // only the keys are logged, the token response holds secrets
                LOGGER.log(Level.SEVERE, "BOOKINGS CONNECTION FIX ::: callback ::: connectionDetails [1] {0}", connectionInfoDetails.keySet());
            }
        }
        // Either key in the token response counts as failure; only then is nothing stored and the
        // JSON written directly instead of redirecting.
        if (!connectionInfoDetails.has("error") && !connectionInfoDetails.has("denied")) {
          connectionInfoDetails.put("ISZCENCODED", true);
          LOGGER.log(Level.SEVERE, "BOOKINGS CONNECTION FIX ::: callback ::: connectionDetails [2] connectionDetails : {0} , getIsEAEncrypted : {1} ", new Object[]{connectionInfoDetails.keySet(), connectionInfoDetails.optBoolean("isEncrypted")});
          connectionAuthInfo.setAuthInfo(connectionInfoDetails);
          connectionAuthInfo.setCreatedBy(createdBy);
          connectionAuthInfo.setAuthId(authId);
          connectionAuthInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
          connectionInfo.setOwner(createdBy);
          connectionInfo.setConnectionId(connectionId);
          connectionInfo.setEnvironmentId(currentEnvironmentId);
          connectionInfo.setConnectionDetails(connectionInfoDetails);
          connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
          connectionInfo.setConnector(zcConnection.getConnector());
          // Persists the token JSON together with the owner, connection id, environment, auth id
          // and connector config id set just above.
          ZCUserConnectionProcessor.getInstance().updateAuthInfo(connectionInfo);
          responseObject.put("status", true);
          responseObject.put("statusMessage", "Connection Authenticated Successfully");
          LOGGER.log(Level.SEVERE, "BOOKINGS CONNECTION FIX ::: callback ::: Connection Authenticated Successfully");
          // Uses this.connectionInfo (the field) for the scope id, so the URL is
          // "/service/app/v1/<scope>/<appLinkName>/connections/postMessage"; appLinkName must have
          // been set on the action first.
          setUrlString(
              ConnectionUtil.getServerName(request) + "/service/app/v1/" + this.connectionInfo.getSharedBy() + "/" + getAppLinkName() + "/connections/postMessage");
          appendParameter("message", URLEncoder.encode(responseObject.toString(), "UTF-8"));
          return "redirect";
        } else {
          responseObject.put("status", false);
          if (connectionInfoDetails.has("error")) {
            // statusMessage is set only when an "error" key exists; a "denied" key alone gives
            // just status false.
            responseObject.put("statusMessage", connectionInfoDetails.getString("error"));
          }
          LOGGER.log(Level.SEVERE, "BOOKINGS CONNECTION FIX ::: callback ::: Error in connection {0}", connectionInfoDetails.keySet());
          ConnectionUtil.flushResponse(getServletResponse(), responseObject.toString());
          return null;
        }
      }
      // Reached only when the connection has no auth details; the method then returns null after
      // writing this text.
      ConnectionUtil.flushResponse(getServletResponse(), "service does not exists");
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, ex.toString());
      responseObject.put("status", false);
      ConnectionUtil.flushResponse(getServletResponse(), responseObject.toString());
    }
    return null;
  }

  /**
   * Starts authorization: from the state it loads the connection, reads the client id and
   * authorize URL from the connector's auth meta, and redirects the browser there with scope,
   * redirect_uri and an extended state.
   */
  public String authenticateConnections() throws IOException {
    try {
      String state = getState();
      connectionInfo.setSharedBy(AuthUtil.getScopeId().toString());
      if (state != null && !state.isEmpty()) {
        // Same "scope__zuid__connectionId" form that getConnectionDetails puts in authorize_url;
        // index 2 is parsed as the connection id and a non-number throws into the catch.
        String[] stateStr = state.split("__");
        String zuId = stateStr[1];
        Long connectedServiceId = Long.parseLong(stateStr[2]);
        ZCConnection zcConnection = ZCConnection.getInstance(connectedServiceId);
        JSONObject authInfo = zcConnection.getAuthDetails();
        if (authInfo != null) {
          ZCConnector connector = zcConnection.getConnector();
          if (connector.getAuthentication().getValue() == AuthType.External.OAUTH_2.getValue()) {
            LOGGER.log(Level.SEVERE, "[ZCP] AUTHENTICATE CONNECTION - authmeta size - {0}",
                connector.getAuthMeta().length());
            // Auth meta is expected to hold an authenticationMeta object with clientId and an
            // accessMeta object with the authorize URL; a missing one throws and the exception
            // text is written back.
            JSONObject authMeta = connector.getAuthMeta().optJSONObject("authenticationMeta");
            JSONObject accessMeta = connector.getAuthMeta().optJSONObject("accessMeta");
            // Both camelCase and snake_case key spellings are accepted; getString throws if
            // neither is present.
            String authURL = accessMeta.has("authorizeUrl") ? accessMeta.getString("authorizeUrl") : accessMeta.getString("authorize_url");
            String clientID = authMeta.getString("clientId");
            setUrlString(authURL);
            appendParameter("client_id", clientID);
            appendParameter("response_type", "code");
            // Scopes come from the servicename request parameter: none means the Google Calendar
            // scope, a listed key adds its comma-joined list, and any other value sends no scope
            // at all. These strings are separate from zohoOAuthScopes, so changing one does not
            // change the other.
            if (request.getParameter("servicename") == null) {
              appendParameter("scope", "https://www.googleapis.com/auth/calendar");
            } else if (request.getParameter("servicename").equals("zohocalendar")) {
              appendParameter("scope",
                  "ZohoCalendar.calendar.ALL,ZohoCalendar.event.UPDATE,ZohoCalendar.event.CREATE,ZohoCalendar.event.DELETE,ZohoCalendar.event.READ,ZohoCalendar.freebusy.READ,ZohoCalendar.settings.ALL");
            } else if (request.getParameter("servicename").equals("zohocrm")) {
              appendParameter("scope", "ZohoCRM.modules.ALL,ZohoCRM.users.ALL,ZohoCRM.org.ALL");
            } else if (request.getParameter("servicename").equals("zohomeeting")) {
              appendParameter("scope", "ZohoMeeting.fullaccess.all");
            } else if (request.getParameter("servicename").equals("zohobooks")) {
              appendParameter("scope", "ZohoBooks.fullaccess.all");
            } else if (request.getParameter("servicename").equals("zohoassist")) {
              appendParameter("scope", "ZohoAssist.sessionapi.CREATE,ZohoAssist.sessionapi.UPDATE,ZohoAssist.sessionapi.DELETE,ZohoAssist.userapi.READ");
            } else if (request.getParameter("servicename").equals("bugbounty")) {
              appendParameter("scope", "BugBounty.service.READ");
            }
            appendParameter("redirect_uri", PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDreUrl") + "/delugeauth/callback");
            // Appends "__Creator__" and the callback URL to the incoming state, e.g. "42__42__7"
            // becomes "42__42__7__Creator__<server>/service/app/v1/42/<app>/connections/callback";
            // callback only reads indexes 1 and 2, so the suffix is ignored there.
            appendParameter("state", state + "__Creator__" + ConnectionUtil.getServerName(request) + "/service/app/v1/" + connectionInfo.getSharedBy() + "/"
                + getAppLinkName() + "/connections/callback");
            // Connector-specific extra parameters are appended after state in the JSONObject's key
            // order, each value turned to a string and not encoded.
            JSONObject extraParam = accessMeta.optJSONObject("extra_param");
            if (extraParam != null) {
              Iterator<?> keys = extraParam.keys();
              while (keys.hasNext()) {
                String key = (String) keys.next();
                appendParameter(key, extraParam.get(key).toString());
              }
            }
            return "redirect";
          }
          // Non-OAuth 2 connectors cannot be authorized this way and get the same text as a
          // connection without auth details.
          ConnectionUtil.flushResponse(getServletResponse(), "service does not exists");
          return null;
        }
        ConnectionUtil.flushResponse(getServletResponse(), "service does not exists");
        return null;
      }
      // Covers a null or empty state.
      ConnectionUtil.flushResponse(getServletResponse(), "invalid resume url");
      return null;
    } catch (Exception ex) {
      // Unlike callback, this logs at FINE and writes the exception text itself as the response
      // body.
      LOGGER.log(Level.FINE, ex.toString());
      ConnectionUtil.flushResponse(getServletResponse(), ex.toString());
      return null;
    }
  }


  /**
   * Deletes the connection named by connectionLinkName, which must be set on the action first, and
   * writes whatever JSON ConnectionOperations returns.
   */
  public String deleteConnectionDetails() throws Exception {
    JSONObject service = new JSONObject();
    service = ConnectionOperations.deleteConnection(connectionLinkName);
    ConnectionUtil.flushResponse(response, service.toString());
    return null;
  }

  public void setServletResponse(HttpServletResponse response) {
    this.response = response;
  }

  public void setServletRequest(HttpServletRequest request) {
    this.request = request;
  }

  public HttpServletResponse getServletResponse() {
    return response;
  }

  public HttpServletRequest getServletRequest() {
    return request;
  }


  /**
   * Writes JSON for the connection of a service and user, creating it when lookup reports status
   * false, so a repeated call returns the existing connection rather than a duplicate.
   */
  public void createFromTemplate() throws IOException, JSONException {
    PrintWriter out = null;
    JSONObject connection = new JSONObject();
    JSONObject errorResp = new JSONObject();
    try {
      out = response.getWriter();
      response.setContentType("application/json");
      String adminScope = AuthUtil.getScopeId().toString();
      String loginzuid = null;
      String loginEmail = null;
      String connectionKey = "";
      // A connectionKey makes the connection shared under the admin, since the base name switches
      // from the login zuid to adminzuid plus "_" plus the key.
      if (request.getParameter("connectionKey") != null) {
        connectionKey = "_" + request.getParameter("connectionKey");
      }
      // An explicit loginEmail overrides the current login user; a lookup failure writes an error
      // JSON and stops before any connection work.
      if (request.getParameter("loginEmail") != null) {
        try {
          loginEmail = request.getParameter("loginEmail");
          CreatorUser user = CreatorUser.getUserByEmail(loginEmail);
          loginzuid = user.getZUID() + "";
          LOGGER.log(Level.SEVERE, "loginEmail === {0,e}", loginEmail);
          LOGGER.log(Level.SEVERE, "loginzuid === {0}", loginzuid);
        } catch (Exception ex) {
          errorResp.put("status", "error");
          errorResp.put("message", ex.getMessage());
          out.print(errorResp);
          LOGGER.log(Level.SEVERE, "Error in getLoginUser - " + ex.getMessage(), ex);
          return;
        }
      } else {
        loginzuid = AuthUtil.variables.get().getLogin().getLoginZuid() + "";
        loginEmail = AuthUtil.variables.get().getLogin().getLoginEmail();
      }
      // The bean is looked up under the admin scope so getSuperAdminZuid returns the super admin
      // of this scope.
      ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", adminScope);
      zcBeanClient.getApplicationLinkName(AuthUtil.variables.get().getApplication().getAppId());
      String adminzuid = zcBeanClient.getSuperAdminZuid() + "";
      String serviceName = request.getParameter("servicename");
      String connetionUniqueName = null;
      // E.g. login zuid 555 and no key give "555"; admin zuid 100 and key "team" give "100_team".
      if (connectionKey.equals("")) {
        connetionUniqueName = loginzuid;
      } else {
        connetionUniqueName = adminzuid + connectionKey;
      }
      // The service adds a prefix, e.g. zohocrm turns "555" into "zcrm_555"; no servicename means
      // "gcal_", and an unlisted name keeps the bare base, which createConnection then refuses.
      if (serviceName == null) {
        connetionUniqueName = "gcal_" + connetionUniqueName;
      } else if (serviceName.equals("zohocalendar")) {
        connetionUniqueName = "zcal_" + connetionUniqueName;
      } else if (serviceName.equals("zohocrm")) {
        connetionUniqueName = "zcrm_" + connetionUniqueName;
      } else if (serviceName.equals("zohomeeting")) {
        connetionUniqueName = "zmeeting_" + connetionUniqueName;
      } else if (serviceName.equals("zohobooks")) {
        connetionUniqueName = "zbooks_" + connetionUniqueName;
      } else if (serviceName.equals("zoom")) {
        connetionUniqueName = "zoom_" + connetionUniqueName;
      } else if (serviceName.equals("zohoassist")) {
        connetionUniqueName = "zassist_" + connetionUniqueName;
      } else if (serviceName.equals("bugbounty")) {
        // This service always uses the one fixed name, so every user and key in the scope shares a
        // single connection.
        connetionUniqueName = "bugbounty";
      }
      connection = getConnectionForService("" + adminScope, connetionUniqueName);
      // The cast needs status to be a Boolean, as getConnectionDetails writes it; a non-Boolean
      // status throws and goes to the catch below.
      if (!(Boolean) connection.get("status")) {
        connection = createConnection("" + adminScope, serviceName, connetionUniqueName);
      }
    } catch (Exception ex) {
      // Any failure prints status "error" with the exception message and returns before the normal
      // print below.
      errorResp.put("status", "error");
      errorResp.put("message", ex.getMessage());
      out.print(errorResp);
      LOGGER.log(Level.SEVERE, "Error in getConnection - " + ex.getMessage(), ex);
      return;
    }
    out.print(connection);
  }

  /**
   * Empties the stored details of one or more connections after optionally revoking refresh
   * tokens, and always writes a success or failure JSON.
   */
  public void revokeConnection() throws Exception {
    PrintWriter out = response.getWriter();
    JSONObject oldconnection = new JSONObject();
    JSONObject newconnection = new JSONObject();
    JSONObject resp = new JSONObject();
    try {
      response.setContentType("application/json");
      String adminScope = AuthUtil.getScopeId().toString();
      String loginzuid = AuthUtil.variables.get().getLogin().getLoginZuid() + "";
      String serviceName = request.getParameter("serviceName");
      String connectionName = request.getParameter("connectionName");
      ArrayList<JSONObject> connectionList = new ArrayList<JSONObject>();
      // Without a connectionName both the "_staff_" name and the plain name for the service and
      // login zuid are handled. For any serviceName other than the four listed both stay empty
      // objects, so reading their status throws and the catch writes failure.
      if (connectionName == null) {
        if (serviceName == null) {
          oldconnection = getConnectionForService("" + adminScope, "gcal_staff_" + loginzuid);
          newconnection = getConnectionForService("" + adminScope, "gcal_" + loginzuid);
        } else if (serviceName.equals("zohocalendar")) {
          oldconnection = getConnectionForService("" + adminScope, "zcal_staff_" + loginzuid);
          newconnection = getConnectionForService("" + adminScope, "zcal_" + loginzuid);
        } else if (serviceName.equals("zohocrm")) {
          oldconnection = getConnectionForService("" + adminScope, "zcrm_staff_" + loginzuid);
          newconnection = getConnectionForService("" + adminScope, "zcrm_" + loginzuid);
        } else if (serviceName.equals("zohomeeting")) {
          oldconnection = getConnectionForService("" + adminScope, "zmeeting_staff_" + loginzuid);
          newconnection = getConnectionForService("" + adminScope, "zmeeting_" + loginzuid);
        }
        connectionList.add(oldconnection);
        connectionList.add(newconnection);
      } else {
        newconnection = getConnectionForService("" + adminScope, connectionName);
        // Only the connection's creator may revoke a named connection; a connection that does not
        // exist skips this check, is skipped in the loop and still yields success.
        if (newconnection.optBoolean("status") && !AppCreatorAuthUtil.getUserID(loginzuid).equals(ZCConnection.getInstance(newconnection.getLong("connectionId")).getCreatedBy())) {
          resp.put("status", "failure");
          resp.put("message", "Permission Denied");
          out.print(resp);
          return;
        }
        connectionList.add(newconnection);
      }
      LOGGER.log(Level.SEVERE, "Revoke connectionList ::  {0}", new Object[]{connectionList});
      // Only entries whose status is true are processed, so connections that were not found are
      // passed over.
      for (JSONObject connection : connectionList) {
        if ((Boolean) connection.get("status")) {
          SelectQuery query;
          // Loads the Connection_Details rows for this connection id; if none exist the table is
          // absent and nothing is changed.
          query = new SelectQueryImpl(Table.getTable("Connection_Details"));
          query.addSelectColumn(new Column(null, "*"));
          Criteria critera = new Criteria(Column.getColumn("Connection_Details", "CONNECTION_ID"), connection.get("connectionId"), 0);
          query.setCriteria(critera);
          Persistence pers = AppCreatorUtil.getPersistence();
          DataObject connectionObj = pers.get(query);
          if (connectionObj.containsTable("Connection_Details")) {
            String connectionLinkName = connection.getString("linkName");
            ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
            String serviceLinkName = zcConnection.getConnector().getLinkName();
            JSONObject authInfo = zcConnection.getAuthDetails();
            // Only zoho_platform_oauth connections with stored auth get their refresh token
            // revoked; the key is taken from tempRefreshToken, then refreshToken, then
            // refresh_token.
            if (serviceLinkName.equals("zoho_platform_oauth") && (authInfo != null)) {
              String refreshToken = null;
              if (authInfo.has("tempRefreshToken")) {
                refreshToken = authInfo.getString("tempRefreshToken");
              } else if (authInfo.has("refreshToken")) {
                LOGGER.log(Level.SEVERE, "ConnectionsAction :: RefreshToken Not Encrypted");
                refreshToken = authInfo.getString("refreshToken");
              } else {
                LOGGER.log(Level.SEVERE, "ConnectionsAction :: Refresh_Token :: RefreshToken Not Encrypted");
                // getString throws when none of the three keys exist, which aborts the whole
                // revoke with the failure response.
                refreshToken = authInfo.getString("refresh_token");
              }
              // The revoke result is ignored, so the details below are cleared even if revoking
              // the token failed.
              deleteRefreshToken(refreshToken);
            }
            // The row is kept and only its CONNECTION_DETAILS is set to "{}", so the connection
            // still exists and can be authorized again.
            Row connectionDetRow = connectionObj.getRow("Connection_Details");
            connectionDetRow.set("CONNECTION_DETAILS", "{}");
            connectionObj.updateRow(connectionDetRow);
            pers.update(connectionObj);
          }
        }
      }
      resp.put("status", "success");
      resp.put("message", "Connection revoked successfully");
    } catch (Exception ex) {
      resp.put("status", "failure");
      resp.put("message", "Error while revoking the connection");
      LOGGER.log(Level.SEVERE, "Error while revoking the connection ::  " + ex);
    }
    out.print(resp);
  }

  /**
   * Looks up a connection by link name, passing sharedBy also as the zuid, so authorize_url reads
   * "/delugeauth/authenticateConnections/42__42__7" for scope 42 and id 7.
   */
  public static JSONObject getConnectionForService(String sharedBy, String connectionLinkName) throws JSONException {
    JSONObject connection = new JSONObject();
    try {
      connection = getConnectionDetails(sharedBy, connectionLinkName, sharedBy);
      LOGGER.log(Level.SEVERE, "Connection:::::::::::: " + connection);
      return connection;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception::::::::::::: ", e);
      // Sets status to the string "failure", not a Boolean, unlike getConnectionDetails.
      connection.put("status", "failure");
      return connection;
    }
  }

  /**
   * Creates a connection under sharedBy for the current login user and environment and returns it
   * in the same shape as a lookup; any error returns status "failure".
   */
  public static JSONObject createConnection(String sharedBy, String serviceName, String connectionLinkName) throws JSONException {
    JSONObject connection = new JSONObject();
    try {
      String serviceLinkName = null;
      JSONArray jsonArray = new JSONArray();
      // The service name picks a public connector: null gives google, zoom gives zoom, and the
      // listed platform keys give zoho_platform_oauth.
      if (serviceName == null) {
        serviceLinkName = "google";
        String scope = "https://www.googleapis.com/auth/calendar";
        jsonArray.put(scope);
      } else if (serviceName.equals("zoom")) {
        serviceLinkName = "zoom";
        String[] scopes = {"user:read", "user_profile", "user:read:admin", "user:write:admin", "user:write", "account:read:admin", "account:write:admin"
            , "webinar:read:admin", "webinar:read", "webinar:write:admin", "webinar:write", "meeting:read", "meeting:read:admin", "meeting:write"
            , "meeting:write:admin", "zms:user:write", "zms:user:read",
            "account:master", "meeting:master", "user:master", "webinar:master"};
        for (int i = 0; i < scopes.length; i++) {
          jsonArray.put(scopes[i]);
        }
      }else if (serviceName.equals("zohocalendar") || serviceName.equals("zohocrm") || serviceName.equals("zohomeeting")
          || serviceName.equals("zohobooks") || serviceName.equals("zohoassist") || serviceName.equals("bugbounty")) {
        serviceLinkName = "zoho_platform_oauth";
        String[] scopes = (String[]) zohoOAuthScopes.get(serviceName);
        for (int i = 0; i < scopes.length; i++) {
          jsonArray.put(scopes[i]);
        }
      }
      // Any other service name ends here, so the caller gets the failure object instead of a new
      // connection.
      if (serviceLinkName == null) {
        throw new Exception();
      }
      ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
      Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
      ConnectionInfo connectionInfo = new ConnectionInfo();
      connectionInfo.setDisplayName(connectionLinkName);
      connectionInfo.setLinkName(connectionLinkName);
      connectionInfo.setConnector(connector);
      connectionInfo.setCreatedBy(createdBy);
      connectionInfo.setOwner(createdBy);
      connectionInfo.setModifiedBy(createdBy);
      connectionInfo.setSharedBy(sharedBy);
      connectionInfo.setEnvironmentId(CommonUtil.getCurrentEnvironmentId(null));
      ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
      // Re-reads the new connection by its link name so the result carries the id and the
      // authorize and revoke URLs.
      connection = getConnectionForService(sharedBy, connectionLinkName);
      return connection;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
      connection.put("status", "failure");
      return connection;
    }
  }

  /**
   * Returns false for a null token or any exception, and true once the revoke POST has executed;
   * the server's reply is not inspected.
   */
  public boolean deleteRefreshToken(String refreshToken) {
    try {
      if(refreshToken == null) {
        return false;
      }
      // The token goes into the query string of the IAM revoke endpoint without URL encoding.
      HttpClientFactory requestObj = HttpClientFactory.getInstance(IAMProxy.getIAMServerURL()
          + "/oauth/v2/token/revoke?token=" + refreshToken, HttpClientFactory.HttpMethod.POST);
      requestObj.execute();
      return true;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[Connections] [deleteRefreshToken] Error While Deleting Refresh Token " + e.getMessage(), e);
    }
    return false;
  }

  /**
   * Builds the connection JSON from the connector's complete JSON plus id, names, enabled flag and
   * authorize and revoke URLs, and reports every failure as status false with a message instead of
   * throwing.
   */
  private static JSONObject getConnectionDetails(String sharedBy, String linkName, String zuid) throws JSONException {
    JSONObject connectionJson = new JSONObject();
    try {
      if (sharedBy != null && !sharedBy.isEmpty()) {
        LOGGER.log(Level.SEVERE, "[Connections] {0}", connectionJson);
        if (com.zoho.creator.ipaas.util.ConnectionUtil.isConnectionAvailable(linkName)) {
          ZCConnection zcConnection = ZCConnection.getInstance(linkName);
          connectionJson = zcConnection.getConnector().getCompleteJSON();
          connectionJson.put("serviceName", zcConnection.getConnector().getDisplayName());
          connectionJson.put("connectionId", zcConnection.getConnectionId());
          connectionJson.put("connectionName", zcConnection.getDisplayName());
          connectionJson.put("connectionLinkName", zcConnection.getConnectionLinkName());
          connectionJson.put("isEnabled", zcConnection.isEnabled());
          // This path segment is the state that authenticateConnections later splits on "__", so
          // its three-part order must stay in step with both readers.
          connectionJson.put("authorize_url", "/delugeauth/authenticateConnections/" + sharedBy + "__" + zuid + "__" + zcConnection.getConnectionId());
          connectionJson.put("revoke_url", "/delugeauth/revokeConnection?sharedBy=" + sharedBy + "&connectionLinkName=" + linkName + "&isUserDefined=false");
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

}
