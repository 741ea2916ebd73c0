package com.zoho.creator.mlengine.connection;

import com.zoho.creator.mlengine.connection.MLConnection.HttpMethod;
import com.zoho.creator.mlengine.utils.MLUtils.MLResources.MLModule;

import java.net.URI;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * It prepares a connection entity for the Http operations
 */

public final class MLConnector 
{
	/**
	 * Holder for static factories only; the private constructor keeps it from being instantiated.
	 */
	private MLConnector() {}
	
	/**
	 * It gets the connection for GET method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpGet>
	 */
	public static MLConnection<HttpGet> getGetMethod(MLModule mlModule) 
	{
		// Every factory pairs an HttpMethod constant with a matching type argument, written
		// separately. A new factory must keep them paired, for example GET with HttpGet.
		return new MLConnection<HttpGet>(HttpMethod.GET, mlModule);
	}
	
	/**
	 * It gets the connection for GET method of HTTP
	 * @param uri
	 * @return MLConnection<HttpGet>
	 */	
	public static MLConnection<HttpGet> getGetMethod(URI uri) 
	{
		// URI overloads take an absolute target. MLIntegrator uses this form for the OAuth token
		// and revoke URLs.
		return new MLConnection<HttpGet>(HttpMethod.GET, uri);
	}
	
	/**
	 * It gets the connection for GET method of HTTP
	 * @param path
	 * @return MLConnection<HttpGet>
	 */
	public static MLConnection<HttpGet> getGetMethod(String path) 
	{
		// String overloads hand the path to MLConnection as given. Nothing here parses it, so a
		// malformed path cannot fail inside this method.
		return new MLConnection<HttpGet>(HttpMethod.GET, path);
	}
	
	/**
	 * It gets the connection for POST method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpPost>
	 */
	public static MLConnection<HttpPost> getPostMethod(MLModule mlModule) 
	{
		// POST is the form MLIntegrator uses for form-parameter calls such as the refresh_token
		// grant and token revocation.
		return new MLConnection<HttpPost>(HttpMethod.POST, mlModule);
	}
	
	/**
	 * It gets the connection for POST method of HTTP
	 * @param uri
	 * @return MLConnection<HttpPost>
	 */	
	public static MLConnection<HttpPost> getPostMethod(URI uri) 
	{
		return new MLConnection<HttpPost>(HttpMethod.POST, uri);
	}
	
	/**
	 * It gets the connection for POST method of HTTP
	 * @param path
	 * @return MLConnection<HttpPost>
	 */
	public static MLConnection<HttpPost> getPostMethod(String path) 
	{
		return new MLConnection<HttpPost>(HttpMethod.POST, path);
	}
	
	/**
	 * It gets the connection for PUT method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpPut>
	 */
	public static MLConnection<HttpPut> getPutMethod(MLModule mlModule) 
	{
		return new MLConnection<HttpPut>(HttpMethod.PUT, mlModule);
	}
	
	/**
	 * It gets the connection for PUT method of HTTP
	 * @param uri
	 * @return MLConnection<HttpPut>
	 */	
	public static MLConnection<HttpPut> getPutMethod(URI uri) 
	{
		return new MLConnection<HttpPut>(HttpMethod.PUT, uri);
	}
	
	/**
	 * It gets the connection for PUT method of HTTP
	 * @param path
	 * @return MLConnection<HttpPut>
	 */
	public static MLConnection<HttpPut> getPutMethod(String path) 
	{
		return new MLConnection<HttpPut>(HttpMethod.PUT, path);
	}

	/**
	 * It gets the connection for HEAD method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpHead>
	 */
	public static MLConnection<HttpHead> getHeadMethod(MLModule mlModule) 
	{
		return new MLConnection<HttpHead>(HttpMethod.HEAD, mlModule);
	}
	
	/**
	 * It gets the connection for HEAD method of HTTP
	 * @param uri
	 * @return MLConnection<HttpHead>
	 */
	public static MLConnection<HttpHead> getHeadMethod(URI uri) 
	{
		return new MLConnection<HttpHead>(HttpMethod.HEAD, uri);
	}
	
	/**
	 * It gets the connection for HEAD method of HTTP
	 * @param path
	 * @return MLConnection<HttpHead>
	 */
	public static MLConnection<HttpHead> getHeadMethod(String path) 
	{
		return new MLConnection<HttpHead>(HttpMethod.HEAD, path);
	}

	/**
	 * It gets the connection for DELETE method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpDelete>
	 */
	public static MLConnection<HttpDelete> getDeleteMethod(MLModule mlModule) 
	{
		return new MLConnection<HttpDelete>(HttpMethod.DELETE, mlModule);
	}
	
	/**
	 * It gets the connection for DELETE method of HTTP
	 * @param uri
	 * @return MLConnection<HttpDelete>
	 */	
	public static MLConnection<HttpDelete> getDeleteMethod(URI uri) 
	{
		return new MLConnection<HttpDelete>(HttpMethod.DELETE, uri);
	}
	
	/**
	 * It gets the connection for DELETE method of HTTP
	 * @param path
	 * @return MLConnection<HttpDelete>
	 */
	public static MLConnection<HttpDelete> getDeleteMethod(String path) 
	{
		return new MLConnection<HttpDelete>(HttpMethod.DELETE, path);
	}

	/**
	 * It gets the connection for PATCH method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpPatch>
	 */
	public static MLConnection<HttpPatch> getPathMethod(MLModule mlModule) 
	{
		// The PATCH factories are named getPathMethod. Like the other verbs, they take a module,
		// an absolute URI or a path.
		return new MLConnection<HttpPatch>(HttpMethod.PATCH, mlModule);
	}
	
	/**
	 * It gets the connection for PATCH method of HTTP
	 * @param uri
	 * @return MLConnection<HttpPatch>
	 */	
	public static MLConnection<HttpPatch> getPathMethod(URI uri) 
	{
		return new MLConnection<HttpPatch>(HttpMethod.PATCH, uri);
	}
	
	/**
	 * It gets the connection for PATCH method of HTTP
	 * @param path
	 * @return MLConnection<HttpPatch>
	 */
	public static MLConnection<HttpPatch> getPathMethod(String path) 
	{
		return new MLConnection<HttpPatch>(HttpMethod.PATCH, path);
	}

	/**
	 * It gets the connection for OPTIONS method of HTTP
	 * @param mlModule
	 * @return MLConnection<HttpOptions>
	 */
	public static MLConnection<HttpOptions> getOptionsMethod(MLModule mlModule) 
	{
		return new MLConnection<HttpOptions>(HttpMethod.OPTIONS, mlModule);
	}
	
	/**
	 * It gets the connection for OPTIONS method of HTTP
	 * @param uri
	 * @return MLConnection<HttpOptions>
	 */	
	public static MLConnection<HttpOptions> getOptionsMethod(URI uri) 
	{
		return new MLConnection<HttpOptions>(HttpMethod.OPTIONS, uri);
	}
	
	/**
	 * It gets the connection for OPTIONS method of HTTP
	 * @param path
	 * @return MLConnection<HttpOptions>
	 */
	public static MLConnection<HttpOptions> getOptionsMethod(String path) 
	{
		return new MLConnection<HttpOptions>(HttpMethod.OPTIONS, path);
	}
}
