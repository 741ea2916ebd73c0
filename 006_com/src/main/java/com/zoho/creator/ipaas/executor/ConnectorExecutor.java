/*
 * Runs one of five abstract data operations chosen by the HTTP request method, then prints the
 * shared responseJson as the JSON response body. Subclasses implement the operations and fill
 * responseJson before execute prints it; execute always returns null.
 */
package com.zoho.creator.ipaas.executor;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.executor.bean.ConnectorActionBean;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;

import org.json.JSONObject;

public abstract class ConnectorExecutor extends ConnectorActionBean
{
	public static final String SUCCESS = "success";

	public static final String ERROR = "error";

	public static final String RESULT = "result";

	/**
	 * Filled by the subclass operation that execute calls; setting it to null makes execute print
	 * no body.
	 */
	protected JSONObject responseJson = new JSONObject();

	public String execute() throws Exception
	{
	
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = this.response.getWriter();
		
		HttpClientFactory.HttpMethod reqMethod = HttpClientFactory.HttpMethod.fromValue(this.request.getMethod());
		
		// Modifying requests need custom connectors enabled and an admin user; GET is always allowed
		if ((IEClientFactory.getInstance().getClientInfo().isCustomConnectorEnabled() && (IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin() || IEClientFactory.getInstance().getClientUserInfo().isAdministrator()))
			|| (reqMethod.getId() == HttpClientFactory.HttpMethod.GET.getId()))
		{
			switch (reqMethod) 
			{
				case POST :
					create();
					break;
	
				case GET :
					// A GET with an entity reference fetches one record; without one, it fetches
					// all records.
					if (this.getEntityReference() != null)
					{
						fetch();
					}
					else
					{
						fetchAll();
					}
					break;
	
				case PUT :
					update();
					break;

				case DELETE :
					delete();
					break;

				// HEAD always calls the single-record fetch, even when no entity reference is set.
				case HEAD :
					fetch();
					break;
			}
			
			if (responseJson != null)
			{
				out.print(responseJson);
			}	
		}
		// When the permission check fails, nothing is printed, so the body stays empty but the
		// JSON content type is already set.
		return null;
	}

	public abstract void create() throws Exception;

	public abstract void update() throws Exception;

	public abstract void fetch() throws Exception;

	public abstract void fetchAll() throws Exception;

	public abstract void delete() throws Exception;
}
