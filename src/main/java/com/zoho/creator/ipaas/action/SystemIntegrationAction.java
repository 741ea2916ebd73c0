/*
 * Serves HTTP endpoints for system integrations. Most action methods resolve the integration from
 * the entity reference with Connections.SystemIntegration.fromIdentifier, hand the work to the
 * shared IEClientServiceInfo, and print the result as UTF-8 JSON to the response. The request,
 * response, logger and link-name accessors are inherited from IntegrationExecutor.
 * fetchAuthParamOptions, create and enableDisableAppAccess catch failures and still write a JSON
 * body from their finally blocks, so callers get an error field instead of an exception.
 * fetchAuthParams, fetchAll and fetch let exceptions propagate, and fetch logs before rethrowing.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationAction extends IntegrationExecutor {

	private static final String COUNTRY = "country";
	private static final String CURRENCY = "currency_code";
	private static final String STATE = "state";

	private static final String AUTH_PARAM = "auth_param";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String MESSAGE = "message";
	
	/**
	 * Obtained once per action instance from the factory singleton and shared by every endpoint
	 * below.
	 */
	private IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
	
	public void fetchAuthParams() throws Exception
	{
		Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
		Connections.SystemService systemservice = systemIntegration.getSystemService();
		
		ZCConnection systemConnection = ZCConnection.getInstance(systemservice);
		
		// An organisation counts as available only when a connection exists and it also carries
		// config params.
		boolean isOrgAvailable = systemConnection != null && systemConnection.getConfigParams() != null;
		
		JSONObject authParams = clientServiceInfo.fetchSystemIntegrationAuthParams(systemservice);
		
		// 204 needs both conditions: with empty authParams but a connection holding config params,
		// the method sends 200 with the body {}.
		if(authParams.isEmpty() && !isOrgAvailable) //No Content
		{	
			response.setStatus(204);
			return;
		}
		
		response.setStatus(200);
			
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(authParams);	
	}
	
	public void fetchAuthParamOptions() throws Exception
	{
		JSONObject optionResp = new JSONObject();
		String errorMessage = null;

		// Starts as an empty array, so a request missing any of the three values gets
		// {"options":[]}.
		JSONArray options = new JSONArray();

		try {
			String authParamLinkName = getParamLinkName();

			String filterBy = request.getParameter("filter_by");
			// The lookup runs only when the entity reference, the auth param link name and
			// filter_by are all non-empty.
			if (StringUtils.isNotEmpty(getEntityReference()) &&
					StringUtils.isNotEmpty(authParamLinkName) && StringUtils.isNotEmpty(filterBy)) {
				Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
				Connections.SystemService systemService = systemIntegration.getSystemService();
				JSONObject optionsResp = clientServiceInfo.fetchSystemIntegrationAuthParamOptions(systemService, authParamLinkName, filterBy);
				// The options are read from the service response under the same key as the auth
				// param link name.
				options = optionsResp.optJSONArray(authParamLinkName);
			}
		} catch (ResourceException e) {
			logger.log(Level.SEVERE, " FETCH SYSTEM INTEGRATION PARAM OPTIONS FAILED :: ", e);
			errorMessage = e.getMessage();
		} catch (Exception e) {
			logger.log(Level.SEVERE, " FETCH SYSTEM INTEGRATION PARAM OPTIONS FAILED :: ", e);
			errorMessage = Util.getMessage(request.getLocale(), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(), false);
		} finally {
			// The body carries exactly one of errorMessage or options, never both.
			if(errorMessage != null) {
				optionResp.put("errorMessage", errorMessage);
			} else {
				optionResp.put("options", options);
			}
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(optionResp);
		}
	}
	
	public String showAllIntegrations()
	{
		try
		{
			// If the fetch fails, nothing is put on the value stack under systemIntegrations, but
			// the method still returns normally.
			addToValueStack("systemIntegrations",clientServiceInfo.fetchAllSystemIntegration());
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Returns the class constant "success" whether or not the fetch above succeeded.
		return SUCCESS;
	}
	
	@Override
	public void fetchAll() throws Exception
	{
		JSONArray result=clientServiceInfo.fetchAllSystemIntegration();
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(result);
	}
	
	@Override
	public void fetch() throws Exception
	{
		try
		{
			// An absent parameter gives false. Any value other than "true" (case-insensitive) also
			// gives false, because Boolean.parseBoolean works that way.
			boolean include_gateway_info = request.getParameter("include_gateway_info") != null ? Boolean.parseBoolean(request.getParameter("include_gateway_info")) : false;
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
			JSONObject systemServiceJson = clientServiceInfo.fetchSystemIntegration(systemIntegration, include_gateway_info, getAppLinkName());
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(systemServiceJson);
		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Error in fetching connector details", exception);
			throw exception;
		}
	}

	@Override
	public void create() throws Exception
	{
		JSONObject resp = new JSONObject();
		try
		{
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
			// auth_param is parsed as a JSON object when present and is null otherwise. Malformed
			// JSON throws and ends up in the generic handler.
			JSONObject authParam = request.getParameter(AUTH_PARAM)!=null?new JSONObject(request.getParameter(AUTH_PARAM)):null;			
			// On success the service's object replaces resp. On failure resp stays the initial
			// empty object, and the catch blocks add to it.
			resp = clientServiceInfo.configureSystemIntegration(systemIntegration, authParam, getAppLinkName());
		}
		catch (ResourceException resourceException) {
			// ResourceException reports its error response and IntegrationException its message,
			// both under ADD_CONNECTION_ERROR without an error flag. Only the generic case also
			// sets "error": true.
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
		} catch (IntegrationException integrationException) {
			resp.put("ADD_CONNECTION_ERROR", integrationException.getMessage());
		} catch (Exception e) {
			logger.log(Level.SEVERE, " ADD CONNECTION FAILED :: ", e);
			resp.put(ERROR, true);
			resp.put("ADD_CONNECTION_ERROR", Util.getMessage(request.getLocale(), "zc.general.erralert1msg", false));

		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(resp);
		}
	}
	@Override
	public void edit() throws Exception {}

	@Override
	public void delete() throws Exception {}
	
	/**
	 * Writes {} when the app link name or the entity reference is null. Any failure is logged and
	 * reported as "error": true with a message.
	 */
	public void enableDisableAppAccess() throws Exception
	{
		JSONObject resp = new JSONObject();
		
		try
		{
			if(getAppLinkName()!=null && getEntityReference()!=null)
			{
				Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
				// A missing app_access is treated as an empty object, so optBoolean("is_enable")
				// yields false and the request asks to disable access.
				JSONObject app_access = request.getParameter("app_access")!=null ? new JSONObject(request.getParameter("app_access")) : new JSONObject();
				boolean is_enabled = clientServiceInfo.enableDisableAppAccess(systemIntegration.getSystemService(), getAppLinkName(), app_access.optBoolean("is_enable"));
				// The flag written is the state the service reports back, not the requested value.
				resp.put("is_enabled", is_enabled);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, " ENABLE DISABLE APP ACCESS FAILED :: ", ex);
			resp.put(ERROR, true);
			resp.put(MESSAGE, Util.getMessage(request.getLocale(), "zc.general.erralert1msg", false));
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(resp);
		}
	}
}
