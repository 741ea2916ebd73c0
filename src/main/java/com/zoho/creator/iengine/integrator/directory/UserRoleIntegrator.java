/*
 * Wraps a directory REST service that sets or removes a role for a user of an organisation,
 * identified by an identifier placed in the URL. update sends a fixed role body and delete sends
 * none. Both call connectAndExecute with the matching UserRoleAPI resource, then check the
 * responseInfo that formatResponse builds from the reply. Both return true only on SUCCESS and
 * otherwise throw a ResourceException with the GENERAL_ERROR code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UserRoleAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserRoleIntegrator  extends ZCRESTIntegrator<UserRoleAPI> {

    private static Logger logger = Logger.getLogger(UserRoleIntegrator.class.getName());
    
    /**
     * Holds the last parsed reply; it is assigned only in formatResponse and is used here just for
     * logging.
     */
    private JSONObject respObj;
    
    public static final String USER_ROLE   		=   "user_role";
    public static final String ROLE				=   "role";

    private UserRoleIntegrator() 
    {
    }
    
    public static UserRoleIntegrator getInstance() 
    {
        return new UserRoleIntegrator();
    }
    
    /**
     * The body is always {"role":{"user_role":1}}, whatever the identifier, so this method sets
     * only that fixed role value.
     */
    public boolean update(String orgId,String identifier) throws Exception 
    {
        JSONObject userRoleJSON	=   new JSONObject();
        userRoleJSON.put(USER_ROLE,1);
        JSONObject roleJSON	=	new JSONObject();
        roleJSON.put(ROLE,userRoleJSON);
        setRequestBody(roleJSON.toString());
    	responseInfo		=	connectAndExecute(UserRoleAPI.UPDATE,UserRoleAPI.UPDATE.get(orgId,identifier));
    	logger.log(Level.SEVERE, " Directory Response {0,e} ",respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
			return true;
    	}
		ResourceException exception	=   new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
    }
    
    /**
     * Sends no body. Success requires the DELETE_SUCCESS status in the reply.
     */
    public boolean delete(String orgId,String identifier) throws Exception 
    {
    	responseInfo		=	connectAndExecute(UserRoleAPI.DELETE,UserRoleAPI.DELETE.get(orgId,identifier));
    	logger.log(Level.SEVERE, " Directory Response {0,e} ",respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
			return true;
    	}
    	ResourceException exception	=   new ResourceException();
    	exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
    	throw exception;
    }
    
    @Override
    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) 
    {
        try 
        {
            // A new result object is made per reply, so a failed parse leaves no SUCCESS from an
            // earlier call.
            responseInfo = new IntegResponseInfo();
            String httpRespStr  =   httpResp.getResponse();
            respObj             =   new JSONObject(httpRespStr);
            int status          =   respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());
            
            switch(apiResource) 
            {
                case UPDATE:
                    if(status == StatusCode.PUT_SUCCESS.getKey()) 
                    {
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                    }
                    break;
                    
                // Any resource other than UPDATE is judged against DELETE_SUCCESS.
                default:
                	if(status == StatusCode.DELETE_SUCCESS.getKey()) 
            		{
                		responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
            		}
            		break;
            }
            responseInfo.setStatusCode(status);
            responseInfo.setData(httpRespStr);
        }
        catch (Exception exp) 
        {
            // When parsing fails, responseInfo keeps no SUCCESS status, so update and delete then
            // throw GENERAL_ERROR.
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
