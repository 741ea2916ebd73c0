/*
 * Creates and deletes user connections and returns a connection's auth parameters, each as a JSON
 * body in which failures are reported through keys rather than status codes. create resolves the
 * connector, fills a ConnectionInfo from request parameters and returns the new connection's
 * fields. getAuthParams also stores the connector version id in the session. delete removes a
 * connection by its entity reference. edit, fetch and fetchAll do nothing.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsConnectionAction extends IntegrationExecutor
{
	@Override
	public void create() throws Exception
	{
		JSONObject resp = new JSONObject();
		JSONObject connectionJson = new JSONObject();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out       = response.getWriter();
		try
		{
			String connectionName = request.getParameter("connectionName");
			String permissions    = request.getParameter("permissions");  
			String isUserBased    = request.getParameter("is_user_based"); 
			boolean isPublic = true;
			 
			// Parsed inside the try, so a missing or non-numeric connectorId falls to the generic
			// handler and returns error true.
			Long   connectorId    = Long.parseLong(request.getParameter("connectorId"));
			ZCConnector connector = ZCConnector.getInstance(isPublic ? ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE,connectorId);
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setDisplayName(connectionName);
			conInfo.setConnector(connector);
			boolean isEnvironmentBased = request.getParameter("is_environment_based") != null ? Boolean.valueOf(request.getParameter("is_environment_based")) : false;
			// Only the exact string "true" makes the connection user-based; any other value or
			// absence gives false.
			if (isUserBased != null && "true".equals(isUserBased))
			{
				conInfo.setUserBased(Boolean.TRUE);
			}
			else
			{
				conInfo.setUserBased(Boolean.FALSE);
			}
			if (StringUtils.isNotEmpty(permissions))
			{
				// Split on commas without trimming, so "read,write" becomes ["read","write"] but
				// "read, write" keeps the leading space.
				conInfo.setConnectedScopesArr(permissions.split(","));
			}

			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo,getAppLinkName(),isEnvironmentBased);
			// Display and link names are HTML-encoded before output.
			connectionJson.put("displayName", IAMEncoder.encodeHTML(connection.getDisplayName()));
			connectionJson.put("isConnected", connection.isConnected());
			connectionJson.put("linkName", IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			connectionJson.put("connectionId", connection.getConnectionId());
			connectionJson.put("connectionType", connection.getType().getValue());
			connectionJson.put("logo", connector.getLogoUrl());
				
			// On success the body holds only the connection fields.
			resp = connectionJson;
				
		}
		catch(ResourceException resourceException)
		{
			// Resource and integration failures send only ADD_CONNECTION_ERROR, while the generic
			// handler also sets error true and a localized message.
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
		}
		catch(IntegrationException integrationException)
		{
			resp.put("ADD_CONNECTION_ERROR", integrationException.getMessage());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE," ADD CONNECTION FAILED :: ",e);
			resp.put("error", true);
			resp.put("ADD_CONNECTION_ERROR", Util.getMessage(request.getLocale(),"zc.general.erralert1msg",false));
		}
		out.print(resp);
	}
	
	public void getAuthParams() throws Exception
	{
		JSONObject authParams  = new JSONObject();
		try
		{
			HttpSession session      = request.getSession();
			
			boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) :  false;

			ZCConnection connection  = ZCConnection.getInstance(getConnectionLinkName());
			// The connector's version id is kept in the session under connectorId for later
			// requests.
			session.setAttribute("connectorId",connection.getConnector().getVersionId());
			authParams   = ConnectionOperationUtil.getAuthParams(connection,serviceInfoNeeded,true);
			// The result's authparam key is renamed to auth_params, or an empty array is supplied,
			// so callers always find auth_params on success.
			if(authParams.has("authparam") && authParams.get("authparam") != null)
			{
				authParams.put("auth_params", authParams.get("authparam"));
				authParams.remove("authparam");
			}
			else
			{
				authParams.put("auth_params", new JSONArray());
			}

			// True only when the connection's environment type is ALL.
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
		}
		catch(ResourceException resourceException)
		{
			authParams.put("error"        , true);
			authParams.put("error_message", resourceException.getErrorResponse()); 
			// Returning from a catch still runs the finally block, so the error body is printed on
			// every path.
			return;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE," GET AUTHORIZE URL FAILED :: ",ex);
			authParams.put("error"        , true);
			authParams.put("error_message", Util.getMessage(request.getLocale(),AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(),false)); 
			return ;
		}
		finally
		{
			PrintWriter out       = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(authParams);
		}
		
	}

	@Override
	public void edit() throws Exception
	{
		
	}

	@Override
	public void fetch() throws Exception
	{
		
	}

	@Override
	public void fetchAll() throws Exception
	{
		
	}

	@Override
	public void delete() throws IOException
	{
		JSONObject respJson    = new JSONObject();
		try
		{
			// The entity reference is passed unchanged as the connection reference.
			ConnectionOperationUtil.deleteConnection(getEntityReference());
		}
		catch(ResourceException resourceException)
		{
			if(resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE)
			{
				respJson.put("hasReference", true);
				// The finally block still prints, so this case answers with just
				// {"hasReference":true}.
				return;
			}
			
			respJson.put("status","error");
			respJson.put("DEL_CONN_ERROR",resourceException.getErrorResponse());
		}
		catch(Exception e)
		{
			// Other failures are logged, and an error status is returned.
			logger.log(Level.SEVERE,e.getMessage(),e);
			respJson.put("status","error");
			
		}
		finally
		{
			// Runs on every path; a successful delete prints an empty object.
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respJson);
		}
	}
	
	
	
}
