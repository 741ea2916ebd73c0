/*
 * Reports a failure while handling an integration resource. It carries a category key, an optional
 * error code, an optional HTTP status and a message. The message can be set as plain text or
 * resolved from a named resource bundle through the client service. getMessageWithStatus appends
 * the status only when one was set.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

public class ResourceException extends IntegrationException
{	
	
	public enum ResourceErrorKey 
	{
		RESOURCE_EXISTS,
		RESOURCE_NOT_EXISTS,
		RESOURCE_DEPRECATED,
		INVALID_PERMISSIONS,
		RESOURCE_HAS_REFERENCE,
		PERMISSIONS_EXPECTED_FOR_RESOURCE,
		PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE,
		ACTION_NOT_SUPPORTED;
	}
	
	/**
	 * -1 marks "no status". Any value of 0 or below is left out of getMessageWithStatus.
	 */
	private int httpStatus=-1; 
	/**
	 * Fetched once per exception instance when it is constructed. Only the bundle-based
	 * setErrorResponse overloads use it.
	 */
	IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private ResourceErrorKey errorKey;
	private String errorCode;
	
	public ResourceException ()
	{
		this.errorMessage = "Exception occurred while handling with resource"; 
	}

	public ResourceException (String errorMessage,Exception exception)
	{
		super(errorMessage,exception);
	}
	
	public ResourceException (ResourceErrorKey errorCode) 
	{
		this.errorKey = errorCode;
	}
	
	public void setErrorResponse(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Looks up the message key in the named bundle and replaces whatever errorMessage held before.
	 */
	public void setErrorResponse(String bundleName, String errorMessage) {
		IEClientServiceInfo serviceInfo = clientService.getClientServiceInfo();
		this.errorMessage = serviceInfo.getMessage(bundleName,errorMessage);
	}
	
	/**
	 * Same lookup as the two-argument overload, with args filled into the bundle text's
	 * placeholders.
	 */
	public void setErrorResponse(String bundleName, String errorMessage, String[] args) {
		IEClientServiceInfo serviceInfo = clientService.getClientServiceInfo();
		this.errorMessage = serviceInfo.getMessage(bundleName,errorMessage,args);
	}
	
	public String getErrorResponse(){
		return errorMessage;
	}
	
    public void setErrorCode(String errorCode) 
    {
        this.errorCode = errorCode;
    }
    
    public ResourceErrorKey getErrorKey() 
    {
        return errorKey;
    }

    public void setErrorKey(ResourceErrorKey errorKey) 
    {
        this.errorKey = errorKey;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    
    public void setHttpStatus(int httpStatus) {
    	this.httpStatus = httpStatus;
    }

    public int getHttpStatus() {
    	return httpStatus;
    }

    /**
     * Example: with httpStatus 404 and errorMessage "Not found", this returns "Not found having
     * HttpStatus code 404". With -1 or 0 it returns "Not found" unchanged.
     */
    public String getMessageWithStatus() {
    	if(httpStatus > 0) {
    		return errorMessage + " having HttpStatus code "+httpStatus;
    	}
    	return errorMessage;
    }
}
