/*
 * Returns the authentication parameters of a named connection. They are attached to the response
 * as the custom property "authenticate", and the returned list holds one empty resource. An error
 * reported by the connector becomes an ICRESTException with INVALID_REQUEST_DATA and a
 * message/status payload. Other failures are logged, marked with error=true, and still produce a
 * normal response.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthenticateResource extends ICRESTResourceHandler 
{
	/**
	 * RESOURCE names the custom property that carries the payload; the other constants are keys
	 * and values in the error body.
	 */
	public static final String RESOURCE = "authenticate";
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	
	private static final Logger LOGGER  = Logger.getLogger(AuthorizationResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
	{		
		JSONObject authParams = new JSONObject();
		try
		{
			// The connection's link name comes from the "connection" path segment.
			String connectionLinkName = (String) uri.getResourceIdentifer("connection");
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			authParams = ConnectionOperationUtil.getAuthParams(connection.getConnector(),false,true,true, true);
			// An "error" key means the connector could not produce the parameters; its
			// "error_message" becomes the message the client sees.
			if(authParams.has("error"))
			{
				ResourceException resourceException =new  ResourceException();
				resourceException.setErrorResponse(authParams.getString("error_message"));
				throw resourceException;
			}
			
			// True only when the connection's environment type is ALL.
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
			// True only when all three hold: live user access, no primary authorization id yet,
			// and a current user who is a super admin or administrator. Because && short-circuits,
			// later checks are skipped once one fails.
			authParams.put("primary_action_needed", connection.isLiveUserAccess() && connection.getPrimaryConnectedAuthorization().getAuthId() == null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator());
		}
		catch (ResourceException resourceException) 
		{
			// Builds {"message": ..., "status": "error"} under the "response" key and throws, so
			// this path ends the request as an error.
			JSONObject response = new JSONObject();
			ICRESTException icrestException =new  ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			// Keeps whatever authParams held before the failure: empty if getAuthParams itself
			// failed, otherwise its result. It adds error=true and falls through to a normal
			// response.
			authParams.put("error", true);
		}
	
		
		uri.getRESTRepresentation().addCustomProperty(RESOURCE,authParams);
		List<ResourceObject> resourceList = new ArrayList<ResourceObject>();
		resourceList.add(new DefaultResourceObject());
		return resourceList;
	}
}
