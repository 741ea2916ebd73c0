/*
 * Handles a user's authorizations on one connection and answers each request as JSON or as a bare
 * status code. create builds a user-type ConnectionInfo from the request and the connector's auth
 * params, and ConnectionOperationUtil stores it. edit reuses an existing authorization. fetchAll
 * lists authorizations, delete unlinks, and fetch reports existence through 200 or 204.
 * handleCallback receives the OAuth redirect, decrypts its state, and either saves the returned
 * codes through ConnectionBean or puts error attributes on the request for the page. Every method
 * reads the inherited request and response, and getEnvironmentId picks the environment for the
 * connection.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class AuthorizationAction extends IntegrationExecutor
{
	/**
	 * Request parameter names and response JSON keys. The account name arrives under
	 * AUTH_ACCOUNT_NAME, while AUTH_NAME is only used as an output key.
	 */
	private final static String AUTH_REF_ID = "authReferenceId";
	
	private final static String AUTH_ID = "authId";
	
	private final static String AUTH_NAME = "authName";
	
	private final static String STATUS = "status";
	
	private final static String STATUS_ERROR = "error";
	
	private final static String AUTH_ERROR = "auth_error";
	
	private final static String MESSAGE = "message";
	
	private final static String AUTH_ACCOUNT_NAME = "zc_auth_name";

	private static final String AUTHORIZATIONS = "authorizations";
	
	private static final String AUTHORIZATION = "authorization";
	
	private static final String CONNECTION = "connection";
	
	private final static String STATUS_SUCCESS = "success";

	private static final String AUTH_INFO = "authInfo";

	/**
	 * Static logger used only by handleCallback; the other methods log through the inherited
	 * logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(AuthorizationAction.class.getName());
	
	@Override
	public void create() throws Exception
	{
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out       = response.getWriter();
		String connectionLinkName = getConnectionLinkName();

		String authName = request.getParameter(AUTH_ACCOUNT_NAME);
		
		String authRefId = request.getParameter(AUTH_REF_ID) != null ? request.getParameter(AUTH_REF_ID) : null;
		
		// This parse runs before the try, so a non-numeric authId throws out of create instead of
		// producing a JSON error body.
		Long authId      = request.getParameter(AUTH_ID) != null ? Long.parseLong(request.getParameter(AUTH_ID)) : null;
		
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		
		try
		{    
			ZCConnector connector = connection.getConnector();
			
			List<ServiceAuthParam> authParams = connector.getCompleteAuthParams();
				
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setLinkName(connectionLinkName);

			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			
			if (authId != null)
			{
				connectionAuthInfo.setAuthId(authId);
			}
			
			JSONObject authInfo   = new JSONObject();

			JSONObject configParams = new JSONObject();

			if( authParams != null )
			{
				boolean isOauth = (connector.getAuthentication() == AuthType.External.OAUTH_2) || (connector.getAuthentication() == AuthType.External.OAUTH_1);
				
				for (ServiceAuthParam reqParam : authParams)
				{
					String paramName    = reqParam.getLinkName();
					String apiLinkName  = reqParam.getApiLinkName();
					// A request value wins, and the param's own value is used only when the
					// request lacks the parameter and that value is non-empty. For example,
					// default "x" with no request value gives "x", but a request value of "" stays
					// "".
					String paramValue   = request.getParameter(paramName) != null ? request.getParameter(paramName) : null;
					
					if( (paramValue==null) && (reqParam.getValue()!=null) && (!"".equals(reqParam.getValue())) )
					{
						paramValue   = reqParam.getValue();
					}
					
					// For OAuth connectors that are not proxied, every param goes to configParams
					// whatever isPrimary says. Otherwise primary params go to configParams and the
					// rest to authInfo. A null value leaves the key out, because org.json drops
					// keys put with null.
					if (isOauth && !connector.isProxied())
					{
						configParams.put(apiLinkName, paramValue);
						continue;
					}
					
					if (reqParam.isPrimary())
					{
						configParams.put(apiLinkName, paramValue);
					}
					else 
					{
						authInfo.put(apiLinkName, paramValue);
					}
				}
			}

			// Payment connectors pass the gateway state in zc_pg_state
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT && request.getParameter("zc_pg_state") != null)
			{
				// Stored as "state" after the loop, so it replaces any auth param whose
				// apiLinkName is "state".
				configParams.put("state",request.getParameter("zc_pg_state"));
			}

			conInfo.setEnvironmentId(getEnvironmentId(connection));
			
			connectionAuthInfo.setAuthName(authName);
			connectionAuthInfo.setAuthInfo(authInfo);
			// issued_at comes only from a non-primary param with that apiLinkName; optLong gives 0
			// when its value isn't numeric.
			connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? authInfo.optLong("issued_at") : null);
			connectionAuthInfo.setProxiedAuthId(authRefId);

			conInfo.setConfigParams(configParams);
			conInfo.setConnectionAuthInfo(connectionAuthInfo);
			
			Long scopeId = IEClientFactory.getInstance().getClientUserInfo().getScopeId();
			// An explicit sharedBy takes precedence, and otherwise the client's scope id as text
			// is used, or null when both are absent.
			String sharedBy = getSharedBy() != null ? getSharedBy() : (scopeId != null ? scopeId.toString() : null);
			JSONObject responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo,sharedBy);
			// Only a "success" status sets 201; any other result is still printed, with the
			// default status.
			if ( STATUS_SUCCESS.equals(responseObj.optString(STATUS)) )
			{
				this.response.setStatus(201);
			}
			out.print(responseObj);

		}
		catch(ResourceException resourceException)
		{
			JSONObject response = new JSONObject();
			// A ResourceException with an error key has its error response localized, and
			// otherwise the raw error response is sent. Its status "auth_error" sets it apart from
			// the plain "error" of the other handlers.
			String message = resourceException.getErrorKey() != null ? Util.getMessage(Util.getLocale(request),resourceException.getErrorResponse(),true) : resourceException.getErrorResponse();
			response.put(STATUS, AUTH_ERROR);
			response.put(MESSAGE, message); 
			out.print(response);
		}
		catch(AuthorizationException authExp)
		{
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, Util.getMessage(Util.getLocale(request),authExp.getErrorKey().getErrroMessage(),true)); 
			out.print(response);
		}
		catch(IntegrationException integExp)
		{
			logger.log(Level.SEVERE, " Authorizaation Failed :: ",integExp);
			// Uses the MessageResources bundle with the locale of SecurityUtil's current request,
			// not Util.getLocale, so the text is a fixed general message.
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, rb.getString("zc.edit.generalerrmsg")); 
			out.print(response);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, " AUTHORIZE FAILED :: ",ex);
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, Util.getMessage(Util.getLocale(request),AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(),true)); 
			out.print(response);
		}
	}

	@Override
	public void edit() throws Exception
	{
		// The entity reference is the authorization id; a null or non-numeric one throws here,
		// before the try.
		Long authId       = Long.valueOf(getEntityReference());
		String authName   = request.getParameter(AUTH_ACCOUNT_NAME);
		ZCConnection zcConnection = ZCConnection.getInstance(getConnectionLinkName(),getAppLinkName());
			
		Long environmentId = getEnvironmentId(zcConnection);
		
		try
		{
			// Success answers 204 with a status body. A ResourceException answers 200 with no
			// body, and other exceptions propagate.
			ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentId);
			response.setStatus(204);
			JSONObject resp = new JSONObject();
			resp.put(STATUS,STATUS_SUCCESS);
			response.getWriter().print(resp);
		}
		catch (ResourceException exception)
		{
			response.setStatus(200);
		}
	}

	@Override
	public void fetchAll() throws Exception
	{
		ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName(),getAppLinkName());
		// connectorInfoRequired defaults to false when absent.
		Boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) :  false;
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		JSONObject responseObject = new JSONObject();
		try
		{
			responseObject = ConnectionOperationUtil.fetchAuthorizations(connection,loginUserId,serviceInfoNeeded);
			
			ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization(getEnvironmentId(connection));
			
			// When the primary authorization has an id but the connection is not connected, its
			// id, as a string, and its name are added under authInfo.
			if (connectionAuthInfo.getAuthId() != null && !connection.isConnected())
			{
				JSONObject initiatedAuthInfo = new JSONObject();
				initiatedAuthInfo.put(AUTH_ID,connectionAuthInfo.getAuthId()+"");
				initiatedAuthInfo.put(AUTH_NAME,connectionAuthInfo.getAuthName());
				responseObject.put(AUTH_INFO,initiatedAuthInfo);
			}
		}
		catch (AuthorizationException authExp)
		{
			// An AuthorizationException ends the call with 401 and no body.
			response.setStatus(401);
			return;
		}
		
		if (responseObject.length() > 0)
		{
			JSONObject authorization = responseObject.optJSONObject(AUTHORIZATIONS);
			// Answers 204 when there is no authorizations object, or when it has neither an
			// authorization nor a connection key and no authInfo was added.
			if (authorization == null || (!authorization.has(AUTHORIZATION) && !authorization.has(CONNECTION) && !responseObject.has(AUTH_INFO)) )
			{
				response.setStatus(204);
				return;
			}
			
			// It can be empty here only when authInfo was added. For example, authorizations {}
			// with authInfo present is sent as just the authInfo object.
			if (authorization.length() <= 0)
			{
				responseObject.remove(AUTHORIZATIONS);
			}
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(responseObject);
		}
		else
		{
			response.setStatus(204);
		}
	}	

	@Override
	public void delete() throws Exception
	{
		ZCConnection zcConnection = ZCConnection.getInstance(getConnectionLinkName(),getAppLinkName());
		// Unlinks only while the connection is not connected; otherwise nothing happens and no
		// body is written.
		if (!zcConnection.isConnected())
		{
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setConnector(zcConnection.getConnector());
			connectionInfo.setEnvironmentId(getEnvironmentId(zcConnection)); 
			ZCUserConnectionProcessor.getInstance().unlinkAuthorization(connectionInfo);
		}
	}

	@Override
	public void fetch() throws Exception
	{
		String authName    = request.getParameter(AUTH_ACCOUNT_NAME);
		Long loginUserId   = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		String connectionLinkName = getConnectionLinkName();

		// With an entity reference this checks whether the connection is connected, scoped to the
		// app when an app link name is given. Without one it checks whether authName is already
		// taken for the login user.
		boolean isAuthCheck = getEntityReference() != null;
		
		boolean isEntityExists = false;
		
		if (isAuthCheck)
		{
			if (getAppLinkName() != null)
			{
				isEntityExists = ZCConnection.getInstance(connectionLinkName,getAppLinkName()).isConnected();
			}
			else
			{
				isEntityExists = ZCConnection.getInstance(connectionLinkName).isConnected();
			}
		}
		else
		{
			Long authId = request.getParameter(AUTH_ID) != null ? Long.parseLong(request.getParameter(AUTH_ID)) : null;
			// An authName that is not allowed counts as existing; the overload taking authId is
			// used when one was sent.
			isEntityExists = authId != null ? !ConnectionUtil.isAuthNameAllowed(loginUserId, authName,authId) : !ConnectionUtil.isAuthNameAllowed(loginUserId, authName);
		}
		
		// 200 means the entity exists or the name is taken, and 204 means neither.
		if (isEntityExists)
		{
			response.setStatus(200);
			return;
		}
		response.setStatus(204);
	}

	private Long getEnvironmentId(ZCConnection zcConnection)
	{
		Long environmentId;
		// Types are compared by getValue. PRODUCTION maps to the production environment id, and
		// any other type maps to the current environment of the app link name.
		if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue())
		{
			environmentId = EnvironmentUtil.getProductionEnvironmentId();
		}
		else
		{
			environmentId = EnvironmentUtil.getCurrentEnvironmentId(getAppLinkName());
		}
		return environmentId;
	}

	/**
	 * Always returns "success", so the page renders. The outcome is either saved through
	 * populateAuthInfo or reported as the error and error_description attributes.
	 */
	public String handleCallback() throws Exception
	{
		String errorResponse = request.getParameter("error");
		if(StringUtils.isNotBlank(request.getParameter("state")))
		{
			try
			{
				// The decrypted state supplies the connection id, sharedBy, login user, auth id,
				// gateway state and the time check used below.
				OauthStateEncryptUtil encryptUtil = new OauthStateEncryptUtil(request.getParameter("state"));
				encryptUtil.decryptStateInfo();

				Long connectionId   = encryptUtil.getConnectionId();
				// The ConnectionBean is looked up with the state's sharedBy, so the connection is
				// resolved in that owner's context.
				ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", encryptUtil.getSharedBy());
				ZCConnector connector = connectionBean.getConnector(connectionId);

				// Proceeds only with no error parameter and isTimedOut(90) false. A timed-out
				// state without an error runs neither branch and sets no attribute.
				if( (errorResponse == null) && !encryptUtil.isTimedOut(90) )
				{
					JSONObject authDetails = new JSONObject();
					// Checkout-proxied connectors keep the gateway's code and the state's gateway
					// state. Others keep code, oauth_token as requestToken, and oauth_verifier,
					// and any absent parameter is dropped by put.
					if(connector.isCheckoutProxied())
					{
						authDetails.put("gatewaycode", request.getParameter("code"));
						authDetails.put("gatewaystate", encryptUtil.getGatewayState());
					}
					else
					{
						authDetails.put("code", request.getParameter("code"));
						authDetails.put("requestToken", request.getParameter("oauth_token"));
						authDetails.put("oauth_verifier", request.getParameter("oauth_verifier"));
					}

					
					List<ServiceAuthParam> authParams = connector.getConfigParams();
					JSONObject configParams = new JSONObject();
					if( authParams != null )
					{
						for (ServiceAuthParam authParam : authParams)
						{
							String paramName = authParam.getApiLinkName();
							// Each config param is read from the request under its apiLinkName, so
							// a param missing from the redirect is left out.
							configParams.put(authParam.getApiLinkName(), (request.getParameter(paramName)));
						}
					}
					
					ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
					ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
					// modifiedBy and sharedBy come from the decrypted state, not from the current
					// session.
					connectionInfo.setModifiedBy(encryptUtil.getLoginUserId());
					connectionInfo.setSharedBy(encryptUtil.getSharedBy());
					
					connectionInfo.setConnectionId(connectionId);
					connectionInfo.setConnector(connector);
					connectionInfo.setConfigParams(configParams);
					connectionAuthInfo.setAuthInfo(authDetails);
					connectionAuthInfo.setAuthId(encryptUtil.getAuthId());
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
					connectionBean.populateAuthInfo(connectionInfo);

				}
				else if(errorResponse != null)
				{
					ZCConnection connection = connectionBean.getConnection(connectionId);
					request.setAttribute("connectorDisplayName", connector.getDisplayName());
					// SYSTEM connections get no connectionLinkName attribute.
					if (connection.getType() != ZCConnection.ConnectionType.SYSTEM)
					{
						request.setAttribute("connectionLinkName",connection.getConnectionLinkName());
					}
					// error_description is the error key mapped from the provider's error code.
					// error is set only when the error text is not blank.
					request.setAttribute("error_description", AuthorizationException.OauthErrorCode.getErrorCode(errorResponse).getErrorKey());
					if(StringUtils.isNotBlank(errorResponse))
					{
						request.setAttribute("error", Util.getMessage(Util.getLocale(request), errorResponse, true));
					}
					LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}",errorResponse);
				}
			}
			catch(Exception e)
			{
				// Any failure is logged and reported to the page through the error attributes.
				LOGGER.log(Level.SEVERE,"Exception :: ",e);
				request.setAttribute("error",Util.getMessage(Util.getLocale(request),"zc.connectors.authorize.errorlabel.invalidrequest",true));
				request.setAttribute("error_description",Util.getMessage(Util.getLocale(request),"zc.connectors.authorize.error.general",true));
			}
		}
		else
		{
			// A missing or blank state gets the same generic messages as the exception path, but
			// nothing is logged.
			request.setAttribute("error",Util.getMessage(Util.getLocale(request),"zc.connectors.authorize.errorlabel.invalidrequest",true));
			request.setAttribute("error_description",Util.getMessage(Util.getLocale(request),"zc.connectors.authorize.error.general",true));
		}
		
		return "success";

	}
	
}
